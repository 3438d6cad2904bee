package com.elterix.android.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.elterix.bookerandroid.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The v2 payment-method picker's own parts: the payments-added list with removal,
 * the tip typed on the picker, and completing a paid order.
 */
public class PaymentSelectionV2Test extends PaymentSteps {

    /** A cash payment shows in the payments added and is removed from there; a typed or picked tip goes on the order. */
    @Test
    public void paymentAddedIsRemovedAndTipGoesOnTheOrder() {
        openPaymentFor("R-8901");
        clickRowWithText(activity.getString(R.string.payment_type_cash));
        idleUntil(() -> activity.findViewById(id("cash_payment_edit_text")) != null, 20000);
        typeInto(id("cash_payment_edit_text"), "25.00");
        click(id("apply_payment_button"));
        idleUntil(() -> !order(8901).getAsJsonArray("Payments").isEmpty(), 20000);

        // Back on the picker, the payment is listed with its remove button.
        idleUntil(() -> isShown("remove_payment_button"), 20000);
        ViewGroup added = activity.findViewById(id("cart_deposit_paid_detail_list"));
        assertEquals(1, added.getChildCount());
        assertTrue(screenTexts().toString(), screenTexts().toString().contains("25.00 in Cash"));
        click(id("remove_payment_button"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> order(8901).getAsJsonArray("Payments").isEmpty(), 20000);
        idleUntil(() -> !isShown("cart_deposit_paid_detail_list"), 20000);

        // A custom tip typed in the tip field and confirmed is the order's tip.
        click(id("tip_option_custom"));
        typeInto(id("tipAmountEditText"), "500");
        ((EditText) activity.findViewById(id("tipAmountEditText"))).onEditorAction(EditorInfo.IME_ACTION_DONE);
        idleUntil(() -> tipOf(8901) > 0, 20000);
        assertEquals(5.0, tipOf(8901), 0.001);
        // A pre-calculated tip (15% of the $125.00 service) replaces it.
        click(id("tip_option_1"));
        idleUntil(() -> Math.abs(tipOf(8901) - 18.75) < 0.001, 20000);
    }

    /**
     * After a pre-calculated tip and 40.00 in cash, the next cash screen's balance due is what is left;
     * that cash paid the tip, so the next one has no tip to charge.
     */
    @Test
    public void cashAfterAPickerTipAndAPartInCashAsksForWhatIsLeft() {
        openPaymentFor("R-8602");
        click(id("tip_option_1"));
        idleUntil(() -> Math.abs(tipOf(8602) - 18.75) < 0.001, 20000);
        clickRowWithText(activity.getString(R.string.payment_type_cash));
        idleUntil(() -> isShown("tip_edit_text"), 20000);
        typeInto(id("amount_edit_text"), "40.00");
        click(id("apply_payment_button"));
        idleUntil(() -> isShown("remove_payment_button"), 20000);
        clickRowWithText(activity.getString(R.string.payment_type_cash));
        idleUntil(() -> activity.findViewById(id("cash_payment_edit_text")) != null, 20000);
        assertFalse(isShown("tip_edit_text"));
        assertEquals(85.0, amountIn(id("payment_balance_due_amount")), 0.001);
    }

    /** An order left in payment with nothing left to pay is completed from the picker and opens the closed order. */
    @Test
    public void completeOrderClosesIt() {
        openPaymentFor("R-8902");
        idleUntil(() -> isShown("complete_order_button"), 20000);
        click(id("complete_order_button"));
        idleUntil(() -> statusOf(8902) == 2, 20000);
        idleUntil(() -> activity.findViewById(id("closedOrderVoid")) != null, 20000);
    }

    /** Back from the picker of an order without payment puts the order back in the cart and shows it. */
    @Test
    public void backWithoutPaymentReturnsToTheCart() {
        openPaymentFor("R-8901");
        activity.getOnBackPressedDispatcher().onBackPressed();
        idleUntil(() -> isShown("proceed_to_payment_button"), 20000);
    }
}
