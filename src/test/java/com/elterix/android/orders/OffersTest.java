/*
 * Opens an open order's cart, follows its service line's Offers row to a series and buys it, then
 * checks the stored order: the second item is of type 6, the first payment has MethodID 5 and is
 * tied to the service line's ID, and the customer's series rows have four left.
 */
package com.elterix.android.orders;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** A service line's offers in the cart; a series bought there pays the line (Sofia's open order R-8701). */
@Config(qualifiers = "w360dp-h1600dp")
public class OffersTest extends OrderSteps {

    @Test
    public void seriesBoughtFromTheOffersPaysTheLine() {
        openOrderByNumber("R-8701");
        // The Offers text is searched only inside the cart list, so the same text elsewhere on
        // screen does not end the wait.
        idleUntil(() -> find(activity.findViewById(id("cart_items_list")), "Offers") != null, 20000);
        tapRow("Offers");
        idleUntil(() -> find(activity.getWindow().getDecorView(), "Five Swedish Massages") != null, 20000);
        tapRow("Five Swedish Massages");
        idleUntil(() -> find(activity.getWindow().getDecorView(), "Paid with series Five Swedish Massages") != null, 20000);
        idleUntil(() -> "$425.00".equals(text("cart_balance_due_value")), 20000);
        // The get() throws if no stored order has ID 8701, so the test fails here.
        JsonObject order = server.rows("Orders").stream().filter(o -> o.get("ID").getAsLong() == 8701).findFirst().get();
        JsonObject service = order.getAsJsonArray("Items").get(0).getAsJsonObject();
        JsonObject payment = order.getAsJsonArray("Payments").get(0).getAsJsonObject();
        assertEquals(6, order.getAsJsonArray("Items").get(1).getAsJsonObject().get("Type").getAsLong());
        assertEquals(5, payment.get("MethodID").getAsLong());
        assertEquals(service.get("ID"), payment.get("ForOrderItemID"));
        // Every series row of customer 5003 must show four remaining; if there is no such row,
        // nothing is checked.
        for (JsonElement e : server.rows("CustomerSeries")) {
            if (e.getAsJsonObject().get("CustomerID").getAsLong() == 5003) {
                assertEquals(4, e.getAsJsonObject().get("QuantityRemaining").getAsLong());
            }
        }
    }
}
