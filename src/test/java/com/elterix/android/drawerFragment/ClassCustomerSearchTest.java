package com.elterix.android.drawerFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elterix.android.bookerobject.Customer;
import com.elterix.android.calendar.CalendarTestBase;
import com.elterix.android.calendar.Shapes.ClassShape;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Tapping today's class on the grid opens its roster, whose
 * customer search adds a customer to the class; a row checks its customer in, and Remove on the
 * customer's page cancels that customer's class appointment.
 */
public class ClassCustomerSearchTest extends CalendarTestBase {

    @Test
    public void customerFoundIsAddedToTheClass() {
        signInToCalendar();
        openTodaysClass();
        addToClass("Olivia", "Olivia Bennett");
        assertEquals(2, classAppointment(5001).get("StatusID").getAsLong());
    }

    /** The roster row's check-in button checks the customer in. */
    @Test
    public void rosterRowChecksIn() {
        signInToCalendar();
        openTodaysClass();
        addToClass("Marcus", "Marcus Hale");
        idleUntil(() -> rosterRow("Marcus Hale") != null, 20000);
        rosterRow("Marcus Hale").findViewById(id("statusButton")).performClick();
        idleUntil(() -> classAppointment(5002).get("StatusID").getAsLong() == 4, 10000);
        idleUntil(() -> rosterRow("Marcus Hale").findViewById(id("checkMark")).getVisibility() == View.VISIBLE, 10000);
    }

    /** Remove on the customer's page cancels the class appointment with the reason picked. */
    @Test
    public void removeCancelsTheCustomersClassAppointment() {
        signInToCalendar();
        openTodaysClass();
        addToClass("Sofia", "Sofia Alvarez");
        idleUntil(() -> rosterRow("Sofia Alvarez") != null, 20000);
        rosterRow("Sofia Alvarez").performClick();
        idleUntil(() -> activity.findViewById(id("removeButton")) != null, 10000);
        click(id("removeButton"));
        userPause();
        // back from the cancellation page returns to her page, and Remove opens it again
        activity.getOnBackPressedDispatcher().onBackPressed();
        idleUntil(() -> activity.findViewById(id("removeButton")) != null, 10000);
        click(id("removeButton"));
        userPause();
        clickText("Illness");
        click(id("confirm_button"));
        idleUntil(() -> classAppointment(5003).get("StatusID").getAsLong() == 6, 10000);
        assertEquals(2, classAppointment(5003).get("CancellationReasonID").getAsLong());
        idleUntil(() -> dialogTexts().contains("Appointment cancelled"), 10000);
        ShadowDialog.getLatestDialog().cancel();
        calendarLoaded();
        openTodaysClass();
        idleUntil(() -> ((ListView) activity.findViewById(id("classRosterListView"))).getAdapter() != null, 20000);
        assertTrue(screenTexts().contains("Morning Yoga") && !screenTexts().contains("Sofia Alvarez"));
    }

    /** Adding a customer who is already in the class shows the server's refusal. */
    @Test
    public void customerAlreadyInTheClassIsRefusedWithAMessage() {
        signInToCalendar();
        openTodaysClass();
        addToClass("Ethan", "Ethan Brooks");
        click(id("addToClassButton"));
        idleUntil(() -> activity.findViewById(id("booker_quick_search_text")) != null, 20000);
        typeInto(id("booker_quick_search_text"), "Ethan");
        idleUntil(() -> screenTexts().contains("Ethan Brooks"), 20000);
        ListView results = activity.findViewById(id("booker_quick_search_list"));
        int row = 0;
        while (!(results.getAdapter().getItem(row) instanceof Customer)) {
            row++;
        }
        results.performItemClick(results.getChildAt(row), row, results.getItemIdAtPosition(row));
        idleUntil(() -> dialogTexts().contains("The customer is already in this class"), 10000);
    }

    /** Taps today's class on the grid, scrolled into view as a finger would, and waits for its roster. */
    private void openTodaysClass() {
        idleUntil(() -> todaysClass() != null, 20000);
        gridTexts();
        Rect r = todaysClass().getRectangle();
        dayView().setViewStartY(Math.max(0, r.top - 100));
        idle();
        assertTrue(gridTexts().contains("Morning Yoga"));
        tapGrid(r.centerX(), r.top + 15);
        idleUntil(() -> activity.findViewById(id("addToClassButton")) != null, 20000);
        idleUntil(() -> screenTexts().contains("Morning Yoga"), 20000);
    }

    /** Adds the customer found by that search text through the roster's customer search. */
    private void addToClass(String search, String fullName) {
        click(id("addToClassButton"));
        idleUntil(() -> activity.findViewById(id("booker_quick_search_text")) != null, 20000);
        typeInto(id("booker_quick_search_text"), search);
        ListView results = activity.findViewById(id("booker_quick_search_list"));
        idleUntil(() -> screenTexts().contains(fullName), 20000);
        int row = 0;
        while (!(results.getAdapter().getItem(row) instanceof Customer)
                || !fullName.equals(((Customer) results.getAdapter().getItem(row)).getFullName())) {
            row++;
        }
        results.performItemClick(results.getChildAt(row), row, results.getItemIdAtPosition(row));
        idleUntil(() -> screenTexts().contains(fullName) && activity.findViewById(id("addToClassButton")) != null, 20000);
    }

    /** The roster row showing that customer, once the roster has loaded. */
    private View rosterRow(String fullName) {
        ListView roster = activity.findViewById(id("classRosterListView"));
        for (int i = 0; roster != null && i < roster.getChildCount(); i++) {
            TextView name = roster.getChildAt(i).findViewById(id("customerName"));
            if (fullName.equals(name.getText().toString())) {
                return roster.getChildAt(i);
            }
        }
        return null;
    }

    /** The customer's appointment in today's class, as the stand-in holds it. */
    private JsonObject classAppointment(long customerId) {
        for (JsonObject a : server.rows("Appointments")) {
            if (a.has("ClassInstanceID") && a.get("ClassInstanceID").getAsLong() == 6701
                    && a.get("CustomerID").getAsLong() == customerId) {
                return a;
            }
        }
        throw new AssertionError("no class appointment of " + customerId);
    }

    private ClassShape todaysClass() {
        if (dayView() == null) {
            return null;
        }
        for (int i = 0; i < dayView().classesByResource.size(); i++) {
            List<?> shapes = (List<?>) dayView().classesByResource.valueAt(i);
            if (shapes != null && !shapes.isEmpty()) {
                return (ClassShape) shapes.get(0);
            }
        }
        return null;
    }
}
