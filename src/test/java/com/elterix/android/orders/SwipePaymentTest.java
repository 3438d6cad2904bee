package com.elterix.android.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import swiper.MagTekSwiper;

/**
 * At a location whose processor takes swiped cards, the Bluetooth swiper (the
 * stand-in at the other end of the link) reads the card; the customer picks a tip and signs, hands
 * the device back, and the payment is on the stand-in's order, which it closes.
 */
public class SwipePaymentTest extends PaymentSteps {

    private MagTekSwiper swiper;

    @After
    public void switchOffSwiper() {
        if (swiper != null) {
            swiper.powerOff();
        }
    }

    @Test
    public void swipedCardPaysTheOrderWithTipAndSignature() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN);
        swiper = MagTekSwiper.pair();
        signInAtHillcrest();

        openOrderPayment("H-8081");
        clickRowWithText(activity.getString(com.elterix.bookerandroid.R.string.credit_card_swipe));
        String ready = activity.getString(com.elterix.bookerandroid.R.string.swipe_card_now);
        idleUntil(() -> ready.contentEquals(((TextView) activity.findViewById(id("reader_status"))).getText()), 60000);
        swiper.swipe("4111111111111111", "BENNETT/OLIVIA", "3012");
        String swiped = activity.getString(com.elterix.bookerandroid.R.string.card_swiped);
        idleUntil(() -> swiped.contentEquals(((TextView) activity.findViewById(id("reader_status"))).getText()), 20000);
        click(id("apply_payment_button"));

        idleUntil(() -> isShown("signatureInputView"), 20000);
        // A custom tip, typed on the keypad, comes back to the signature screen.
        click(id("cc_tips_layout4"));
        idleUntil(() -> isShown("set_tip_amount_button"), 20000);
        for (String key : new String[] {"pad_2", "pad_0", "pad_0", "pad_0"}) {
            click(id(key));
        }
        click(id("set_tip_amount_button"));
        idleUntil(() -> isShown("signatureInputView"), 20000);
        double tip = 20.0;
        assertEquals(125.0 + tip, amountIn(id("chargeAmount")), 0.001);
        sign(activity.findViewById(id("signatureInputView")));
        click(id("payTotalButton"));
        idleUntil(() -> isShown("hand_back_continue_button"), 20000);
        click(id("hand_back_continue_button"));

        idleUntil(() -> statusOf(8081) == 2, 20000);
        JsonObject payment = lastPayment(8081);
        assertEquals(1, payment.get("MethodID").getAsLong());
        assertEquals(125.0, payment.get("Amount").getAsDouble(), 0.001);
        assertEquals(tip, payment.get("TipAmount").getAsDouble(), 0.001);
        assertEquals("1111", payment.get("CardLast4").getAsString());
        assertTrue(payment.get("Signed").getAsBoolean());
        idleUntil(() -> isShown("closedOrderVoid"), 20000);
    }
}
