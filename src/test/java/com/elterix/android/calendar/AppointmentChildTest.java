/*
 * Drives the new-appointment flow in the calendar UI as far as the child picker and checks what
 * the server records. Each test first enables child support on the server, signs in, opens a free
 * slot beside Olivia Bennett, and picks her as the customer and Swedish Massage as the service.
 * Two tests share that path through openChildListOfANewAppointment. The background test repeats it
 * inline so it can pause the activity right as the list is opened. Results are read from the
 * server's Appointments and Children rows, at the index given by the row count taken just before
 * saving.
 */
package com.elterix.android.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.Test;

/**
 * The child (or pet) on a new appointment: the customer's children listed by
 * type, one picked, booked with the appointment.
 */
public class AppointmentChildTest extends CalendarTestBase {

    @Test
    public void childPickedForANewAppointment() {
        openChildListOfANewAppointment();
        // her children, under their type
        assertTrue(screenTexts().toString(), screenTexts().contains("CHILD"));
        clickText("Lily Bennett");
        // back on the details page, which names the child
        assertTrue(screenTexts().toString(), screenTexts().contains("Lily Bennett") && screenTexts().contains("Swedish Massage"));
        // The row count is taken before the save, and the new booking is then read at index
        // before; this holds only if the save adds exactly one row at the end of the list.
        int before = server.rows("Appointments").size();
        click(id("appointment_save"));
        idleUntil(() -> server.rows("Appointments").size() > before, 10000);
        JsonObject booked = server.rows("Appointments").get(before);
        assertEquals(5001, booked.get("CustomerID").getAsLong());
        // The booking must carry both the customer picked first and the child picked from her
        // list, so the child choice is sent with the appointment itself.
        assertEquals(5501, booked.get("ChildID").getAsLong());
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Appointment booked"));
    }

    @Test
    public void childCreatedFromTheAppointment() {
        openChildListOfANewAppointment();
        clickText("Add");
        clickText("Child");
        // The tap on Child opens a form that may not be ready at once, so the test waits for one
        // of its fields before using its rows.
        idleUntil(() -> screenTexts().contains("Favourite activity"), 10000);
        assertTrue(screenTexts().toString(), screenTexts().contains("New Child"));
        // the address field opens its rows; each row opens its own editor
        clickText("Home address");
        clickText("Street 1");
        typeIntoHint("Enter Street 1", "12 Elm Road");
        clickText("Done");
        clickText("Country");
        clickText("United States");
        // The State row is waited for after the country is set, and a state is picked only once it
        // shows.
        idleUntil(() -> screenTexts().contains("State"), 5000);
        clickText("State");
        clickText("New York");
        assertTrue(screenTexts().toString(), screenTexts().containsAll(java.util.Arrays.asList("12 Elm Road", "United States", "New York")));
        clickText("Done");
        // The address row shows a short summary, street then state as NY; waiting for it confirms
        // that the address editor closed and its value was applied to the form.
        idleUntil(() -> screenTexts().contains("12 Elm Road, NY"), 5000);
        clickText("Name");
        typeIntoHint("Enter Name", "Max Bennett");
        clickText("Done");
        idleUntil(() -> screenTexts().contains("Max Bennett"), 5000);
        // The same count-then-index pattern as for Appointments finds the child row this save
        // creates.
        int before = server.rows("Children").size();
        clickText("Save");
        idleUntil(() -> server.rows("Children").size() > before, 10000);
        JsonObject child = server.rows("Children").get(before);
        assertEquals("Max Bennett", child.get("Name").getAsString());
        // The new child's first parent id must be the appointment's customer, so a child made here
        // is tied to the customer picked earlier in the flow.
        assertEquals(5001, child.getAsJsonArray("ParentIDs").get(0).getAsLong());
        assertTrue(child.toString(), child.get("FieldValues").toString().contains("12 Elm Road"));
        // back on the details page, with the new child on the appointment
        idleUntil(() -> screenTexts().contains("Swedish Massage"), 5000);
        assertTrue(screenTexts().toString(), screenTexts().contains("Max Bennett"));
        // When the child list is reopened it must show the old child and the new one together, so
        // the list includes the child that was just created.
        click(id("appointment_child_row"));
        idleUntil(() -> screenTexts().contains("Lily Bennett"), 10000);
        assertTrue(screenTexts().toString(), screenTexts().contains("Max Bennett"));
    }

    private void openChildListOfANewAppointment() {
        server.supportChildren();
        signInToCalendar();
        tapFreeSlotBeside("Olivia Bennett", 2);
        tapSlotMenu("New Appointment");
        clickText("Select a customer");
        typeIntoHint("Search customers (3 letters or more)", "Bennett");
        idleUntil(() -> screenTexts().contains("Olivia Bennett"), 10000);
        clickText("Olivia Bennett");
        idleUntil(() -> screenTexts().contains("Select a service"), 10000);
        clickText("Select a service");
        typeIntoHint("Search services", "Swedish");
        idleUntil(() -> screenTexts().contains("Swedish Massage (1hr)"), 5000);
        clickText("Swedish Massage (1hr)");
        // The child row is opened only after the customer and service are set, and the wait for
        // Lily Bennett confirms that the customer's children were fetched.
        click(id("appointment_child_row"));
        idleUntil(() -> screenTexts().contains("Lily Bennett"), 10000);
    }

    /**
     * The app goes to the background just as the child list asks for the children; back
     * in front, the list shows them instead of a spinner that never ends.
     */
    @Test
    public void childListFillsAfterTheAppWasInTheBackground() {
        server.supportChildren();
        signInToCalendar();
        tapFreeSlotBeside("Olivia Bennett", 2);
        tapSlotMenu("New Appointment");
        clickText("Select a customer");
        typeIntoHint("Search customers (3 letters or more)", "Bennett");
        idleUntil(() -> screenTexts().contains("Olivia Bennett"), 10000);
        clickText("Olivia Bennett");
        idleUntil(() -> screenTexts().contains("Select a service"), 10000);
        clickText("Select a service");
        typeIntoHint("Search services", "Swedish");
        idleUntil(() -> screenTexts().contains("Swedish Massage (1hr)"), 5000);
        clickText("Swedish Massage (1hr)");
        // The view is clicked directly and the activity is paused on the next line, so the list's
        // request is already sent when the app goes to the background.
        activity.findViewById(id("appointment_child_row")).performClick();
        controller.pause();
        // the children come back while the app is in the background
        for (int i = 0; i < 10; i++) {
            idle();
        }
        // After resume the list must fill; a spinner that never stops would make this wait time
        // out.
        controller.resume();
        idleUntil(() -> screenTexts().contains("Lily Bennett"), 10000);
    }
}
