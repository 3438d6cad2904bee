package com.elterix.android.orders;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Issue 9: a closed order's receipt e-mailed. */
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

    private JsonObject order(long id) {
        for (JsonObject o : server.rows("Orders")) {
            if (o.get("ID").getAsLong() == id) return o;
        }
        return null;
    }
}
