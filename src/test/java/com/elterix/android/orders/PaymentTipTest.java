package com.elterix.android.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.Spinner;

import com.elterix.android.bookerobject.Currency;
import com.elterix.bookerandroid.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Tips inside payment, on the backend stand-in. */
public class PaymentTipTest extends PaymentSteps {

    /**
     * The cash screen of an order with a tip shows the tip; a changed tip becomes the order's total
     * tip (update_total_tip) before the cash payment is added.
     */
    @Test
    public void changedTipInCashBecomesTheOrdersTip() {
        openPaymentFor("R-8601");
        clickRowWithText(activity.getString(R.string.payment_type_cash));
        idleUntil(() -> isShown("tip_edit_text"), 20000);
        assertEquals(20.0, amountIn(id("tip_edit_text")), 0.001);
        assertEquals(125.0, amountIn(id("amount_edit_text")), 0.001);
        typeInto(id("tip_edit_text"), "25.00");
        click(id("apply_payment_button"));

        idleUntil(() -> !order(8601).getAsJsonArray("Payments").isEmpty(), 20000);
        assertEquals(25.0, tipOf(8601), 0.001);
        JsonObject payment = lastPayment(8601);
        assertEquals(4, payment.get("MethodID").getAsLong());
        // The cash pays the order's tip with it.
        assertEquals(150.0, payment.get("Amount").getAsDouble(), 0.001);
    }

    /**
     * Cash after a tip picked on the method picker is the balance less the tip, and pays
     * the tip with it: the order closes, and the closed order shows the tip, paid in cash, and nothing
     * due.
     */
    @Test
    public void cashAfterAPickerTipClosesTheOrder() {
        openPaymentFor("R-8901");
        click(id("tip_option_1"));
        idleUntil(() -> Math.abs(tipOf(8901) - 18.75) < 0.001, 20000);
        clickRowWithText(activity.getString(R.string.payment_type_cash));
        idleUntil(() -> isShown("tip_edit_text"), 20000);
        assertEquals(125.0, amountIn(id("amount_edit_text")), 0.001);
        click(id("apply_payment_button"));

        idleUntil(() -> statusOf(8901) == 2 && isShown("closed_cart_tip_value"), 20000);
        assertEquals(18.75, amountIn(id("closed_cart_tip_value")), 0.001);
        assertEquals(0.0, amountIn(id("closed_cart_balance_due_value")), 0.001);
        // The tip's breakdown names the cash that paid it.
        click(id("closed_cart_tip_amount_layout"));
        assertNotNull(screenTexts().toString(), findByText(activity.getWindow().getDecorView(), new Currency(18.75) + " in Cash"));
    }

    /** A check after a picker tip pays the tip with it: the order closes, its tip read on the check. */
    @Test
    public void checkAfterAPickerTipClosesTheOrder() {
        openPaymentFor("R-8055");
        click(id("tip_option_1"));
        idleUntil(() -> Math.abs(tipOf(8055) - 18.75) < 0.001, 20000);
        clickRowWithText(activity.getString(R.string.payment_type_check));
        idleUntil(() -> isShown("check_number_edit_text"), 20000);
        typeInto(id("check_number_edit_text"), "20417");
        click(id("apply_payment_button"));

        idleUntil(() -> statusOf(8055) == 2 && isShown("closed_cart_tip_amount_layout"), 20000);
        click(id("closed_cart_tip_amount_layout"));
        assertNotNull(screenTexts().toString(), findByText(activity.getWindow().getDecorView(), new Currency(18.75) + " via Check: 20417"));
    }

    /** On POS v1 a tip typed with the cash is owed once: the cash that covers the rest and the tip closes the order at once. */
    @Test
    public void v1CashWithATypedTipClosesTheOrder() {
        signInAtHillcrest();
        openOrderPayment("H-8081");
        clickRowWithText(activity.getString(R.string.payment_type_cash));
        idleUntil(() -> isShown("cash_payment_tip_edit_text"), 20000);
        typeInto(id("cash_payment_edit_text"), "50.00");
        click(id("apply_payment_button"));
        idleUntil(() -> isShown("remove_payment_button"), 20000);
        clickRowWithText(activity.getString(R.string.payment_type_cash));
        idleUntil(() -> isShown("cash_payment_tip_edit_text"), 20000);
        typeInto(id("cash_payment_tip_edit_text"), "4.00");
        typeInto(id("cash_payment_edit_text"), "79.00");
        click(id("apply_payment_button"));

        assertClosedWithTip(8081, 4.0);
    }

    /**
     * On POS v1 a check for what is due, with the tip typed on it (the order has a tip
     * from the cart), closes the order at once with that tip, owed once.
     */
    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void v1CheckWithATypedTipClosesTheOrder() {
        addCartTipAtHillcrest("H-8082", "10.00");
        openOrderPayment("H-8082");
        clickRowWithText(activity.getString(R.string.payment_type_check));
        idleUntil(() -> isShown("tip_edit_text"), 20000);
        typeInto(id("tip_edit_text"), "20.00");
        typeInto(id("check_number_edit_text"), "20417");
        click(id("apply_payment_button"));

        assertClosedWithTip(8082, 20.0);
    }

    /**
     * On POS v1 the cash screen straight from the cart's TIP charges the services and
     * the tip together; a cash for what it asks closes the order with the tip counted once.
     */
    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void v1CashAfterACartTipClosesTheOrder() {
        addCartTipAtHillcrest("H-8083", "9.10");
        click(id("proceed_to_payment_button"));
        idleUntil(() -> findByText(activity.getWindow().getDecorView(), activity.getString(R.string.payment_type_cash)) != null, 20000);
        clickRowWithText(activity.getString(R.string.payment_type_cash));
        idleUntil(() -> isShown("amount_to_charge_amount"), 20000);
        assertEquals(134.10, amountIn(id("amount_to_charge_amount")), 0.001);
        click(id("apply_payment_button"));

        assertClosedWithTip(8083, 9.10);
    }

    /** Signs in at Hillcrest (POS v1) and adds a tip for the first employee from the cart's TIP. */
    private void addCartTipAtHillcrest(String orderNumber, String amount) {
        signInAtHillcrest();
        openOrder(orderNumber);
        idleUntil(() -> isShown("cart_add_item_button"), 20000);
        click(id("cart_add_item_button"));
        clickRowWithText("Tip");
        idleUntil(() -> isShown("tip_apply_button"), 20000);
        ((Spinner) activity.findViewById(id("tip_employee_spinner"))).setSelection(1);
        typeInto(id("tip_amount"), amount);
        click(id("tip_apply_button"));
        idleUntil(() -> isShown("proceed_to_payment_button"), 20000);
    }

    /** Waits for the order to close and reads the closed order's tip and its balance due (none). */
    private void assertClosedWithTip(long orderId, double tip) {
        idleUntil(() -> statusOf(orderId) == 2 && isShown("closed_cart_tip_value"), 20000);
        assertEquals(tip, amountIn(id("closed_cart_tip_value")), 0.001);
        assertEquals(0.0, amountIn(id("closed_cart_balance_due_value")), 0.001);
    }
}
