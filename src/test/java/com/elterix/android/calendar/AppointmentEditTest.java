/*
 * Drives the appointment drawer's edit pages through the calendar UI and checks what reaches the
 * server's appointment rows. The first test chains the notes, staff, add-ons, room, start time and
 * service pages on Marcus Hale's appointment. It saves them together with appointment_save, then
 * checks the grid after the dialog is cancelled and the calendar reloads. Other tests pick a
 * service through its category, cancel without a reason, move a booking to tomorrow in the
 * America/New_York zone, and leave the staff list before its data arrives. turnWheel sets a
 * time-picker wheel by reflection.
 */
package com.elterix.android.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The edit pages of the appointment drawer (note; staff, room, start time and
 * service). Each change is saved to the stand-in and shows on the details page and the grid.
 */
public class AppointmentEditTest extends CalendarTestBase {

    @Test
    public void editPagesSaveToTheStandIn() {
        signInToCalendar();
        tapAppointment("Marcus Hale");
        click(id("appointment_notes_row"));
        userPause();
        ((android.widget.EditText) activity.findViewById(id("notes_text"))).setText("Prefers firm pressure");
        userPause();
        clickText("Save");
        idleUntil(() -> "Prefers firm pressure".equals(appointment(6002).get("Notes").getAsString()), 10000);
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Appointment updated"));
        // The dialog is closed and the reload waited for, so that the next tap lands on a grid
        // that has loaded.
        ShadowDialog.getLatestDialog().cancel();
        calendarLoaded();

        tapAppointment("Marcus Hale");
        assertTrue(screenTexts().contains("Prefers firm pressure"));
        click(id("appointment_staff_row"));
        userPause();
        assertTrue(screenTexts().toString(), screenTexts().contains("Priya Shah"));
        clickText("Change");
        idleUntil(() -> screenTexts().contains("Maya Lin"), 10000);
        // From here on the staff, room, start time and service changes are checked on the server
        // only after the single appointment_save at the end.
        clickText("Maya Lin");

        // the add-ons page opens from its row and back returns to the details
        click(id("appointment_addons_row"));
        userPause();
        // The add-ons page must replace the details, so the room name from the details page must
        // not show on it.
        assertTrue(screenTexts().toString(), screenTexts().contains("Add-ons") && !screenTexts().contains("Willow Room"));
        activity.getOnBackPressedDispatcher().onBackPressed();
        userPause();

        click(id("appointment_room_row"));
        userPause();
        clickText("Change");
        idleUntil(() -> screenTexts().contains("Cedar Room"), 10000);
        clickText("Cedar Room");

        click(id("appointment_date_row"));
        userPause();
        // The date page shows the current start and end times before the start is changed.
        assertTrue(screenTexts().toString(), screenTexts().contains("10:30 AM") && screenTexts().contains("12:00 PM"));
        clickText("Start time");
        // The grid check at the end expects a start of 10:45 AM after the minute wheel is moved to
        // this position.
        turnWheel("minute", 9);
        clickText("OK");

        click(id("appointment_service_row"));
        userPause();
        clickText("Change");
        typeIntoHint("Search services", "Swedish");
        idleUntil(() -> screenTexts().contains("Swedish Massage (1hr)"), 5000);
        clickText("Swedish Massage (1hr)");
        for (String text : new String[]{"Maya Lin", "Cedar Room", "Swedish Massage"}) {
            assertTrue(text + " in " + screenTexts(), screenTexts().contains(text));
        }
        click(id("appointment_save"));
        // A TreatmentID change is taken as the sign that the save landed, and the same treatment
        // object is then read for the staff and room ids.
        idleUntil(() -> appointment(6002).getAsJsonArray("Treatments").get(0).getAsJsonObject().get("TreatmentID").getAsLong() == 4001, 10000);
        JsonObject treatment = appointment(6002).getAsJsonArray("Treatments").get(0).getAsJsonObject();
        assertEquals(2001, treatment.get("EmployeeID").getAsLong());
        assertEquals(3001, treatment.get("RoomID").getAsLong());
        // a success shows the title alone, not the failure text kept for an error
        assertEquals("[Appointment\nUpdated!]", dialogTexts().toString());
        ShadowDialog.getLatestDialog().cancel();
        calendarLoaded();
        // the grid shows the moved appointment at its new time
        assertTrue(gridTexts(), gridTexts().contains("Marcus Hale\nSwedish Massage\n10:45 AM"));
        assertEquals("Maya Lin", shapeOf("Marcus Hale").getTreatment().getEmployeeFullName());
    }

    @Test
    public void servicePickedThroughItsCategory() {
        signInToCalendar();
        tapAppointment("Olivia Bennett");
        click(id("appointment_service_row"));
        userPause();
        clickText("Change");
        // Tapping a category narrows the list to its services, so a facial must not be listed
        // under Massage.
        clickText("Massage");
        idleUntil(() -> screenTexts().contains("Deep Tissue Massage (1hr 30min)"), 5000);
        assertTrue(screenTexts().toString(), !screenTexts().contains("Signature Facial (1hr)"));
        clickText("Deep Tissue Massage (1hr 30min)");
        assertTrue(screenTexts().toString(), screenTexts().contains("Deep Tissue Massage"));
        click(id("appointment_save"));
        idleUntil(() -> appointment(6001).getAsJsonArray("Treatments").get(0).getAsJsonObject().get("TreatmentID").getAsLong() == 4002, 10000);
    }

    @Test
    public void cancellationWithoutReason() {
        signInToCalendar();
        tapAppointment("Ethan Brooks");
        clickText("Cancel Appointment");
        click(id("confirm_button"));
        idleUntil(() -> appointment(6004).get("StatusID").getAsLong() == 6, 10000);
        // Without a reason picked, the cancellation must leave out the CancellationReasonID field
        // entirely, not send it empty.
        assertTrue(!appointment(6004).has("CancellationReasonID"));
    }

    @Test
    public void dateMovesTheAppointmentToAnotherDay() {
        signInToCalendar();
        tapAppointment("Sofia Alvarez");
        click(id("appointment_date_row"));
        userPause();
        clickText("Date");
        // Tomorrow is taken in the America/New_York zone, the same zone used below to build the
        // expected start instant.
        java.time.ZoneId zone = java.time.ZoneId.of("America/New_York");
        java.time.LocalDate tomorrow = java.time.LocalDate.now(zone).plusDays(1);
        // When tomorrow is the 1st it falls in the next month, so the picker moves on one month
        // with ">" before the day is tapped; for example, on Jan 31 tomorrow is Feb 1.
        if (tomorrow.getDayOfMonth() == 1) {
            clickText(">");
        }
        tapDay(String.valueOf(tomorrow.getDayOfMonth()));
        assertTrue(screenTexts().toString(), screenTexts().contains("Signature Facial"));
        click(id("appointment_save"));
        // StartDateTime is matched by its ending, the epoch milliseconds of 13:00 tomorrow
        // followed by ")/", so the booking moves days and keeps its 1:00 PM start.
        String start = tomorrow.atTime(13, 0).atZone(zone).toInstant().toEpochMilli() + ")/";
        idleUntil(() -> appointment(6003).getAsJsonArray("Treatments").get(0).getAsJsonObject()
                .get("StartDateTime").getAsString().endsWith(start), 10000);
        ShadowDialog.getLatestDialog().cancel();
        calendarLoaded();
        // After the move the booking leaves today's grid while the other bookings stay.
        assertTrue(gridTexts(), !gridTexts().contains("Sofia Alvarez") && gridTexts().contains("Olivia Bennett"));
    }

    /** Back from the staff list before its availability arrives: the late answer is let go. */
    @Test
    public void staffListLeftBeforeItsAvailabilityArrives() {
        signInToCalendar();
        tapAppointment("Olivia Bennett");
        click(id("appointment_staff_row"));
        userPause();
        // the list opens and is left again before the main thread takes the answer
        androidx.fragment.app.FragmentManager pages = androidx.fragment.app.FragmentManager
                .findFragment(activity.findViewById(id("appointment_nav_host")).findViewById(id("booker_header")))
                .getParentFragmentManager();
        java.util.ArrayList<android.view.View> change = new java.util.ArrayList<>();
        // The Change button is found by its text inside the header and clicked directly, again
        // without idling.
        activity.findViewById(id("booker_header")).findViewsWithText(change, "Change", android.view.View.FIND_VIEWS_WITH_TEXT);
        change.get(0).performClick();
        pages.executePendingTransactions();
        assertTrue(activity.findViewById(id("calendar_staff_list")) != null);
        activity.getOnBackPressedDispatcher().onBackPressed();
        pages.executePendingTransactions();
        // The four pauses give the late answer time to arrive after the list is gone; the details
        // page with its Change button must still be showing.
        for (int i = 0; i < 4; i++) {
            userPause();
        }
        assertTrue(screenTexts().toString(), activity.findViewById(id("calendar_staff_list")) == null
                && screenTexts().contains("Change"));
    }

    /** Turns a wheel of the time picker dialog to that position, as a finger's scroll does. */
    private void turnWheel(String wheel, int position) {
        android.widget.NumberPicker picker = ShadowDialog.getLatestDialog().findViewById(id(wheel));
        try {
            // Calling setValueInternal with true notifies the picker's value-change listener, as a
            // user's scroll does; a failed reflective call becomes an AssertionError so the test
            // fails with its cause.
            java.lang.reflect.Method m = android.widget.NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
            m.setAccessible(true);
            m.invoke(picker, position, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        userPause();
    }
}
