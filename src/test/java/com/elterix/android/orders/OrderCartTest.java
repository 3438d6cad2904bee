package com.elterix.android.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The open order's cart, its lines and totals, from the drawer's Orders entry. The
 * screen is tall enough that the add menu and the totals are laid out without scrolling.
 */
@Config(qualifiers = "w360dp-h1600dp")
public class OrderCartTest extends OrderSteps {

    /** A product and a service added to a new order are its lines; the cart adds them up with the product's tax. A regular service is added as an add-on is. */
    @Test
    public void productAndServiceAddUpInTheCartTotal() {
        newOrder();
        // Back from an adding screen returns to the cart.
        click(id("cart_add_item_button"));
        tapRow("Products");
        idleUntil(() -> activity.findViewById(id("products_list")) != null, 20000);
        activity.getOnBackPressedDispatcher().onBackPressed();
        idleUntil(() -> activity.findViewById(id("cart_add_item_button")) != null, 20000);
        addItem("Products", "Calming Body Oil");
        addItem("Services", "Aromatherapy");
        idleUntil(() -> "$45.49".equals(text("cart_total_value")), 20000);
        assertEquals(2, lastOrder().getAsJsonArray("Items").size());
        assertEquals("$43.00", text("cart_subtotal_value"));
        assertEquals("$2.49", text("cart_taxes_value"));
        assertEquals("$45.49", text("cart_balance_due_value"));
        // The service list holds the location's services beside its add-ons.
        addItem("Services", "Classic Manicure");
        assertEquals(4004, lastOrder().getAsJsonArray("Items").get(2).getAsJsonObject().get("ParentObjectID").getAsLong());
    }

    /** A new price typed on the edit screen overrides the line's price on the order and in the cart. */
    @Test
    public void priceOverrideIsSavedOnTheLine() {
        newOrder();
        addItem("Services", "Aromatherapy");
        tapRow("Aromatherapy");
        idleUntil(() -> activity.findViewById(id("edit_order_item_price_edittext")) != null, 20000);
        typeInto(id("edit_order_item_price_edittext"), "10.00");
        click(id("edit_order_item_action_save"));
        idleUntil(() -> "$10.00".equals(text("cart_total_value")), 20000);
        JsonObject item = lastOrder().getAsJsonArray("Items").get(0).getAsJsonObject();
        assertEquals(10.0, item.get("Price").getAsDouble(), 0.001);
        assertEquals(15.0, item.get("OriginalPrice").getAsDouble(), 0.001);
        // The overridden line, opened again, shows its override.
        tapRow("Aromatherapy");
        idleUntil(() -> text("edit_price_adjustment_label") != null, 20000);
        assertTrue(text("edit_price_adjustment_label"), text("edit_price_adjustment_label").startsWith(activity.getString(com.elterix.bookerandroid.R.string.override_applied))
                && text("edit_price_adjustment_label").contains("5.00"));
    }

    /** Removing a line after confirming leaves the order without it. */
    @Test
    public void removedLineLeavesTheOrder() {
        newOrder();
        addItem("Services", "Aromatherapy");
        tapRow("Aromatherapy");
        idleUntil(() -> activity.findViewById(id("remove_edit_order_item_btn")) != null, 20000);
        click(id("remove_edit_order_item_btn"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> lastOrder().getAsJsonArray("Items").size() == 0, 20000);
        idleUntil(() -> find(activity.getWindow().getDecorView(), "Aromatherapy") == null
                && activity.findViewById(id("cart_add_item_button")) != null, 20000);
    }

    /** A customer found from the cart's customer block is on the order; a series sold to them is a line of it. */
    @Test
    public void customerAndSeriesOnTheOrder() {
        newOrder();
        click(id("click_area"));
        typeInto(id("customer_search_text"), "Sofia");
        idleUntil(() -> find(activity.getWindow().getDecorView(), "Sofia Alvarez") != null, 20000);
        tapRow("Sofia Alvarez");
        idleUntil(() -> "Sofia Alvarez".equals(text("order_customer_name")), 20000);
        assertEquals(5003, lastOrder().get("CustomerID").getAsLong());
        addItem("Series", "Five Swedish Massages");
        idleUntil(() -> "$425.00".equals(text("cart_total_value")), 20000);
        assertEquals("Five Swedish Massages", lastOrder().getAsJsonArray("Items").get(0).getAsJsonObject().get("Name").getAsString());
    }

    /** A new customer typed in from the cart's customer block is stored and put on the order; the cart names them. */
    @Test
    public void newCustomerFromTheCartIsOnTheOrder() {
        newOrder();
        click(id("click_area"));
        idleUntil(() -> activity.findViewById(id("new_customer_button")) != null, 20000);
        click(id("new_customer_button"));
        idleUntil(() -> activity.findViewById(id("customer_first_name")) != null, 20000);
        typeInto(id("customer_first_name"), "Wilhelmina");
        typeInto(id("customer_last_name"), "Ashdown");
        typeInto(id("customer_email"), "w.ashdown@mail.test");
        typeInto(id("customer_phone"), "2125550466");
        click(id("order_customer_save"));
        idleUntil(() -> "Wilhelmina Ashdown".equals(text("order_customer_name")) && activity.findViewById(id("cart_add_item_button")) != null, 20000);
        long id = lastOrder().get("CustomerID").getAsLong();
        assertTrue(server.rows("Customers").stream().anyMatch(c -> c.get("CustomerID").getAsLong() == id
                && "Wilhelmina".equals(c.get("FirstName").getAsString()) && "Ashdown".equals(c.get("LastName").getAsString())));
    }

    /** A suggested tip given to an employee becomes a tip line of the order for that employee. */
    @Test
    public void suggestedTipForAnEmployee() {
        newOrder();
        addItem("Services", "Aromatherapy");
        click(id("cart_add_item_button"));
        tapRow("Tip");
        idleUntil(() -> activity.findViewById(id("tip_pos2_apply_button")) != null, 20000);
        click(id("tip_pos2_option1"));
        Spinner employee = findSpinner(activity.findViewById(id("tip_pos2_list")));
        employee.setSelection(1);
        idle();
        click(id("tip_pos2_apply_button"));
        idleUntil(() -> activity.findViewById(id("cart_add_item_button")) != null, 20000);
        JsonObject tip = null;
        for (JsonElement e : lastOrder().getAsJsonArray("Items")) {
            if (e.getAsJsonObject().get("Type").getAsLong() == 8) tip = e.getAsJsonObject();
        }
        assertNotNull(tip);
        assertEquals(2.25, tip.get("Price").getAsDouble(), 0.001);
        assertTrue(tip.has("EmployeeID"));
    }

    private static Spinner findSpinner(View view) {
        if (view instanceof Spinner) {
            return (Spinner) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Spinner found = findSpinner(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

}
