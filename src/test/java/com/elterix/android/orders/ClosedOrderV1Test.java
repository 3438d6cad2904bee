package com.elterix.android.orders;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A closed order on POS version 1: its refund and its card payment's signature. */
@Config(qualifiers = "w360dp-h1600dp")
public class ClosedOrderV1Test extends OrderSteps {

    @Before
    public void posVersion1() {
        server.usePosV1();
    }

    /** On POS version 1 the whole order is refunded, to the method chosen. */
    @Test
    public void v1RefundOfTheWholeOrder() {
        openV1Order("R-8002");
        // Version 1 offers the refund once the order's refund items are in: the button turns blue.
        int blue = activity.getColor(activity.getResources().getIdentifier("booker_blue", "color", activity.getPackageName()));
        idleUntil(() -> activity.findViewById(id("closedOrderRefund")) != null
                && ((TextView) activity.findViewById(id("closedOrderRefund"))).getCurrentTextColor() == blue, 20000);
        click(id("closedOrderRefund"));
        idleUntil(() -> activity.findViewById(id("refund_v1_methods")) != null
                && ((ViewGroup) activity.findViewById(id("refund_v1_methods"))).getChildCount() > 0, 20000);
        click(id("refund_v1_button"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> order(8002).has("Refunds"), 20000);
        JsonObject refund = order(8002).getAsJsonArray("Refunds").get(0).getAsJsonObject();
        assertEquals(140.0, refund.get("Amount").getAsDouble(), 0.001);
        assertEquals(4, refund.get("MethodID").getAsLong());
    }

    /** Rejecting a card payment's signature voids the order. */
    @Test
    public void rejectedSignatureVoidsTheOrder() {
        openV1Order("R-8003");
        // The payments are listed under the paid amount, once it is opened.
        idleUntil(() -> activity.findViewById(id("closed_cart_deposit_paid_layout")) != null
                && activity.findViewById(id("closed_cart_deposit_paid_layout")).isShown(), 20000);
        if (activity.findViewById(id("viewSignature")) == null || !activity.findViewById(id("viewSignature")).isShown()) {
            click(id("closed_cart_deposit_paid_layout"));
        }
        idleUntil(() -> activity.findViewById(id("viewSignature")) != null
                && activity.findViewById(id("viewSignature")).isShown(), 20000);
        click(id("viewSignature"));
        idleUntil(() -> activity.findViewById(id("signature_reject")) != null, 20000);
        click(id("signature_reject"));
        idleUntil(() -> order(8003).get("StatusID").getAsLong() == 6, 20000);
    }

    /** Signs in, picks the device's cash register in the settings (version 1 asks for it) and opens the order. */
    private void openV1Order(String number) {
        signIn();
        openFromDrawer("Settings");
        click(id("cash_register_button"));
        idleUntil(() -> activity.findViewById(id("register_list")) != null
                && ((ListView) activity.findViewById(id("register_list"))).getCount() > 0, 20000);
        ListView registers = activity.findViewById(id("register_list"));
        registers.performItemClick(registers.getChildAt(0), 0, registers.getItemIdAtPosition(0));
        openOrdersFromDrawer();
        typeInto(id("manage_orders_search_text"), number);
        click(id("manage_orders_search_button"));
        idleUntil(() -> find(activity.getWindow().getDecorView(), "Order #" + number) != null, 20000);
        tapRow("Order #" + number);
    }

    private JsonObject order(long id) {
        for (JsonObject o : server.rows("Orders")) {
            if (o.get("ID").getAsLong() == id) return o;
        }
        return null;
    }
}
