package com.elterix.android.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.google.gson.JsonObject;

/**
 * The appointment drawer's payment tab, where a card on file is held for the
 * appointment or a deposit is charged to it; a customer without a card saves one first.
 */
public class AppointmentPaymentTest extends CalendarTestBase {

    private void openPaymentTab(String customerName) {
        signInToCalendar();
        tapAppointment(customerName);
        click(id("calendar_switcher_payment"));
        userPause();
    }

    /** The payment item the appointment now carries on the stand-in. */
    private JsonObject appointmentPayment(long appointmentId) {
        return appointment(appointmentId).getAsJsonObject("AppointmentPayment").getAsJsonObject("PaymentItem");
    }

    @Test
    public void holdWithANewlySavedCard() {
        // Marcus Hale has no card on file: the hold page sends him to the card entry first
        openPaymentTab("Marcus Hale");
        click(id("hold"));
        idleUntil(() -> screenTexts().contains("Save Card"), 10000);
        typeInto(id("card_number"), "4111111111111111");
        typeInto(id("credit_card_exp"), "1230");
        typeInto(id("credit_card_cvv"), "123");
        typeInto(id("name_on_card"), "Marcus Hale");
        typeInto(id("zip_view_value"), "10012");
        clickText("Save Card");
        idleUntil(() -> screenTexts().contains("Visa *1111"), 10000);
        assertTrue(server.rows("CustomerCreditCards").stream().anyMatch(c -> c.get("CustomerID").getAsLong() == 5002));
        assertTrue(screenTexts().contains("Apply hold"));
        clickText("Apply");
        idleUntil(() -> appointment(6002).has("AppointmentPayment"), 10000);
        assertTrue(appointmentPayment(6002).get("IsHold").getAsBoolean());
        idleUntil(() -> screenTexts().contains("BOOKED"), 10000);
        click(id("calendar_switcher_payment"));
        idleUntil(() -> screenTexts().contains("Held with Visa *1111"), 10000);
        assertTrue(!screenTexts().contains("Hold"));
    }

    @Test
    public void depositOfTheTypedAmount() {
        openPaymentTab("Olivia Bennett");
        click(id("deposit"));
        idleUntil(() -> screenTexts().contains("Visa *4242"), 10000);
        typeInto(id("ccPaymentAmountEditText"), "2000");
        clickText("Apply payment");
        idleUntil(() -> appointment(6001).has("AppointmentPayment"), 10000);
        assertEquals(20.0, appointmentPayment(6001).getAsJsonObject("Amount").get("Amount").getAsDouble(), 0.001);
        idleUntil(() -> screenTexts().contains("CONFIRMED"), 10000);
        click(id("calendar_switcher_payment"));
        idleUntil(() -> screenTexts().stream().anyMatch(t -> t.endsWith("20.00 on Visa *4242")), 10000);
    }
}
