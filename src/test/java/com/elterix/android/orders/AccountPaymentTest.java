package com.elterix.android.orders;

import static org.junit.Assert.assertEquals;

import com.elterix.bookerandroid.R;
import com.google.gson.JsonObject;

import org.junit.Test;

/**
 * Store credit and a card run on an external (non-integrated) terminal, from the cart's
 * pay button on the backend stand-in.
 */
public class AccountPaymentTest extends PaymentSteps {

    /** Marcus's store credit (60 available) pays part of his order; order balance and credit fall by it. */
    @Test
    public void storeCreditPaysPartOfTheOrder() {
        openPaymentFor("R-8061");
        clickRowWithText(activity.getString(R.string.payment_type_store_credit));
        idleUntil(() -> isShown("store_credit_payment_amount_edit_text"), 20000);
        typeInto(id("store_credit_payment_amount_edit_text"), "45.00");
        click(id("apply_payment_button"));

        idleUntil(() -> !order(8061).getAsJsonArray("Payments").isEmpty(), 20000);
        JsonObject payment = lastPayment(8061);
        assertEquals(7, payment.get("MethodID").getAsLong());
        assertEquals(45.0, payment.get("Amount").getAsDouble(), 0.001);
        assertEquals(5, statusOf(8061));
        assertEquals(15.0, creditOf(5002), 0.001);
        String cash = activity.getString(R.string.payment_type_cash);
        idleUntil(() -> findByText(activity.getWindow().getDecorView(), cash) != null, 20000);
        assertEquals(125.0 - 45.0, amountIn(id("payment_header_balance_due")), 0.001);
    }

    /** Ethan's charge account (limit 150) charges his order for later: the screen says so and his credit falls by it. */
    @Test
    public void chargeLaterPaysTheOrder() {
        openPaymentFor("R-8066");
        clickRowWithText(activity.getString(R.string.payment_type_charge_later));
        idleUntil(() -> isShown("store_credit_payment_amount_edit_text"), 20000);
        assertEquals(activity.getString(R.string.charge_later),
                ((android.widget.TextView) activity.findViewById(id("payment_type_header"))).getText().toString());
        click(id("apply_payment_button"));

        idleUntil(() -> statusOf(8066) == 2, 20000);
        JsonObject payment = lastPayment(8066);
        assertEquals(7, payment.get("MethodID").getAsLong());
        assertEquals(45.0, payment.get("Amount").getAsDouble(), 0.001);
        assertEquals(105.0, creditOf(5004), 0.001);
    }

    /** More than the customer's store credit (60) gets the code's message and pays nothing. */
    @Test
    public void storeCreditAboveTheAvailableCreditGetsTheMessage() {
        openPaymentFor("R-8061");
        clickRowWithText(activity.getString(R.string.payment_type_store_credit));
        idleUntil(() -> isShown("store_credit_payment_amount_edit_text"), 20000);
        int before = order(8061).getAsJsonArray("Payments").size();
        typeInto(id("store_credit_payment_amount_edit_text"), "80.00");
        click(id("apply_payment_button"));
        assertEquals(activity.getString(R.string.store_credit_amount_exceeds_error), lastToastText());
        assertEquals(before, order(8061).getAsJsonArray("Payments").size());
    }

    /**
     * A card run on the external terminal is recorded with its card type for the whole balance; the
     * tip sent within the amount is not counted against the balance.
     */
    @Test
    public void nonIntegratedCardPaysTheOrder() {
        server.useNonIntegratedCards(1001);
        openPaymentFor("R-8062");
        clickRowWithText(activity.getString(R.string.credit_card_non_integrated));
        idleUntil(() -> isShown("nonint_payment_amount_edit_text"), 20000);
        double balance = amountIn(id("payment_balance_due_amount"));
        clickRowWithText("MasterCard");
        typeInto(id("nonint_payment_tip_edit_text"), "5.00");
        typeInto(id("nonint_payment_amount_edit_text"), String.format("%.2f", balance));
        click(id("apply_payment_button"));

        idleUntil(() -> statusOf(8062) == 2, 20000);
        JsonObject payment = lastPayment(8062);
        assertEquals(1, payment.get("MethodID").getAsLong());
        assertEquals(balance, payment.get("Amount").getAsDouble(), 0.001);
        assertEquals("MasterCard", payment.get("CardBrand").getAsString());
        assertEquals(5.0, payment.get("TipAmount").getAsDouble(), 0.001);
    }

    /** A non-integrated card payment without a card type gets the code's message and records nothing. */
    @Test
    public void nonIntegratedCardWithoutACardTypeGetsTheMessage() {
        server.useNonIntegratedCards(1001);
        openPaymentFor("R-8061");
        clickRowWithText(activity.getString(R.string.credit_card_non_integrated));
        idleUntil(() -> isShown("nonint_payment_amount_edit_text"), 20000);
        int before = order(8061).getAsJsonArray("Payments").size();
        typeInto(id("nonint_payment_amount_edit_text"), "10.00");
        click(id("apply_payment_button"));
        assertEquals(activity.getString(R.string.select_custom_payment_method_error), lastToastText());
        assertEquals(before, order(8061).getAsJsonArray("Payments").size());
    }

    private double creditOf(long customerId) {
        for (JsonObject c : server.rows("Customers")) {
            if (c.get("CustomerID").getAsLong() == customerId) {
                return c.getAsJsonObject("CreditAccount").getAsJsonObject("AvailableAmount").get("Amount").getAsDouble();
            }
        }
        throw new AssertionError("no customer " + customerId);
    }
}
