package com.elterix.android.orders;

import static org.junit.Assert.assertNotNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elterix.android.AppTest;
import com.elterix.android.api.BookerRepository;
import com.elterix.bookerandroid.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Proxy;
import java.util.List;

import kotlin.jvm.JvmClassMappingKt;

/** The steps the payment tests share: open an order's payment from the orders page, read the stand-in's order. */
public abstract class PaymentSteps extends AppTest {

    /** The text of the last toast shown (the app's toasts are a custom view). */
    protected String lastToastText() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        assertNotNull("no toast shown", toast);
        List<String> texts = new java.util.ArrayList<>();
        collectTexts(toast.getView(), texts);
        return String.join(" ", texts);
    }

    /** The session's repository, keeping argument {@code index} of each call to {@code method} in {@code sent}. */
    protected static BookerRepository recordingRepository(String method, int index, List<Object> sent) {
        BookerRepository repository = org.koin.core.context.GlobalContext.INSTANCE.get()
                .getOrCreateScope("SESSION", org.koin.core.qualifier.QualifierKt.named("SESSION"), null)
                .get(JvmClassMappingKt.getKotlinClass(BookerRepository.class), null, null);
        return (BookerRepository) Proxy.newProxyInstance(BookerRepository.class.getClassLoader(),
                new Class<?>[] {BookerRepository.class}, (proxy, called, args) -> {
                    if (called.getName().equals(method)) sent.add(args[index]);
                    return called.invoke(repository, args);
                });
    }

    protected boolean isShown(String viewId) {
        View view = activity.findViewById(id(viewId));
        return view != null && view.isShown();
    }

    protected CharSequence layoutError(String layoutId) {
        return ((com.google.android.material.textfield.TextInputLayout) activity.findViewById(id(layoutId))).getError();
    }

    /**
     * Signs in, opens the orders page from the drawer, taps an open order of the list (its cart
     * opens) and taps the cart's pay button.
     */
    protected void openPaymentFor(String orderNumber) {
        signIn();
        openOrderPayment(orderNumber);
    }

    /**
     * Signs in at Hillcrest (POS v1, card processor 3); the first point of sale takes payment on the
     * register picked (here: created) in settings.
     */
    protected void signInAtHillcrest() {
        signIn("elmstone-hillcrest", USER, PASSWORD);
        idleUntil(() -> currentPage() != null && !currentPage().getClass().getSimpleName().startsWith("Login"), 30000);
        openFromDrawer("Settings");
        click(id("cash_register_button"));
        clickRowWithText("Add");
        click(id("register_create_button"));
        idleUntil(() -> server.rows("CashRegisters").stream().anyMatch(r -> r.get("LocationID").getAsLong() == 1002), 10000);
    }

    /** A stroke across the signature pad, as a finger draws it. */
    protected void sign(View pad) {
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 30, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 60, 30, 0));
        idle();
    }

    /** Opens the orders page from the drawer, the open order's cart and its payment. */
    protected void openOrderPayment(String orderNumber) {
        openOrder(orderNumber);
        // An order already in payment with a payment on it goes straight on to the method picker.
        String cash = activity.getString(R.string.payment_type_cash);
        idleUntil(() -> findByText(activity.getWindow().getDecorView(), cash) != null || isShown("proceed_to_payment_button"), 20000);
        if (isShown("proceed_to_payment_button")) {
            click(id("proceed_to_payment_button"));
        }
        idleUntil(() -> findByText(activity.getWindow().getDecorView(), cash) != null, 20000);
    }

    /** Opens the orders page from the drawer and the order found by its number. */
    protected void openOrder(String orderNumber) {
        openFromDrawer("Orders");
        idleUntil(() -> activity.findViewById(id("manage_orders_pager")) != null, 20000);
        typeInto(id("manage_orders_search_text"), orderNumber);
        click(id("manage_orders_search_button"));
        idleUntil(() -> findByText(activity.getWindow().getDecorView(), "Order #" + orderNumber) != null, 20000);
        clickRowWithText("Order #" + orderNumber);
    }

    protected JsonObject order(long orderId) {
        for (JsonObject o : server.rows("Orders")) {
            if (o.get("ID").getAsLong() == orderId) return o;
        }
        throw new AssertionError("no order " + orderId);
    }

    protected long statusOf(long orderId) {
        return order(orderId).get("StatusID").getAsLong();
    }

    /** The amount a text view shows, e.g. "$95.00". */
    protected double amountIn(int viewId) {
        String text = ((TextView) activity.findViewById(viewId)).getText().toString();
        return Double.parseDouble(text.replaceAll("[^0-9.]", ""));
    }

    protected JsonObject lastPayment(long orderId) {
        List<JsonElement> payments = order(orderId).getAsJsonArray("Payments").asList();
        return payments.get(payments.size() - 1).getAsJsonObject();
    }

    /** The order's tip on the stand-in: the sum of its tip items. */
    protected double tipOf(long orderId) {
        double tip = 0;
        for (JsonElement ie : order(orderId).getAsJsonArray("Items")) {
            JsonObject item = ie.getAsJsonObject();
            if (item.get("Type").getAsLong() == 8) tip += item.get("Price").getAsDouble() * item.get("Quantity").getAsDouble();
        }
        return tip;
    }

    /** Taps the clickable row that holds the text. */
    protected void clickRowWithText(String text) {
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

    protected static TextView findByText(View view, String text) {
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
