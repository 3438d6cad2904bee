package com.elterix.android.orders;

import static org.junit.Assert.assertEquals;

import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.elterix.bookerandroid.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Gifts, memberships (with a card on file) and specials added to an order from the cart. */
@Config(qualifiers = "w360dp-h1600dp")
public class OrderAddMoreTest extends OrderSteps {

    /** A gift certificate from a template, with an amount, is a line of the order and adds to its total. */
    @Test
    public void giftCertificateIsALineOfTheOrder() {
        newOrder();
        click(id("cart_add_item_button"));
        tapRow("Gifts");
        idleUntil(() -> find(activity.getWindow().getDecorView(), "Birthday") != null, 20000);
        tapRow("Birthday");
        typeInto(id("gift_certificate_from"), "Ana");
        typeInto(id("gift_certificate_to"), "Ben");
        typeInto(id("gift_certificate_amount"), "5000");
        click(id("gift_certificate_add"));
        idleUntil(() -> activity.findViewById(id("cart_add_item_button")) != null, 20000);
        JsonObject item = lastOrder().getAsJsonArray("Items").get(0).getAsJsonObject();
        assertEquals(3, item.get("Type").getAsLong());
        assertEquals(50.0, item.get("Price").getAsDouble(), 0.001);
        idleUntil(() -> "$50.00".equals(text("cart_total_value")), 20000);
    }

    /** A gift card's amount cleared to zero and then set by a preset button is that preset alone. */
    @Test
    public void giftCardPresetAfterClearedAmount() {
        newOrder();
        click(id("cart_add_item_button"));
        tapRow("Gifts");
        idleUntil(() -> activity.findViewById(id("gift_enter_code")) != null, 20000);
        tapRow(activity.getString(R.string.gift_card));
        typeInto(id("gift_enter_code"), "CARD-7788");
        typeInto(id("gift_card_amount"), "3000");
        typeInto(id("gift_card_amount"), "0");
        click(id("gift_card_amount_20"));
        click(id("add_to_cart_gift_card"));
        idleUntil(() -> activity.findViewById(id("cart_add_item_button")) != null, 20000);
        JsonObject item = lastOrder().getAsJsonArray("Items").get(0).getAsJsonObject();
        assertEquals(20.0, item.get("Price").getAsDouble(), 0.001);
    }

    /** A customer without a card saves one from the membership screen; the membership is then two lines of the order. */
    @Test
    public void membershipWithACardSavedOnFile() {
        newOrder();
        attachCustomer("Sofia Alvarez");
        click(id("cart_add_item_button"));
        tapRow("Memberships");
        // A membership's row is titled by its level.
        idleUntil(() -> find(activity.getWindow().getDecorView(), "Silver") != null, 20000);
        tapRow("Silver");
        idleUntil(() -> activity.findViewById(id("add_card_to_file_layout")) != null, 20000);
        click(id("add_card_to_file_layout"));
        idleUntil(() -> activity.findViewById(id("add_card_number")) != null, 20000);
        typeInto(id("add_card_name"), "Sofia Alvarez");
        typeInto(id("add_card_number"), "4111 1111 1111 1111");
        typeInto(id("add_card_expiry"), "12/30");
        typeInto(id("add_card_cvv"), "123");
        typeInto(id("add_card_zip"), "10001");
        click(id("add_card_save"));
        idleUntil(() -> activity.findViewById(id("add_card_number")) == null, 20000);
        boolean saved = false;
        for (JsonObject c : server.rows("CustomerCreditCards")) saved |= c.get("CustomerID").getAsLong() == 5003;
        assertTrue(saved);
        click(id("add_to_cart"));
        idleUntil(() -> activity.findViewById(id("cart_add_item_button")) != null, 20000);
        int membershipLines = 0;
        for (JsonElement e : lastOrder().getAsJsonArray("Items")) {
            long type = e.getAsJsonObject().get("Type").getAsLong();
            if (type == 10 || type == 11) membershipLines++;
        }
        assertEquals(2, membershipLines);
        // The cart charges both: the initiation fee and the first payment.
        idleUntil(() -> "$104.00".equals(text("cart_total_value")), 20000);
    }

    /** For a member, her level's row says she is enrolled instead of opening the membership. */
    @Test
    public void memberIsToldSheIsEnrolledInHerLevel() {
        newOrder();
        attachCustomer("Olivia Bennett");
        click(id("cart_add_item_button"));
        tapRow("Memberships");
        idleUntil(() -> find(activity.getWindow().getDecorView(), "Silver") != null, 20000);
        tapRow("Silver");
        assertEquals("Olivia Bennett " + activity.getString(R.string.enrolled_memberships), ShadowToast.getTextOfLatestToast());
    }

    /** A special for a line of the order takes its amount off that line and off the cart's total. */
    @Test
    public void specialTakesItsAmountOffTheLine() {
        newOrder();
        addItem("Services", "Aromatherapy");
        click(id("cart_add_item_button"));
        tapRow("Specials");
        idleUntil(() -> find(activity.getWindow().getDecorView(), "Aromatherapy treat") != null, 20000);
        tapRow("Aromatherapy treat");
        idleUntil(() -> "$10.00".equals(text("cart_total_value")), 20000);
        assertEquals(10.0, lastOrder().getAsJsonArray("Items").get(0).getAsJsonObject().get("Price").getAsDouble(), 0.001);
    }

    private void attachCustomer(String name) {
        click(id("click_area"));
        typeInto(id("customer_search_text"), name.split(" ")[0]);
        idleUntil(() -> find(activity.getWindow().getDecorView(), name) != null, 20000);
        tapRow(name);
        idleUntil(() -> name.equals(text("order_customer_name")), 20000);
    }
}
