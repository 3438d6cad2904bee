package com.elterix.android.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.elterix.android.AppTest;
import com.elterix.bookerandroid.R;
import com.galrelor.cardpresent.config.Configuration;
import com.galrelor.cardpresent.interfaces.ConnectionStatus;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * A card-present payment on the simulated reader, from the app's start: the reader
 * is connected in Settings, then an order's Pay → Card reader → amount → review with a custom tip → the reader
 * collects → the charge is sent on to the order.
 */
public class ReaderPaymentTest extends AppTest {

    /** The SDK's Terminal is a process-wide singleton: each test starts without the previous one's. */
    @Before
    public void newProcessTerminal() throws Exception {
        Field instance = com.stripe.stripeterminal.Terminal.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static final String SERIAL = "CHB204909005931";

    @Test
    public void readerPaysTheOrder() {
        allowBluetoothAndSignIn();
        openFromDrawer("Settings");
        click(id("credit_card_swiper_button"));
        connectReader();

        openReaderPaymentFor("R-8051");
        waitFor(() -> isShown("payment_amount"));
        click(id("next"));
        waitFor(() -> isShown("cc_tips_layout4"));
        click(id("cc_tips_layout4"));
        waitFor(() -> isShown("custom_tip_edit_text"));
        typeInto(id("custom_tip_edit_text"), "10.00");
        click(id("proceed_button"));

        waitFor(() -> order(8051).get("StatusID").getAsLong() == 2);
        List<JsonElement> payments = order(8051).getAsJsonArray("Payments").asList();
        JsonObject payment = payments.get(payments.size() - 1).getAsJsonObject();
        assertEquals(1, payment.get("MethodID").getAsLong());
        assertEquals(125.0, payment.get("Amount").getAsDouble(), 0.001);
        assertEquals(10.0, payment.get("TipAmount").getAsDouble(), 0.001);
        assertEquals("4242", payment.get("CardLast4").getAsString());
        JsonObject external = payment.getAsJsonObject("External");
        assertTrue(external.get("AuthCode").getAsString().matches("\\d{6}"));
        waitFor(() -> shows(activity.getString(R.string.ngp_payment_complete)));
    }

    /**
     * With no reader connected, the card-reader method opens the reader connection first and comes
     * back to the amount; more than the balance, or no amount, gets the range message and Next stays.
     */
    @Test
    public void connectsTheReaderFromThePaymentAndChecksTheAmount() {
        allowBluetoothAndSignIn();
        openReaderPaymentFor("R-8052");
        connectReader();
        waitFor(() -> isShown("payment_amount"));
        String message = activity.getString(R.string.payment_amount_range_error);

        typeInto(id("payment_amount"), "9999.00");
        assertEquals(message, String.valueOf(amountError()));
        click(id("next"));
        assertTrue(isShown("payment_amount"));

        typeInto(id("payment_amount"), "");
        assertEquals(message, String.valueOf(amountError()));
        typeInto(id("payment_amount"), "25.00");
        assertEquals(null, amountError());
    }

    /** A keyed card (no reader) for part of the balance: its details, the saved-card summary, Pay; the balance falls by it. */
    @Test
    public void keyedCardPaysPartOfTheOrder() {
        payByKeyedCard("R-8053", "4111111111111111");
        waitFor(() -> !order(8053).getAsJsonArray("Payments").isEmpty());
        JsonObject payment = order(8053).getAsJsonArray("Payments").get(0).getAsJsonObject();
        assertEquals(40.0, payment.get("Amount").getAsDouble(), 0.001);
        assertEquals("1111", payment.get("CardLast4").getAsString());
        assertEquals(5, order(8053).get("StatusID").getAsLong());
        waitFor(() -> shows(activity.getString(R.string.ngp_payment_complete)));
    }

    /** A declined card leads to the error screen and nothing is paid. */
    @Test
    public void declinedCardShowsTheError() {
        payByKeyedCard("R-8054", "4000000000000002");
        waitFor(() -> isShown("process_error_message"));
        // the decline the stand-in answers reaches the error page (the Retrofit clients' token interceptor)
        assertTrue(screenTexts().toString().contains("the card was declined"));
        assertTrue(order(8054).getAsJsonArray("Payments").isEmpty());
    }

    /** A full card number cut back to a few digits is not kept: Next asks for the number and nothing is charged. */
    @Test
    public void shortenedCardNumberIsNotCharged() {
        enterKeyedCard("R-8055", "4111111111111111", "4111111");
        assertFalse("the old number went on to payment", isShown("saved_pay_button"));
        assertEquals(activity.getString(R.string.cc_error_required_field_card_number),
                String.valueOf(((com.google.android.material.textfield.TextInputLayout) activity.findViewById(id("card_number_layout"))).getError()));
        assertTrue(order(8055).getAsJsonArray("Payments").isEmpty());
    }

    private void payByKeyedCard(String orderNumber, String cardNumber) {
        enterKeyedCard(orderNumber, cardNumber);
        waitFor(() -> isShown("saved_pay_button"));
        assertTrue(shows(activity.getString(R.string.ngp_card_ending, cardNumber.substring(12))));
        click(id("saved_pay_button"));
    }

    /** Signs in, opens the order's keyed-card payment, types 40.00 and the card (each number in turn) and taps Next. */
    private void enterKeyedCard(String orderNumber, String... cardNumbers) {
        signIn();
        openPaymentMethod(orderNumber, activity.getString(R.string.card_number_ngp));
        waitFor(() -> isShown("card_number"));
        typeInto(id("payment_amount_edit_text"), "40.00");
        typeInto(id("name_on_card"), "Ana Costa");
        for (String cardNumber : cardNumbers) typeInto(id("card_number"), cardNumber);
        typeInto(id("credit_card_exp"), "1230");
        typeInto(id("credit_card_cvv"), "123");
        typeInto(id("zip_view_value"), "10014");
        click(id("next_button"));
    }

    private CharSequence amountError() {
        return ((com.google.android.material.textfield.TextInputLayout) activity.findViewById(id("payment_amount_layout"))).getError();
    }

    private void allowBluetoothAndSignIn() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        signIn();
    }

    /** The card-present module's connect screen: discover, pick the simulated reader, wait until connected. */
    private void connectReader() {
        waitFor(() -> shows("Connect reader"));
        tapText("Connect reader");
        waitFor(() -> shows(SERIAL));
        tapText(SERIAL);
        waitFor(() -> Configuration.Companion.getShared().getConnectionStatus() == ConnectionStatus.CONNECTED);
    }

        private void openReaderPaymentFor(String orderNumber) {
        openPaymentMethod(orderNumber, activity.getString(R.string.card_reader_uc));
    }

    /** Orders from the drawer, the order found by its number, Pay when the cart shows it, then the payment method. */
    private void openPaymentMethod(String orderNumber, String method) {
        openFromDrawer("Orders");
        waitFor(() -> activity.findViewById(id("manage_orders_pager")) != null);
        typeInto(id("manage_orders_search_text"), orderNumber);
        click(id("manage_orders_search_button"));
        waitFor(() -> shows("Order #" + orderNumber));
        tapText("Order #" + orderNumber);
        waitFor(() -> shows(method) || isShown("proceed_to_payment_button"));
        if (isShown("proceed_to_payment_button")) {
            click(id("proceed_to_payment_button"));
        }
        waitFor(() -> shows(method));
        tapText(method);
    }


    /** The simulated reader answers on the main clock, which moves in small steps here. */
    private void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("Screen: " + screenTexts(), condition.getAsBoolean());
    }

    private boolean shows(String text) {
        return screenTexts().contains(text);
    }

    private boolean isShown(String viewId) {
        View view = activity.findViewById(id(viewId));
        return view != null && view.isShown();
    }

    /** Taps the clickable view (or its nearest clickable parent) that shows the text. */
    private void tapText(String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("No '" + text + "' on " + screenTexts(), view);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    private static View find(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private JsonObject order(long orderId) {
        for (JsonObject o : server.rows("Orders")) {
            if (o.get("ID").getAsLong() == orderId) return o;
        }
        throw new AssertionError("no order " + orderId);
    }
}
