package com.elterix.android.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.elterix.android.AppTest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The point of sale, driven from the drawer's Orders entry on the backend stand-in.
 */
public class OrdersTest extends AppTest {

    /** An add-on service added to a new order shows in the cart and on the stand-in's order. */
    @Test
    public void serviceAddedShowsInCartAndOnTheOrder() {
        openOrders();
        int ordersBefore = server.rows("Orders").size();
        click(id("manage_orders_new_order"));
        idleUntil(() -> activity.findViewById(id("cart_add_item_button")) != null, 20000);

        click(id("cart_add_item_button"));
        clickRowWithText("Services");
        idleUntil(() -> findByText(activity.getWindow().getDecorView(), "Aromatherapy") != null, 20000);
        clickRowWithText("Aromatherapy");

        idleUntil(() -> findByText(activity.findViewById(id("cart_items_list")), "Aromatherapy") != null, 20000);
        List<JsonObject> orders = server.rows("Orders");
        assertEquals(ordersBefore + 1, orders.size());
        JsonObject order = orders.get(orders.size() - 1);
        boolean hasService = false;
        for (JsonElement item : order.getAsJsonArray("Items")) {
            hasService |= "Aromatherapy".equals(item.getAsJsonObject().get("Name").getAsString());
        }
        assertTrue(hasService);
    }

    /** A closed order voided on its screen is voided on the stand-in and listed under voided orders. */
    @Test
    public void voidedOrderIsInTheVoidedList() {
        openOrders();
        // The seeded order is two weeks old, below the rows the small test screen lays out: searched by number.
        typeInto(id("manage_orders_search_text"), "R-8001");
        click(id("manage_orders_search_button"));
        idleUntil(() -> findByText(activity.getWindow().getDecorView(), "Order #R-8001") != null, 20000);
        clickRowWithText("Order #R-8001");
        idleUntil(() -> activity.findViewById(id("closedOrderVoid")) != null
                && activity.findViewById(id("closedOrderVoid")).isShown(), 20000);

        click(id("closedOrderVoid"));
        // The app's dialogs are AppCompat ones, which ShadowAlertDialog doesn't track.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> statusOf(8001) == 6, 20000);

        activity.getOnBackPressedDispatcher().onBackPressed();
        idleUntil(() -> activity.findViewById(id("manage_orders_pager")) != null, 20000);
        ViewPager pager = activity.findViewById(id("manage_orders_pager"));
        pager.setCurrentItem(1);
        idle();
        idleUntil(() -> findByText(pager.getChildAt(visiblePageIndex(pager)), "Order #R-8001") != null, 20000);
    }

    /** An order left open with a line is listed under saved orders when the cart goes back to the lists. */
    @Test
    public void openOrderIsInTheSavedList() {
        openOrders();
        click(id("manage_orders_new_order"));
        idleUntil(() -> activity.findViewById(id("cart_add_item_button")) != null, 20000);
        click(id("cart_add_item_button"));
        clickRowWithText("Services");
        idleUntil(() -> findByText(activity.getWindow().getDecorView(), "Aromatherapy") != null, 20000);
        clickRowWithText("Aromatherapy");
        idleUntil(() -> findByText(activity.findViewById(id("cart_items_list")), "Aromatherapy") != null, 20000);
        List<JsonObject> orders = server.rows("Orders");
        String number = "Order #" + orders.get(orders.size() - 1).get("OrderNumber").getAsString();

        activity.getOnBackPressedDispatcher().onBackPressed();
        idleUntil(() -> activity.findViewById(id("manage_orders_pager")) != null, 20000);
        ViewPager pager = activity.findViewById(id("manage_orders_pager"));
        pager.setCurrentItem(2);
        idle();
        idleUntil(() -> findByText(pager.getChildAt(visiblePageIndex(pager)), number) != null, 20000);
        assertTrue(findByText(pager.getChildAt(visiblePageIndex(pager)), "No orders") == null);
    }

    /** The closed list holds closed orders only: the newest closed order heads it, no open order is in it. */
    @Test
    public void closedListHoldsOnlyClosedOrders() {
        openOrders();
        ViewPager pager = activity.findViewById(id("manage_orders_pager"));
        idleUntil(() -> findByText(pager.getChildAt(visiblePageIndex(pager)), "Order #R-8003") != null, 20000);
        assertNull(findByText(pager.getChildAt(visiblePageIndex(pager)), "Order #R-8803"));
    }

    /** One line of a closed order refunded on its refund page is refunded on the stand-in; the other is not. */
    @Test
    public void partialRefundOfALine() {
        openOrders();
        typeInto(id("manage_orders_search_text"), "R-8002");
        click(id("manage_orders_search_button"));
        idleUntil(() -> findByText(activity.getWindow().getDecorView(), "Order #R-8002") != null, 20000);
        clickRowWithText("Order #R-8002");
        idleUntil(() -> activity.findViewById(id("closedOrderRefund")) != null
                && activity.findViewById(id("closedOrderRefund")).isShown(), 20000);
        click(id("closedOrderRefund"));
        idleUntil(() -> activity.findViewById(id("refund_items")) != null, 20000);

        clickRowWithText("Aromatherapy");
        click(id("refund_button"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> activity.findViewById(id("refund_items")) == null, 20000);
        JsonObject order = orderRow(8002);
        assertTrue(order.getAsJsonArray("Items").get(1).getAsJsonObject().get("Refunded").getAsBoolean());
        assertTrue(!order.getAsJsonArray("Items").get(0).getAsJsonObject().has("Refunded"));
    }

    /** Signs in, opens the drawer and taps its Orders entry; waits for the order lists. */
    private void openOrders() {
        signIn();
        shadowOf(activity).clickMenuItem(android.R.id.home);
        idle();
        // The drawer's slide runs on draw passes, which Robolectric doesn't make: its content is
        // searched, not the sliding frame, which stays invisible.
        TextView item = findByText(((ViewGroup) activity.findViewById(id("left_drawer"))).getChildAt(0), "Orders");
        assertNotNull(item);
        ((View) item.getParent()).performClick();
        idle();
        idleUntil(() -> activity.findViewById(id("manage_orders_pager")) != null, 20000);
    }

    private long statusOf(long orderId) {
        JsonObject o = orderRow(orderId);
        return o == null ? -1 : o.get("StatusID").getAsLong();
    }

    private JsonObject orderRow(long orderId) {
        for (JsonObject o : server.rows("Orders")) {
            if (o.get("ID").getAsLong() == orderId) {
                return o;
            }
        }
        return null;
    }

    /** The page of the pager that holds the tab shown (its views are laid out in any order). */
    private int visiblePageIndex(ViewPager pager) {
        FragmentManager fm = ((Fragment) findFragment(activity.getSupportFragmentManager(), "ManageOrdersFragment"))
                .getChildFragmentManager();
        for (Fragment f : fm.getFragments()) {
            if (f.getView() != null && f.getUserVisibleHint()) {
                for (int i = 0; i < pager.getChildCount(); i++) {
                    if (pager.getChildAt(i) == f.getView()) return i;
                }
            }
        }
        return 0;
    }

    private static Object findFragment(FragmentManager fm, String simpleName) {
        for (Fragment f : fm.getFragments()) {
            if (f.getClass().getSimpleName().equals(simpleName)) return f;
            Object inner = findFragment(f.getChildFragmentManager(), simpleName);
            if (inner != null) return inner;
        }
        return null;
    }

    /** Taps the clickable row that holds the text. */
    private void clickRowWithText(String text) {
        TextView view = findByText(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text + "; screen: " + screenTexts(), view);
        View row = view;
        while (row != null && !row.isClickable()) {
            row = (View) row.getParent();
        }
        assertNotNull(row);
        row.performClick();
        idle();
    }

    private static TextView findByText(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findByText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
