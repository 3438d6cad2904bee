package com.elterix.android.orders;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** A closed order's receipt e-mailed. */
@Config(qualifiers = "w360dp-h1600dp")
public class ClosedOrderTest extends OrderSteps {

    /** The receipt of a closed order is e-mailed to the address typed on the receipt screen. */
    @Test
    public void receiptIsEmailed() {
        openOrderByNumber("R-8001");
        idleUntil(() -> activity.findViewById(id("emailReceiptButton")) != null
                && activity.findViewById(id("emailReceiptButton")).isShown(), 20000);
        click(id("emailReceiptButton"));
        idleUntil(() -> activity.findViewById(id("receipt_email")) != null, 20000);
        typeInto(id("receipt_email"), "ana@example.com");
        click(id("receipt_send"));
        idleUntil(() -> order(8001).has("ReceiptsSent"), 20000);
        assertEquals("ana@example.com", order(8001).getAsJsonArray("ReceiptsSent").get(0).getAsString());
    }

    /**
     * A closed order's tip paid in cash, split in cents between its two employees (10.40 as 2.20
     * and 8.20): the shares add up to the tip to the cent, though not as exact Doubles, and it is paid.
     */
    @Test
    public void tipSplitInCentsIsPaidInCash() {
        openOrderByNumber("R-8073");
        idleUntil(() -> activity.findViewById(id("closedOrderV2Tips")) != null
                && activity.findViewById(id("closedOrderV2Tips")).isShown(), 20000);
        click(id("closedOrderV2Tips"));
        idleUntil(() -> activity.findViewById(id("tip_payment_cash")) != null, 20000);
        click(id("tip_payment_cash"));
        idleUntil(() -> activity.findViewById(id("closedOrderTipEditText")) != null, 20000);
        typeInto(id("closedOrderTipEditText"), "10.40");
        ViewGroup rows = activity.findViewById(id("tippable_items_container"));
        EditText first = rows.getChildAt(0).findViewById(id("employeeTipAmountEditText"));
        first.setText("2.20");
        idle();
        click(id("apply_payment_button"));

        idleUntil(() -> tips(8073) > 0, 20000);
        assertEquals(10.40, tips(8073), 0.001);
    }

    /** The sum of the order's tip lines on the stand-in. */
    private double tips(long id) {
        double sum = 0;
        for (JsonElement e : order(id).getAsJsonArray("Items")) {
            if (e.getAsJsonObject().get("Type").getAsLong() == 8) sum += e.getAsJsonObject().get("Price").getAsDouble();
        }
        return sum;
    }

    private JsonObject order(long id) {
        for (JsonObject o : server.rows("Orders")) {
            if (o.get("ID").getAsLong() == id) return o;
        }
        return null;
    }
}
