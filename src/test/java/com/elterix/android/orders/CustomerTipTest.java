package com.elterix.android.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The customer-facing tip screen, which the POS v2 payment picker
 * (PaymentSelectionFragmentV2) opens from its "ask the customer for a tip" link.
 */
public class CustomerTipTest extends PaymentSteps {

    /** The customer picks a tip: it is on the order, the thank-you shows it, and the picker gets it back. */
    @Test
    public void customerPicksATipAndIsThanked() {
        Dialog tipScreen = openTipScreenFor("R-8602");
        TextView first = tipScreen.findViewById(id("customer_tip_option_1"));
        // The order's tips are 15%, 18% and 20% of its $125.00 service.
        assertTrue(first.getText().toString(), first.getText().toString().matches("15% \\(.*18\\.75\\)"));
        first.performClick();
        idle();

        idleUntil(() -> isShown("tip_thank_you_done"), 20000);
        assertEquals(18.75, tipOf(8602), 0.001);
        assertTrue(screenTexts().toString(), String.join(" ", screenTexts()).matches(".*Tip \\D*18\\.75.*"));
        click(id("tip_thank_you_done"));
        idleUntil(() -> isShown("askTipFromCustomerLabel"), 20000);
        // The picker got the customer's tip back and shows it.
        assertTrue(((TextView) activity.findViewById(id("tipAmountEditText"))).getText().toString().endsWith("18.75"));
    }

    /** A custom tip the customer types replaces the tip the order had. */
    @Test
    public void customersOwnTipReplacesTheOrdersTip() {
        Dialog tipScreen = openTipScreenFor("R-8601");
        tipScreen.findViewById(id("customer_tip_custom")).performClick();
        idle();
        ((EditText) tipScreen.findViewById(id("customer_custom_tip_edit_text"))).setText("7.00");
        tipScreen.findViewById(id("customer_custom_tip_submit")).performClick();
        idle();

        idleUntil(() -> isShown("tip_thank_you_done"), 20000);
        assertEquals(7.0, tipOf(8601), 0.001);
    }

    /** Opens the order's payment and asks the customer for a tip; returns the tip screen. */
    private Dialog openTipScreenFor(String orderNumber) {
        openPaymentFor(orderNumber);
        idleUntil(() -> isShown("askTipFromCustomerLabel"), 20000);
        click(id("askTipFromCustomerLabel"));
        idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(id("customer_tip_option_1")) != null, 20000);
        return ShadowDialog.getLatestDialog();
    }
}
