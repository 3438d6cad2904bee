package com.elterix.android.calendar;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The client (waiver) forms of an appointment, opened from its details: a
 * completed form shows its answers, incomplete ones are sent to the customer again.
 */
public class AppointmentFormsTest extends CalendarTestBase {

    @Test
    public void completedFormShowsItsAnswers() {
        signInToCalendar();
        tapAppointment("Olivia Bennett");
        assertTrue(screenTexts().contains("1 forms"));
        click(id("appointment_forms_row"));
        idleUntil(() -> screenTexts().contains("Health questionnaire"), 10000);
        assertTrue(screenTexts().contains("Jan 10, 2026"));
        clickText("View");
        idleUntil(() -> screenTexts().contains("Any injuries we should know about?"), 10000);
        assertTrue(screenTexts().contains("None"));
    }

    @Test
    public void incompleteFormsAreResent() {
        signInToCalendar();
        tapAppointment("Sofia Alvarez");
        click(id("appointment_forms_row"));
        idleUntil(() -> screenTexts().contains("Facial consent"), 10000);
        clickText("Resend");
        idleUntil(() -> server.rows("WaiverForms").stream()
                .anyMatch(w -> w.get("AppointmentID").getAsLong() == 6003 && w.has("DateLastSent")), 10000);
    }
}
