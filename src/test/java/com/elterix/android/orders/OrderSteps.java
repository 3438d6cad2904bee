package com.elterix.android.orders;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elterix.android.AppTest;
import com.google.gson.JsonObject;

/** The steps the order tests share: a new order from the drawer, adding to it, reading the cart. */
public abstract class OrderSteps extends AppTest {

    protected void newOrder() {
        openOrders();
        click(id("manage_orders_new_order"));
        idleUntil(() -> activity.findViewById(id("cart_add_item_button")) != null, 20000);
    }

    /** Signs in and opens the order lists from the drawer. */
    protected void openOrders() {
        signIn();
        shadowOf(activity).clickMenuItem(android.R.id.home);
        idle();
        // The drawer's slide runs on draw passes, which Robolectric doesn't make: its content is searched.
        TextView item = find(((ViewGroup) activity.findViewById(id("left_drawer"))).getChildAt(0), "Orders");
        ((View) item.getParent()).performClick();
        idleUntil(() -> activity.findViewById(id("manage_orders_new_order")) != null, 20000);
    }

    /** Finds an order by its number in the lists' search and opens it. */
    protected void openOrderByNumber(String number) {
        openOrders();
        typeInto(id("manage_orders_search_text"), number);
        click(id("manage_orders_search_button"));
        idleUntil(() -> find(activity.getWindow().getDecorView(), "Order #" + number) != null, 20000);
        tapRow("Order #" + number);
    }

    protected void addItem(String menu, String name) {
        click(id("cart_add_item_button"));
        tapRow(menu);
        idleUntil(() -> find(activity.getWindow().getDecorView(), name) != null, 20000);
        tapRow(name);
        idleUntil(() -> find(activity.findViewById(id("cart_items_list")), name) != null, 20000);
    }

    protected JsonObject lastOrder() {
        java.util.List<JsonObject> orders = server.rows("Orders");
        return orders.get(orders.size() - 1);
    }

    /** The shown text of a view, its no-break spaces as plain ones. */
    protected String text(String viewId) {
        TextView view = activity.findViewById(id(viewId));
        return view == null || !view.isShown() ? null : view.getText().toString().replace('\u00a0', ' ');
    }

    protected void tapRow(String text) {
        TextView view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text + "; screen: " + screenTexts(), view);
        View row = view;
        while (row != null && !row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        idle();
    }

    protected static TextView find(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
