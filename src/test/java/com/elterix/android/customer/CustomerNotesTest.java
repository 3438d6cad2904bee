package com.elterix.android.customer;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;

/** Issue 7, job 2 (notes): a customer note added in the profile is listed and held by the stand-in. */
public class CustomerNotesTest extends CustomersTestBase {

    @Test
    public void addedNoteShowsInTheList() {
        openCustomers();
        openProfile("Bennett", "Olivia Bennett");
        idleUntil(() -> findByText(activity.getWindow().getDecorView(), "Notes") != null, 20000);
        findByText(activity.getWindow().getDecorView(), "Notes").performClick();
        idle();

        // The second row of the notes tab opens the customer notes.
        idleUntil(() -> screenTexts().stream().anyMatch(t -> t.startsWith("Customer notes")), 20000);
        ListView rows = (ListView) findByText(activity.getWindow().getDecorView(),
                screenTexts().stream().filter(t -> t.startsWith("Customer notes")).findFirst().get())
                .getParent().getParent();
        rows.performItemClick(rows.getChildAt(1), 1, rows.getAdapter().getItemId(1));
        idleUntil(() -> screenTexts().contains("Allergic to lavender oil."), 20000);

        Toolbar toolbar = activity.findViewById(id("toolbar"));
        toolbar.getMenu().performIdentifierAction(id("menu_firstitem"), 0);
        idle();
        typeInto(id("customer_notes_item_editText"), "Prefers the quiet room.");
        toolbar.getMenu().performIdentifierAction(id("menu_firstitem"), 0);

        idleUntil(() -> screenTexts().contains("Prefers the quiet room."), 20000);
        assertTrue(screenTexts().contains("Allergic to lavender oil."));
        View list = activity.findViewById(id("customer_notes_detail_list"));
        assertTrue(list.getVisibility() == View.VISIBLE);
    }
}
