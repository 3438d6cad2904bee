package com.elterix.android.orders;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.elterix.bookerandroid.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * An order changed on another device meanwhile (the test plays that device on the
 * stand-in): the server refuses this device's change with an invalid order state, and the order
 * state handler asks and takes the user to where the order now is.
 */
public class OrderStateConflictTest extends PaymentSteps {

    /** Closed elsewhere while cash is taken here: the closed order opens. */
    @Test
    public void closedElsewhereOpensTheClosedOrder() {
        payCashAfter("R-8801", () -> server.closeOrderElsewhere(8801));
        confirm(R.string.error_order_order_state_closed);
        idleUntil(() -> isShown("emailReceiptButton"), 20000);
        assertEquals(1, order(8801).getAsJsonArray("Payments").size());
    }

    /** Taken back into management elsewhere while cash is taken here: back to the cart, nothing paid. */
    @Test
    public void inManagementElsewhereReturnsToTheCart() {
        payCashAfter("R-8802", () -> server.setOrderStateElsewhere(8802, 1));
        confirm(R.string.state_in_management_error);
        idleUntil(() -> isShown("cart_add_item_button"), 20000);
        assertEquals(0, order(8802).getAsJsonArray("Payments").size());
    }

    /** Put in payment elsewhere (with a payment on it) while a line's price is edited here: the payments open. */
    @Test
    public void inPaymentElsewhereOpensThePayments() {
        signIn();
        openOrder("R-8803");
        idleUntil(() -> findByText(activity.getWindow().getDecorView(), "Swedish Massage") != null, 20000);
        clickRowWithText("Swedish Massage");
        idleUntil(() -> isShown("edit_order_item_price_edittext"), 20000);
        typeInto(id("edit_order_item_price_edittext"), "80.00");
        server.setOrderStateElsewhere(8803, 2);
        click(id("edit_order_item_action_save"));
        confirm(R.string.state_in_payment_error_continue);
        String cash = activity.getString(R.string.payment_type_cash);
        idleUntil(() -> findByText(activity.getWindow().getDecorView(), cash) != null, 20000);
        assertEquals(95.0, order(8803).getAsJsonArray("Items").get(0).getAsJsonObject().get("Price").getAsDouble(), 0.001);
    }

    private void payCashAfter(String orderNumber, Runnable elsewhere) {
        openPaymentFor(orderNumber);
        clickRowWithText(activity.getString(R.string.payment_type_cash));
        idleUntil(() -> isShown("cash_payment_edit_text"), 20000);
        typeInto(id("cash_payment_edit_text"), "20.00");
        elsewhere.run();
        click(id("apply_payment_button"));
    }

    /** Waits for the handler's question and answers Yes. */
    private void confirm(int message) {
        String text = activity.getString(message);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null, 20000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
