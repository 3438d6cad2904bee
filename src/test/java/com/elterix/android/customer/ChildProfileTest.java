/*
 * Covers the child profile reached from a customer's Children tab, against a test server switched
 * to support children. openChild is the shared path: enable children, open Olivia Bennett's
 * profile, tap the Children tab, then tap the Lily Bennett row through its ListView. It then waits
 * until ChildProfileActivity is the current page. The tests check the profile's tabs, add a note
 * that must land in the server's ChildNotes rows, and check that a customer with no children shows
 * the empty message.
 */
package com.elterix.android.customer;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A child is reached from the parent's children tab and shows its profile. */
public class ChildProfileTest extends CustomersTestBase {

    /** The location's business supports children, and uses the advanced CRM (child notes). */
    private void childrenOn() {
        server.supportChildren();
    }

    /**
     * Each step polls until the text it needs appears before tapping it.
     */
    private void openChild() {
        childrenOn();
        openCustomers();
        openProfile("Bennett", "Olivia Bennett");
        idleUntil(() -> findByText(activity.getWindow().getDecorView(), "Children") != null, 20000);
        findByText(activity.getWindow().getDecorView(), "Children").performClick();
        idleUntil(() -> findByText(activity.getWindow().getDecorView(), "Lily Bennett") != null, 20000);
        // The found view is the text inside a row; climbing parents until the ListView is the
        // parent gives the row itself, which getPositionForView needs.
        android.view.View row = findByText(activity.getWindow().getDecorView(), "Lily Bennett");
        while (!(row.getParent() instanceof android.widget.ListView)) row = (android.view.View) row.getParent();
        android.widget.ListView list = (android.widget.ListView) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        idleUntil(() -> currentPage() != null
                && currentPage().getClass().getSimpleName().equals("ChildProfileActivity"), 20000);
        idle();
    }

    @Test
    public void childProfileShowsNameAndTabs() {
        openChild();
        assertTrue(screenTexts().contains("Olivia Bennett"));
        idleUntil(() -> screenTexts().contains("Lily Bennett"), 20000);
        assertTrue(screenTexts().contains("Details"));
        // The photos tab: the child has none yet.
        findTab("Photos").performClick();
        idleUntil(() -> activity.findViewById(id("noPhotos")) != null
                && activity.findViewById(id("noPhotos")).getVisibility() == android.view.View.VISIBLE, 20000);
    }

    @Test
    public void childNoteAddedReachesTheStandIn() {
        openChild();
        idleUntil(() -> findTab("Notes") != null, 20000);
        findTab("Notes").performClick();
        idleUntil(() -> findByText(activity.getWindow().getDecorView(), "Child notes (1)") != null, 20000);
        android.view.View row = findByText(activity.getWindow().getDecorView(), "Child notes (1)");
        while (!(row.getParent() instanceof android.widget.ListView)) row = (android.view.View) row.getParent();
        android.widget.ListView rows = (android.widget.ListView) row.getParent();
        // Position 1 and the adapter's id at 1 are passed rather than the position of the found
        // row, so the tap goes to the list's second entry.
        rows.performItemClick(row, 1, rows.getAdapter().getItemId(1));
        idleUntil(() -> screenTexts().contains("Loves the kids pool."), 20000);

        // The same toolbar item is pressed before and after typing; the note text has to be set
        // between the two presses.
        androidx.appcompat.widget.Toolbar toolbar = activity.findViewById(id("toolbar"));
        toolbar.getMenu().performIdentifierAction(id("menu_firstitem"), 0);
        idle();
        typeInto(id("customer_notes_item_editText"), "Picked up by grandma on Fridays.");
        toolbar.getMenu().performIdentifierAction(id("menu_firstitem"), 0);

        idleUntil(() -> screenTexts().contains("Picked up by grandma on Fridays."), 20000);
        // Checks the server's copy, not just the screen: a ChildNotes row for child 5501 holding
        // exactly the typed text.
        assertTrue(server.rows("ChildNotes").stream().anyMatch(n -> n.get("ChildID").getAsLong() == 5501
                && "Picked up by grandma on Fridays.".equals(n.get("Text").getAsString())));
    }

    @Test
    public void customerWithoutChildrenShowsTheEmptyMessage() {
        server.supportChildren();
        openCustomers();
        openProfile("Hale", "Marcus Hale");
        idleUntil(() -> findByText(activity.getWindow().getDecorView(), "Children") != null, 20000);
        findByText(activity.getWindow().getDecorView(), "Children").performClick();
        idleUntil(() -> findByText(activity.getWindow().getDecorView(), "No Children") != null, 20000);
    }
}
