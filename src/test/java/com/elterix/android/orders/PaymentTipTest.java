package com.elterix.android.orders;

import static org.junit.Assert.assertEquals;

import com.elterix.bookerandroid.R;
import com.google.gson.JsonObject;

import org.junit.Test;

/** Issue 10, job 7: tips inside payment, on the backend stand-in. */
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
        assertEquals(125.0, payment.get("Amount").getAsDouble(), 0.001);
    }
}
