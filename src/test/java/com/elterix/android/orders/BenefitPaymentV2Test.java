package com.elterix.android.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.TextView;

import com.elterix.bookerandroid.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

/**
 * Series and membership benefits v2 (the location looks services up by benefit): the
 * items ticked on the benefits' checklists, applied in one request.
 */
public class BenefitPaymentV2Test extends PaymentSteps {

    /** Olivia's series pays the aromatherapy and her membership the Swedish massage; the hot stone massage is left. */
    @Test
    public void seriesAndMembershipPayTheirItems() {
        openBenefits("R-8501");
        tick("customer_series_list", "Aromatherapy");
        tick("customer_membership_list", "Swedish Massage");
        click(id("apply_payment_button"));

        idleUntil(() -> order(8501).getAsJsonArray("Payments").size() == 2, 20000);
        JsonObject series = null, membership = null;
        for (JsonElement e : order(8501).getAsJsonArray("Payments")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("MethodID").getAsLong() == 5) series = p; else membership = p;
        }
        assertEquals(15.0, series.get("Amount").getAsDouble(), 0.001);
        assertEquals(8552, series.get("ForOrderItemID").getAsLong());
        assertEquals(10, membership.get("MethodID").getAsLong());
        assertEquals(95.0, membership.get("Amount").getAsDouble(), 0.001);
        assertEquals(2, server.rows("CustomerSeries").get(1).get("QuantityRemaining").getAsLong());
        assertEquals(0, server.rows("CustomerMemberships").get(0).get("QuantityRemaining").getAsLong());
        // Back on the method picker, the balance left is the hot stone massage.
        idleUntil(() -> findByText(activity.getWindow().getDecorView(), activity.getString(R.string.payment_type_cash)) != null, 20000);
        assertTrue(screenTexts().toString(), String.join(" ", screenTexts()).contains("125.00"));
        // The Swedish massage paid by Silver is offered to no series: no benefit is left for the order.
        clickRowWithText(activity.getString(R.string.payment_type_series_and_memberships));
        assertEquals(activity.getString(R.string.store_credit_no_applicable_payment, "Olivia Bennett"), lastToastText());
    }

    /** An item ticked under the series can't be ticked under the membership too, until it is unticked. */
    @Test
    public void anItemIsPaidByOneBenefit() {
        openBenefits("R-8501");
        tick("customer_series_list", "Swedish Massage");
        assertFalse(item("customer_membership_list", "Swedish Massage").isEnabled());
        tick("customer_series_list", "Swedish Massage");
        assertTrue(item("customer_membership_list", "Swedish Massage").isEnabled());
    }

    /** On an order built in the cart, the aromatherapy added there can be ticked under Olivia's series. */
    @Test
    public void lineAddedInTheCartIsTickedUnderTheSeries() {
        signIn();
        openFromDrawer("Orders");
        idleUntil(() -> activity.findViewById(id("manage_orders_new_order")) != null, 20000);
        click(id("manage_orders_new_order"));
        idleUntil(() -> activity.findViewById(id("cart_add_item_button")) != null, 20000);
        click(id("click_area"));
        typeInto(id("customer_search_text"), "Olivia");
        idleUntil(() -> findByText(activity.getWindow().getDecorView(), "Olivia Bennett") != null, 20000);
        clickRowWithText("Olivia Bennett");
        idleUntil(() -> findByText(activity.findViewById(id("order_customer_name")), "Olivia Bennett") != null, 20000);
        click(id("cart_add_item_button"));
        clickRowWithText("Services");
        idleUntil(() -> findByText(activity.getWindow().getDecorView(), "Aromatherapy") != null, 20000);
        clickRowWithText("Aromatherapy");
        idleUntil(() -> findByText(activity.findViewById(id("cart_items_list")), "Aromatherapy") != null, 20000);
        click(id("proceed_to_payment_button"));
        idleUntil(() -> findByText(activity.getWindow().getDecorView(), activity.getString(R.string.payment_type_series_and_memberships)) != null, 20000);
        clickRowWithText(activity.getString(R.string.payment_type_series_and_memberships));
        idleUntil(() -> isShown("customer_series_list"), 20000);
        clickRowWithText("Relax Trio");
        tick("customer_series_list", "Aromatherapy");
        assertTrue(((CheckBox) item("customer_series_list", "Aromatherapy")).isChecked());
    }

    /** Opens the order's series and membership benefits with both lists expanded. */
    private void openBenefits(String orderNumber) {
        openPaymentFor(orderNumber);
        clickRowWithText(activity.getString(R.string.payment_type_series_and_memberships));
        idleUntil(() -> isShown("customer_series_list"), 20000);
        clickRowWithText("Relax Trio");
        clickRowWithText("Silver");
    }

    private TextView item(String listId, String text) {
        return findByText(activity.findViewById(id(listId)), text);
    }

    private void tick(String listId, String text) {
        item(listId, text).performClick();
        idle();
    }
}
