/*
 * Covers a profile's customer notes list: adding and editing through the toolbar's first menu
 * item, deleting through each row's Delete, and checking each change against the server's
 * CustomerNotes rows with noteIdOf. openCustomerNotes navigates to the list and waits for the
 * existing note "Allergic to lavender oil." so that every test starts from it. The second test
 * taps two Delete buttons back to back and checks that exactly the two tapped notes go while the
 * third stays.
 */
package com.elterix.android.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonObject;

import org.junit.Test;

/** Customer notes added, edited and deleted in the profile reach the stand-in. */
public class CustomerNotesTest extends CustomersTestBase {

    @Test
    public void addedEditedAndDeletedNotesReachTheStandIn() {
        openCustomerNotes();

        // "+ Note" in the toolbar opens a new note; Done creates it.
        Toolbar toolbar = activity.findViewById(id("toolbar"));
        // The first tap opens an empty note editor. The second tap of the same item, after typing,
        // creates the note.
        toolbar.getMenu().performIdentifierAction(id("menu_firstitem"), 0);
        idle();
        typeInto(id("customer_notes_item_editText"), "Prefers the quiet room.");
        toolbar.getMenu().performIdentifierAction(id("menu_firstitem"), 0);
        idleUntil(() -> screenTexts().contains("Prefers the quiet room."), 20000);
        assertTrue(screenTexts().contains("Allergic to lavender oil."));
        // noteIdOf gives -1 when no row holds the text, so a positive id shows that the server
        // created the note.
        long noteId = noteIdOf("Prefers the quiet room.");
        assertTrue(noteId > 0);

        // Tapping the note opens it for editing; Done saves it under the same id.
        ListView notes = activity.findViewById(id("customer_notes_detail_list"));
        // getPositionForView gives the adapter position. ListView children cover only the visible
        // rows, so subtracting the first visible position turns it into a child index.
        int position = notes.getPositionForView(findByText(notes, "Prefers the quiet room."));
        notes.performItemClick(notes.getChildAt(position - notes.getFirstVisiblePosition()), position,
                notes.getAdapter().getItemId(position));
        idle();
        typeInto(id("customer_notes_item_editText"), "Prefers the quiet room by the garden.");
        toolbar.getMenu().performIdentifierAction(id("menu_firstitem"), 0);
        idleUntil(() -> screenTexts().contains("Prefers the quiet room by the garden."), 20000);
        // An equal id shows that the edit updated the same note instead of adding a new one.
        assertEquals(noteId, noteIdOf("Prefers the quiet room by the garden."));

        // The row's Delete removes it from the list and from the stand-in.
        View row = findByText(activity.findViewById(id("customer_notes_detail_list")), "Prefers the quiet room by the garden.");
        // Delete is looked up only inside the note's own row, so the climb stops at the direct
        // child of the ListView.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        findByText(row, "Delete").performClick();
        // The deleted row fades out as frames are drawn, so frames are drawn until its text is
        // gone, and only then is the server checked.
        drawFramesUntil(() -> !screenTexts().contains("Prefers the quiet room by the garden."));
        idleUntil(() -> noteIdOf("Prefers the quiet room by the garden.") == -1, 20000);
        assertTrue(screenTexts().contains("Allergic to lavender oil."));
    }

    @Test
    public void twoNotesDeletedBeforeTheFirstFadesOutAreTheOnesTapped() {
        openCustomerNotes();
        Toolbar toolbar = activity.findViewById(id("toolbar"));
        for (String text : new String[] {"Prefers the quiet room.", "Likes warm towels."}) {
            toolbar.getMenu().performIdentifierAction(id("menu_firstitem"), 0);
            idle();
            typeInto(id("customer_notes_item_editText"), text);
            toolbar.getMenu().performIdentifierAction(id("menu_firstitem"), 0);
            idleUntil(() -> screenTexts().contains(text), 20000);
        }

        // Delete on the first row, then on the second before the first has faded out.
        ListView notes = activity.findViewById(id("customer_notes_detail_list"));
        // Three rows are expected: the existing note plus the two just added.
        assertEquals(3, notes.getChildCount());
        // The texts are read before any delete, because the rows shift once one is removed.
        String[] texts = new String[3];
        for (int i = 0; i < 3; i++) {
            texts[i] = ((TextView) notes.getChildAt(i).findViewById(id("customer_notes_item_text"))).getText().toString();
        }
        findByText(notes.getChildAt(0), "Delete").performClick();
        // The second Delete is tapped before any frame is drawn, so the first row is still at
        // index 0 and index 1 is still the second note.
        findByText(notes.getChildAt(1), "Delete").performClick();
        drawFramesUntil(() -> !screenTexts().contains(texts[0]) && !screenTexts().contains(texts[1]));
        idleUntil(() -> noteIdOf(texts[0]) == -1 && noteIdOf(texts[1]) == -1, 20000);
        // The untouched third note must still be on the server and on screen.
        assertTrue(noteIdOf(texts[2]) > 0);
        assertTrue(screenTexts().contains(texts[2]));
    }

    /**
     * Returns the ID of the first CustomerNotes row whose Text equals the given text. Rows without
     * Text are skipped, and -1 means no match.
     */
    private long noteIdOf(String text) {
        for (JsonObject n : server.rows("CustomerNotes")) {
            if (n.has("Text") && text.equals(n.get("Text").getAsString())) {
                return n.get("ID").getAsLong();
            }
        }
        return -1;
    }

    /** Opens Olivia Bennett's customer notes (the second row of the notes tab). */
    private void openCustomerNotes() {
        openCustomers();
        openProfile("Bennett", "Olivia Bennett");
        idleUntil(() -> findTab("Notes") != null, 20000);
        findTab("Notes").performClick();
        idle();

        // The second row of the notes tab opens the customer notes.
        idleUntil(() -> screenTexts().stream().anyMatch(t -> t.startsWith("Customer notes")), 20000);
        // Gets the list by climbing two parents up from the row text that starts with "Customer
        // notes". This relies on that TextView sitting exactly two levels below the ListView.
        ListView rows = (ListView) findByText(activity.getWindow().getDecorView(),
                screenTexts().stream().filter(t -> t.startsWith("Customer notes")).findFirst().get())
                .getParent().getParent();
        // Taps adapter position 1, the second row, using the adapter's own id for it.
        rows.performItemClick(rows.getChildAt(1), 1, rows.getAdapter().getItemId(1));
        idleUntil(() -> screenTexts().contains("Allergic to lavender oil."), 20000);
    }
}
