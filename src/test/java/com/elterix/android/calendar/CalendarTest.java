/*
 * Signs in and drives the calendar's day grid and appointment drawer, and checks both the grid's
 * text and the rows the server holds. Most tests tap a shape or a free slot and act through the
 * drawer or the slot menu. They then wait for the server row to change, cancel the dialog, and
 * wait for calendarLoaded before reading the redrawn grid. Shapes are found through dayView() and
 * its per-resource collections, and taps go to their rectangles. Two tests stop the server inside
 * try/finally so that startServer runs even when an assertion fails.
 */
package com.elterix.android.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import com.google.gson.JsonObject;

import com.elterix.android.calendar.Shapes.BusyBlockShape;


/**
 * The appointment calendar and the appointment drawer, reached after sign-in. A tall
 * phone screen, so that the grid shows the whole working day.
 */
@Config(qualifiers = "h2400dp")
public class CalendarTest extends CalendarTestBase {
    @Test
    public void calendarShowsTodaysAppointments() {
        signInToCalendar();
        // gridTexts returns a single string, so each check below is a substring match.
        String grid = gridTexts();
        for (String name : new String[]{"Olivia Bennett", "Marcus Hale", "Sofia Alvarez"}) {
            assertTrue(name + " in " + grid, grid.contains(name));
        }
        assertTrue(grid, grid.contains("Swedish Massage"));
        assertTrue(grid, grid.contains("09:00 AM") && grid.contains("Blocked"));
        // another location's appointment stays off this calendar
        assertTrue(grid, !grid.contains("Hannah Kim"));
    }

    @Test
    public void tapOnAppointmentOpensItsDetailsAndChecksIn() {
        signInToCalendar();
        tapAppointment("Olivia Bennett");
        List<String> texts = screenTexts();
        for (String text : new String[]{"CONFIRMED", "Olivia Bennett", "Swedish Massage", "Maya Lin", "Cedar Room",
                "Requested Maya", "Check In", "Unconfirm", "No Show", "Cancel Appointment"}) {
            assertTrue(text + " in " + texts, texts.contains(text));
        }
        click(id("appointment_check_in"));
        // The server row is polled first and the confirmation dialog second.
        idleUntil(() -> appointment(6001).get("StatusID").getAsLong() == 4, 10000);
        idleUntil(() -> dialogTexts().contains("Appointment checked in"), 10000);
        // a tap beside the message closes it; the calendar has reloaded the day meanwhile
        ShadowDialog.getLatestDialog().cancel();
        calendarLoaded();
        tapAppointment("Olivia Bennett");
        // When the booking is reopened after the reload, the drawer offers Undo Check In.
        assertTrue(screenTexts().toString(), screenTexts().contains("Undo Check In"));
    }

    @Test
    public void confirmAndNoShowReachTheStandIn() {
        signInToCalendar();
        tapAppointment("Marcus Hale");
        assertTrue(screenTexts().contains("BOOKED"));
        click(id("appointment_confirm"));
        idleUntil(() -> appointment(6002).get("StatusID").getAsLong() == 3, 10000);
        idleUntil(() -> dialogTexts().contains("Appointment confirmed"), 10000);
        // Each action ends by closing its dialog and waiting for the reload, so the next tap lands
        // on a grid that has loaded.
        ShadowDialog.getLatestDialog().cancel();
        calendarLoaded();
        tapAppointment("Sofia Alvarez");
        click(id("appointment_no_show"));
        idleUntil(() -> appointment(6003).get("StatusID").getAsLong() == 7, 10000);
    }

    @Test
    public void blockTimeFromTheSlotMenu() {
        signInToCalendar();
        tapFreeSlotBeside("Marcus Hale", 3);
        tapSlotMenu("Block Time");
        List<String> texts = screenTexts();
        // The block page names the column's staff member and the tapped slot's times.
        assertTrue(texts.toString(), texts.contains("Priya Shah") && texts.contains("3:20pm") && texts.contains("3:25pm"));
        typeIntoHint("Notes", "Supplier visit");
        clickText("Save");
        idleUntil(() -> server.rows("BusyTimeBlocks").stream().anyMatch(b -> "Supplier visit".equals(b.get("Notes").getAsString())), 10000);
        // The block is found by its notes, since the grid holds other blocks as well, and then its
        // ResourceID is checked.
        JsonObject block = server.rows("BusyTimeBlocks").stream()
                .filter(b -> "Supplier visit".equals(b.get("Notes").getAsString())).findFirst().get();
        assertEquals(2002, block.get("ResourceID").getAsLong());
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Time blocked"));
        ShadowDialog.getLatestDialog().cancel();
        calendarLoaded();
        assertTrue(gridTexts().contains("Supplier visit"));
        // the saved block answers a tap at once, without a refresh
        Rect r = null;
        // The blocks are kept per resource and read with size and valueAt; every column's list is
        // scanned for the block with the saved notes, and its rectangle is kept.
        for (int i = 0; i < dayView().getBusyBlocksByResource().size(); i++) {
            for (BusyBlockShape shape : dayView().getBusyBlocksByResource().valueAt(i)) {
                if ("Supplier visit".equals(shape.getTimeBlock().getNotes())) {
                    r = shape.getRectangle();
                }
            }
        }
        // A tap 15 px below the rectangle's top lands inside the block, and the drawer shows its
        // notes and Delete.
        tapGrid(r.centerX(), r.top + 15);
        assertTrue(screenTexts().toString(), screenTexts().contains("Supplier visit") && screenTexts().contains("Delete"));

        // deleted, the block leaves the grid, and a tap on its place opens the slot at once
        clickText("Delete");
        idleUntil(() -> server.rows("BusyTimeBlocks").stream().noneMatch(b -> "Supplier visit".equals(b.get("Notes").getAsString())), 10000);
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Blocked time deleted"));
        ShadowDialog.getLatestDialog().cancel();
        // The same point is tapped after the delete with no refresh, and it now offers New
        // Appointment, so the shape was dropped from the grid's collections.
        tapGrid(r.centerX(), r.top + 15);
        assertTrue(gridTexts(), gridTexts().contains("New Appointment") && !gridTexts().contains("Supplier visit"));
    }

    @Test
    public void staffPickerShowsOneEmployeesColumn() {
        signInToCalendar();
        androidx.appcompat.widget.Toolbar toolbar = currentPage().requireView().findViewById(id("toolbar"));
        // The menu item is invoked by its id on the current page's toolbar, which opens the staff
        // picker dialog without a tap on the toolbar.
        toolbar.getMenu().performIdentifierAction(id("employee_picker"), 0);
        userPause();
        List<String> texts = dialogTexts();
        for (String text : new String[]{"All Staff", "Maya Lin", "Priya Shah", "Tomas Reyes", "Rooms"}) {
            assertTrue(text + " in " + texts, texts.contains(text));
        }
        clickText("Tomas Reyes");
        calendarLoaded();
        String grid = gridTexts();
        // With one employee picked, the grid shows only that employee's column and what it holds,
        // and the other staff and their bookings are gone.
        assertTrue(grid, grid.contains("Tomas Reyes") && grid.contains("Ethan Brooks") && grid.contains("Training"));
        assertTrue(grid, !grid.contains("Maya Lin") && !grid.contains("Olivia Bennett"));
        // back to all staff (the choice outlives the page, as the user left it)
        toolbar = currentPage().requireView().findViewById(id("toolbar"));
        toolbar.getMenu().performIdentifierAction(id("employee_picker"), 0);
        userPause();
        clickText("All Staff");
        calendarLoaded();
        // Picking All Staff brings back the other columns and their bookings.
        assertTrue(gridTexts().contains("Olivia Bennett"));
    }

    @Test
    public void cancellationWithReason() {
        signInToCalendar();
        // This test opens the booking by tapping 15 px into its shape's rectangle, not by name.
        Rect r = shapeOf("Ethan Brooks", "Classic Manicure").getRectangle();
        tapGrid(r.centerX(), r.top + 15);
        clickText("Cancel Appointment");
        System.out.println("SCREEN " + screenTexts());
        clickText("Illness");
        click(id("confirm_button"));
        idleUntil(() -> appointment(6004).get("StatusID").getAsLong() == 6, 10000);
        // The picked reason is sent as CancellationReasonID, and WaiveCancellationFee is sent as
        // false.
        assertEquals(2, appointment(6004).get("CancellationReasonID").getAsLong());
        assertTrue(!appointment(6004).get("WaiveCancellationFee").getAsBoolean());
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Appointment cancelled"));
        ShadowDialog.getLatestDialog().cancel();
        calendarLoaded();
        String grid = gridTexts();
        // The cancelled service leaves Tomas Reyes's column, while the column itself stays.
        assertTrue(grid, grid.contains("Tomas Reyes") && !grid.contains("Classic Manicure"));
    }
    @Test
    public void newAppointmentFromTheSlotMenu() {
        signInToCalendar();
        tapFreeSlotBeside("Olivia Bennett", 2);
        tapSlotMenu("New Appointment");
        assertTrue(screenTexts().contains("NEW"));
        // The first text that contains " - " is taken as the slot's range, and the two digits
        // after its first "11:" give the start; for example "11:15 - 12:15" gives "11:15 AM". The
        // slot must start in the 11 o'clock hour.
        String slot = screenTexts().stream().filter(t -> t.contains(" - ")).findFirst().get();
        String start = "11:" + slot.substring(slot.indexOf("11:") + 3, slot.indexOf("11:") + 5) + " AM";
        clickText("Select a customer");
        typeIntoHint("Search customers (3 letters or more)", "Brooks");
        idleUntil(() -> screenTexts().contains("Ethan Brooks"), 10000);
        clickText("Ethan Brooks");
        idleUntil(() -> screenTexts().contains("Select a service"), 10000);
        assertTrue(screenTexts().contains("Ethan Brooks"));
        clickText("Select a service");
        typeIntoHint("Search services", "Swedish");
        idleUntil(() -> screenTexts().contains("Swedish Massage (1hr)"), 5000);
        clickText("Swedish Massage (1hr)");
        assertTrue(screenTexts().contains("Swedish Massage"));
        // The same count-then-index pattern as the other booking tests finds the new row.
        int before = server.rows("Appointments").size();
        click(id("appointment_save"));
        idleUntil(() -> server.rows("Appointments").size() > before, 10000);
        JsonObject booked = server.rows("Appointments").get(before);
        JsonObject treatment = booked.getAsJsonArray("Treatments").get(0).getAsJsonObject();
        assertEquals(5004, booked.get("CustomerID").getAsLong());
        assertEquals(4001, treatment.get("TreatmentID").getAsLong());
        assertEquals(2001, treatment.get("EmployeeID").getAsLong());
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Appointment booked"));
        ShadowDialog.getLatestDialog().cancel();
        calendarLoaded();
        // the booked appointment shows in Maya's column at the tapped slot
        assertTrue(gridTexts(), gridTexts().contains("Ethan Brooks\nSwedish Massage\n" + start));
    }

    /**
     * The satisfaction survey sheet, opened by the calendar's own runnable (which
     * FragmentStartupTask posts once a booking comes back "New" and the survey is due), shows its
     * ratings and "ask me later".
     */
    @Test
    public void surveySheetShowsItsRatings() {
        signInToCalendar();
        CalendarFragment calendar = (CalendarFragment) currentPage();
        // Posting refreshRunnable on the fragment's handler runs the same code FragmentStartupTask
        // posts, with no booking needed, and idle then runs it.
        calendar.handler.post(calendar.refreshRunnable);
        idle();
        androidx.fragment.app.Fragment survey = calendar.getChildFragmentManager().findFragmentByTag("SurveyBottomSheetFragment");
        List<String> texts = new java.util.ArrayList<>();
        collectTexts(survey.requireView(), texts);
        // The list equality checks both the labels and the order in which they were collected.
        assertEquals(java.util.Arrays.asList("I don't like the app", "The app is OK", "I like the app", "Ask me later"), texts);
    }

    @Test
    public void cancellationReasonTakenBack() {
        signInToCalendar();
        // a booking of its own beside Marcus Hale, as the seeded ones serve the other cases
        Rect r = shapeOf("Marcus Hale").getRectangle();
        // The tap point lies below the shape's bottom by a quarter of its height; for example, top
        // 400 and height 120 give 400 + 120 + 30 = 550. The same point is tapped again later to
        // reach the new booking.
        int slotY = r.top + r.height() + r.height() / 4;
        tapGrid(r.centerX(), slotY);
        tapSlotMenu("New Appointment");
        clickText("Select a customer");
        typeIntoHint("Search customers (3 letters or more)", "Brooks");
        idleUntil(() -> screenTexts().contains("Ethan Brooks"), 10000);
        clickText("Ethan Brooks");
        idleUntil(() -> screenTexts().contains("Select a service"), 10000);
        clickText("Select a service");
        typeIntoHint("Search services", "Swedish");
        idleUntil(() -> screenTexts().contains("Swedish Massage (1hr)"), 5000);
        clickText("Swedish Massage (1hr)");
        int before = server.rows("Appointments").size();
        click(id("appointment_save"));
        idleUntil(() -> server.rows("Appointments").size() > before, 10000);
        // The new row's ID is kept, so the later checks target exactly this booking.
        long booked = server.rows("Appointments").get(before).get("ID").getAsLong();
        ShadowDialog.getLatestDialog().cancel();
        calendarLoaded();
        // a reason picked, then taken back: the appointment is cancelled with none
        tapGrid(r.centerX(), slotY);
        clickText("Cancel Appointment");
        clickText("Illness");
        // Picking No reason after Illness must clear the choice, so no CancellationReasonID is
        // sent.
        clickText("No reason");
        click(id("confirm_button"));
        idleUntil(() -> appointment(booked).get("StatusID").getAsLong() == 6, 10000);
        assertTrue(appointment(booked).toString(), !appointment(booked).has("CancellationReasonID"));
    }

    @Test
    public void lunchStaysWhenItsDeleteFails() throws Exception {
        signInToCalendar();
        // Sunday is the staff's day off, without a lunch: the pull-down's next day has one
        if (java.time.LocalDate.now(java.time.ZoneId.of("America/New_York")).getDayOfWeek() == java.time.DayOfWeek.SUNDAY) {
            ((android.widget.Spinner) activity.findViewById(id("calendar_spinner"))).setSelection(3);
            userPause();
            // The lunch is read only after the next day's grid has loaded.
            calendarLoaded();
        }
        gridTexts();
        // The first column's lunch list and the shape object are both kept, so that after the
        // failed delete the test can check that the very same object is still in that list.
        List<?> lunches = (List<?>) dayView().lunchByResource.valueAt(0);
        Object lunch = lunches.get(0);
        Rect r = ((com.elterix.android.calendar.Shapes.LunchShape) lunch).getRectangle();
        // Tapping the lunch's center opens its slot menu.
        tapGrid(r.centerX(), r.centerY());
        // the stand-in can't be reached when the delete is sent
        stopServer();
        try {
            tapSlotMenu("Delete Lunch");
            // editEventShape going back to null marks the end of the delete attempt, and only then
            // is the lunch checked to still be there.
            idleUntil(() -> dayView().editEventShape == null, 20000);
            assertTrue(gridTexts(), lunches.contains(lunch));
        } finally {
            startServer();
        }
    }
}
