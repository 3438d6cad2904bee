/*
 * Exercises the customer section of an appointment's details, reached by tapping Olivia Bennett's
 * appointment and then Edit. The first test walks through the notes, the email editor, the phone
 * editor and the customer search in a fixed order, and each step starts on the page the previous
 * step left. The other tests check that an allergy note is saved, how the progress-note list
 * looks, and the email editor's header cancel hook. Saved values are checked on the server's
 * Customers and CustomerHealth rows, polled until they change.
 */
package com.elterix.android.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.elterix.android.views.BookerDrawerEmailEditView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The customer on the appointment: her info and notes, her email and phone edited,
 * another customer picked in the search.
 */
public class AppointmentCustomerTest extends CalendarTestBase {

    @Test
    public void customerInfoEmailPhoneAndSearch() {
        signInToCalendar();
        tapAppointment("Olivia Bennett");
        clickText("Edit");
        idleUntil(() -> screenTexts().contains("Allergic to lavender oil."), 10000);
        clickText("Shoulder tension improving after three sessions.");
        // the progress note's list: the note with its author
        assertTrue(screenTexts().toString(), screenTexts().stream().anyMatch(t -> t.endsWith("- Maya Lin")));
        // Back leaves the progress-note list for the customer page, where the email text is tapped
        // next.
        activity.getOnBackPressedDispatcher().onBackPressed();
        userPause();
        clickText("olivia.bennett@mail.test");
        typeIntoHint("Email address", "olivia.b@mail.test");
        clickText("Done");
        // The wait reads the first Customers row, so it depends on Olivia Bennett being that row
        // in the server's data.
        idleUntil(() -> "olivia.b@mail.test".equals(server.rows("Customers").get(0).get("Email").getAsString()), 10000);
        clickText("(212) 555-0301");
        // The phone editor shows the number's country before anything is typed.
        assertTrue(screenTexts().toString(), screenTexts().contains("United States"));
        typeIntoHint("Phone number", "2125550399");
        clickText("Save");
        // The phone is stored as bare digits, while the page shows it formatted as (212) 555-0399,
        // which the next assertion checks.
        idleUntil(() -> "2125550399".equals(server.rows("Customers").get(0).get("CellPhone").getAsString()), 10000);
        assertTrue(screenTexts().toString(), screenTexts().contains("olivia.b@mail.test") && screenTexts().contains("(212) 555-0399"));
        clickText("Change");
        typeIntoHint("Search customers (3 letters or more)", "Alvarez");
        idleUntil(() -> screenTexts().contains("Sofia Alvarez"), 10000);
        clickText("Sofia Alvarez");
        // After Sofia is picked, Olivia must be gone from the page, so the pick replaces the
        // customer rather than adding one.
        assertTrue(screenTexts().toString(), screenTexts().contains("Sofia Alvarez") && !screenTexts().contains("Olivia Bennett"));
        click(id("appointment_save"));
        // The change is saved only by appointment_save, and then the reloaded grid must show the
        // same service under the new customer's name.
        idleUntil(() -> appointment(6001).get("CustomerID").getAsLong() == 5003, 10000);
        ShadowDialog.getLatestDialog().cancel();
        calendarLoaded();
        assertEquals("Swedish Massage", shapeOf("Sofia Alvarez", "Swedish Massage").getTreatment().getTreatmentName());
    }

    @Test
    public void allergyNoteEdited() {
        signInToCalendar();
        tapAppointment("Olivia Bennett");
        clickText("Edit");
        idleUntil(() -> screenTexts().contains("Lavender"), 10000);
        clickText("Lavender");
        // The note is replaced whole by typing into the editor found by its id.
        typeInto(id("customer_notes_item_editText"), "Lavender, tea tree oil");
        clickText("Done");
        // allergy notes are saved as HTML
        idleUntil(() -> server.rows("CustomerHealth").get(0).get("Allergies").getAsString().contains(">Lavender, tea tree oil<"), 10000);
        // back on the customer's page, which shows the note as saved
        idleUntil(() -> screenTexts().contains("olivia.bennett@mail.test")
                && screenTexts().stream().anyMatch(t -> t.contains("Lavender, tea tree oil")), 10000);
    }

    @Test
    public void progressNotesListedUnderTheirTitle() {
        signInToCalendar();
        tapAppointment("Olivia Bennett");
        clickText("Edit");
        idleUntil(() -> screenTexts().contains("Allergic to lavender oil."), 10000);
        clickText("Shoulder tension improving after three sessions.");
        // the progress notes, under the progress notes' title, without the customer notes
        idleUntil(() -> screenTexts().contains("All progress notes")
                && screenTexts().stream().anyMatch(t -> t.contains("Shoulder tension improving")), 10000);
        assertTrue(screenTexts().toString(), screenTexts().stream().noneMatch(t -> t.contains("Allergic to lavender oil.")));
    }

    @Test
    public void emailHeaderTapRunsTheCancelHandler() {
        signInToCalendar();
        tapAppointment("Olivia Bennett");
        clickText("Edit");
        idleUntil(() -> screenTexts().contains("olivia.bennett@mail.test"), 10000);
        clickText("olivia.bennett@mail.test");
        View view = activity.findViewById(id("calendar_customer_email_edittext"));
        // The loop climbs from the edit text through its parents to the BookerDrawerEmailEditView
        // that holds it, because the header and its cancel hook belong to that container.
        while (!(view instanceof BookerDrawerEmailEditView)) {
            view = (View) view.getParent();
        }
        // A one-element array lets the lambda set a flag, since a local captured by a lambda must
        // be effectively final.
        boolean[] cancelled = {false};
        ((BookerDrawerEmailEditView) view).setHeaderCancelClick(v -> cancelled[0] = true);
        ((BookerDrawerEmailEditView) view).getHeader().getLeftText().performClick();
        assertTrue(cancelled[0]);
    }
}
