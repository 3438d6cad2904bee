package com.elterix.android.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.elterix.android.AppTest;
import com.elterix.android.bookerobject.Currency;
import com.elterix.android.api.BookerRepository;
import com.elterix.android.bookerobject.CustomerCreditCard;
import com.elterix.android.orders.posDesignFlow.POSViewModel;
import com.elterix.android.orders.posDesignFlow.payment.cardOnFile.CardOnFilePaymentViewModel;

import com.elterix.bookerandroid.R;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;



/**
 * Taking payment for an order, from the cart's pay button on the backend stand-in.
 */
public class PaymentTest extends PaymentSteps {

    /** Cash for the whole balance pays the order on the stand-in and opens the closed order. */
    @Test
    public void cashPaysTheOrder() {
        long orderId = 8051;
        openPaymentFor("R-8051");
        clickRowWithText(activity.getString(R.string.payment_type_cash));
        idleUntil(() -> activity.findViewById(id("cash_payment_edit_text")) != null, 20000);
        double balance = amountIn(id("payment_balance_due_amount"));
        assertTrue(balance > 0);
        typeInto(id("cash_payment_edit_text"), String.format("%.2f", balance));
        click(id("apply_payment_button"));

        idleUntil(() -> statusOf(orderId) == 2, 20000);
        JsonObject payment = lastPayment(orderId);
        assertEquals(4, payment.get("MethodID").getAsLong());
        assertEquals(balance, payment.get("Amount").getAsDouble(), 0.001);
    }

    /** A custom-method payment for part of the balance is on the order, whose balance falls by it. */
    @Test
    public void customPaymentLowersTheBalance() {
        openCustomPayment("R-8052");
        double balance = amountIn(id("payment_balance_due_amount"));
        typeInto(id("custom_payment_amount_edit_text"), "50.00");
        click(id("apply_payment_button"));

        idleUntil(() -> !order(8052).getAsJsonArray("Payments").isEmpty(), 20000);
        JsonObject payment = lastPayment(8052);
        assertEquals(11, payment.get("MethodID").getAsLong());
        assertEquals(50.0, payment.get("Amount").getAsDouble(), 0.001);
        assertEquals(1, payment.get("CustomPaymentMethodID").getAsLong());
        assertEquals(5, statusOf(8052));
        // Back on the method picker, which shows the balance less the payment.
        String cash = activity.getString(R.string.payment_type_cash);
        idleUntil(() -> findByText(activity.getWindow().getDecorView(), cash) != null, 20000);
        assertEquals(balance - 50.0, amountIn(id("payment_header_balance_due")), 0.001);
        // Its row in the payments added names the amount and the method.
        assertNotNull(findByText(activity.getWindow().getDecorView(), new Currency(50.0) + " on Voucher"));
    }

    /** Picking one custom method and then another pays with the one picked last. */
    @Test
    public void customPaymentUsesTheMethodPickedLast() {
        openCustomPayment("R-8052");
        clickRowWithText("Coupon");
        typeInto(id("custom_payment_amount_edit_text"), "50.00");
        click(id("apply_payment_button"));

        idleUntil(() -> !order(8052).getAsJsonArray("Payments").isEmpty(), 20000);
        assertEquals(2, lastPayment(8052).get("CustomPaymentMethodID").getAsLong());
    }

    /** Once a payment is on the order, the point of sale's state says the order has a payment. */
    @Test
    public void posStateHasPaymentOnceAPaymentIsOn() {
        openCustomPayment("R-8064");
        typeInto(id("custom_payment_amount_edit_text"), "50.00");
        click(id("apply_payment_button"));
        String cash = activity.getString(R.string.payment_type_cash);
        idleUntil(() -> findByText(activity.getWindow().getDecorView(), cash) != null, 20000);

        POSViewModel pos = new POSViewModel();
        pos.getHasPayment().observe(activity, hasPayment -> { });
        idle();
        assertEquals(Boolean.TRUE, pos.getHasPayment().getValue());
    }

    /** A check for the whole balance pays the order, with the check's number on the payment. */
    @Test
    public void checkPaysTheOrder() {
        openPaymentFor("R-8053");
        clickRowWithText(activity.getString(R.string.payment_type_check));
        idleUntil(() -> isShown("check_payment_edit_text"), 20000);
        double balance = amountIn(id("payment_balance_due_amount"));
        typeInto(id("check_number_edit_text"), "1042");
        typeInto(id("check_payment_edit_text"), String.format("%.2f", balance));
        click(id("apply_payment_button"));

        idleUntil(() -> statusOf(8053) == 2, 20000);
        JsonObject payment = lastPayment(8053);
        assertEquals(3, payment.get("MethodID").getAsLong());
        assertEquals(balance, payment.get("Amount").getAsDouble(), 0.001);
        assertEquals("1042", payment.get("CheckNumber").getAsString());
    }

    /**
     * A gift certificate looked up by its code pays part of the order and its balance falls by it.
     * With the 15% tip (18.75) picked on the screen it pays the tip beside 81.25 of the order.
     */
    @Test
    public void giftCertificatePaysPartOfTheOrder() {
        openPaymentFor("R-8054");
        clickRowWithText(activity.getString(R.string.payment_type_gift_certificates));
        idleUntil(() -> isShown("gift_code_edit_text"), 20000);
        typeInto(id("gift_code_edit_text"), "GC-1001-0001");
        click(id("apply_payment_button"));
        idleUntil(() -> findByText(activity.getWindow().getDecorView(), activity.getString(R.string.gift_code, "GC-1001-0001")) != null, 20000);
        typeInto(id("payment_amount_edit_text"), "81.25");
        click(id("tipIcon1"));
        idleUntil(() -> amountIn(id("tip_edit_text")) == 18.75, 20000);
        assertTrue(buttonText().toString().contains("100.00"));
        click(id("apply_payment_button"));

        idleUntil(() -> !order(8054).getAsJsonArray("Payments").isEmpty(), 20000);
        JsonObject payment = lastPayment(8054);
        assertEquals(2, payment.get("MethodID").getAsLong());
        assertEquals(81.25, payment.get("Amount").getAsDouble(), 0.001);
        assertEquals(5, statusOf(8054));
        String cash = activity.getString(R.string.payment_type_cash);
        idleUntil(() -> findByText(activity.getWindow().getDecorView(), cash) != null, 20000);
        assertEquals(43.75, amountIn(id("payment_header_balance_due")), 0.001);
        for (JsonObject gc : server.rows("GiftCertificates")) {
            if ("GC-1001-0001".equals(gc.get("Number").getAsString())) {
                assertEquals(0.0, gc.get("RemainingBalance").getAsDouble(), 0.001);
            }
        }
    }

    private CharSequence buttonText() {
        return ((TextView) activity.findViewById(id("apply_payment_button"))).getText();
    }

    /** The customer's card on file pays the whole balance through the card-present payment steps. */
    @Test
    public void cardOnFilePaysTheOrder() {
        openPaymentFor("R-8055");
        clickRowWithText("Visa *4242");
        idleUntil(() -> isShown("next"), 20000);
        double amount = amountIn(id("payment_balance_due_amount"));
        click(id("next"));

        idleUntil(() -> isShown("payment_amount_status_text"), 20000);
        assertEquals(2, statusOf(8055));
        JsonObject payment = lastPayment(8055);
        assertEquals(1, payment.get("MethodID").getAsLong());
        assertEquals(amount, payment.get("Amount").getAsDouble(), 0.001);
        assertEquals("4242", payment.get("CardLast4").getAsString());
        click(id("next"));
        idleUntil(() -> isShown("closedOrderVoid"), 20000);
    }

    /**
     * At Hillcrest (card processor 3, POS v1) the card on file screen refuses more than the
     * balance, pays part of the order (signed on the signature screen), and a second payment on the
     * card pays the rest and opens the closed order.
     */
    @Test
    public void cardOnFileAtHillcrestPaysInTwoParts() {
        signInAtHillcrest();
        openOrderPayment("H-8081");
        clickRowWithText("Visa *4242");
        idleUntil(() -> isShown("card_on_file_amount_edit_text"), 20000);
        typeInto(id("card_on_file_amount_edit_text"), "9999.00");
        click(id("apply_payment_button"));
        assertEquals(activity.getString(R.string.payment_amount_range_error), String.valueOf(layoutError("card_on_file_amount_layout")));
        assertTrue(order(8081).getAsJsonArray("Payments").isEmpty());

        typeInto(id("card_on_file_amount_edit_text"), "50.00");
        payAndSign();
        idleUntil(() -> !order(8081).getAsJsonArray("Payments").isEmpty(), 20000);
        JsonObject payment = lastPayment(8081);
        assertEquals(1, payment.get("MethodID").getAsLong());
        assertEquals(50.0, payment.get("Amount").getAsDouble(), 0.001);
        assertEquals("4242", payment.get("CardLast4").getAsString());
        assertTrue(statusOf(8081) != 2);

        idleUntil(() -> findByText(activity.getWindow().getDecorView(), "Visa *4242") != null, 20000);
        clickRowWithText("Visa *4242");
        idleUntil(() -> isShown("card_on_file_amount_edit_text"), 20000);
        assertEquals(75.0, amountIn(id("payment_balance_due_amount")), 0.001);
        payAndSign();
        idleUntil(() -> statusOf(8081) == 2, 20000);
        assertEquals(75.0, lastPayment(8081).get("Amount").getAsDouble(), 0.001);
        idleUntil(() -> isShown("closedOrderVoid"), 20000);
        // Nothing is left due on the paid order.
        assertEquals(0.0, amountIn(id("closed_cart_balance_due_value")), 0.001);
    }

    /** A security code typed with a leading zero goes to the stand-in with the zero, as typed. */
    @Test
    public void cardOnFileSendsTheSecurityCodeAsTyped() {
        openPaymentFor("R-8062");
        List<Object> sent = new ArrayList<>();
        BookerRepository recording = recordingRepository("addV2CustomerCreditCardPaymentToOrder", 4, sent);
        CustomerCreditCard card = new CustomerCreditCard();
        card.setID(8061L);
        card.setCloverCardReAuthenticated(false);
        CardOnFilePaymentViewModel viewModel = new CardOnFilePaymentViewModel(card, recording);
        viewModel.getPaymentAmount().setValue(new Currency(10.0));
        viewModel.getEnteredCvv().setValue("012");
        viewModel.applyPayment();
        idleUntil(() -> !order(8062).getAsJsonArray("Payments").isEmpty(), 20000);
        assertEquals("012", String.valueOf(sent.get(0)));
    }

    /** Pays on the card on file screen, signs and hands the device back. */
    private void payAndSign() {
        click(id("apply_payment_button"));
        idleUntil(() -> isShown("signatureInputView"), 20000);
        sign(activity.findViewById(id("signatureInputView")));
        click(id("payTotalButton"));
        idleUntil(() -> isShown("hand_back_continue_button"), 20000);
        click(id("hand_back_continue_button"));
    }

    /** A keyed card pays part of the order through the card-present payment steps. */
    @Test
    public void keyedCardPaysPartOfTheOrder() {
        openPaymentFor("R-8056");
        clickRowWithText(activity.getString(R.string.card_number_ngp));
        idleUntil(() -> isShown("card_number"), 20000);
        typeInto(id("name_on_card"), "Olivia Bennett");
        typeInto(id("card_number"), "4111111111111111");
        typeInto(id("credit_card_exp"), "1230");
        typeInto(id("credit_card_cvv"), "123");
        typeInto(id("zip_view_value"), "10014");
        typeInto(id("payment_amount_edit_text"), "40.00");
        click(id("next_button"));
        idleUntil(() -> isShown("saved_pay_button"), 20000);
        click(id("saved_pay_button"));

        idleUntil(() -> !order(8056).getAsJsonArray("Payments").isEmpty(), 20000);
        JsonObject payment = lastPayment(8056);
        assertEquals(1, payment.get("MethodID").getAsLong());
        assertEquals(40.0, payment.get("Amount").getAsDouble(), 0.001);
        assertEquals("1111", payment.get("CardLast4").getAsString());
        assertEquals(5, statusOf(8056));
        idleUntil(() -> isShown("payment_amount_status_text"), 20000);
        click(id("next"));
        String cash = activity.getString(R.string.payment_type_cash);
        idleUntil(() -> findByText(activity.getWindow().getDecorView(), cash) != null, 20000);
    }

    /** More than the balance, or no amount, gets the screen's range message and pays nothing. */
    @Test
    public void customPaymentOutOfRangeGetsTheMessage() {
        openCustomPayment("R-8052");
        int paymentsBefore = order(8052).getAsJsonArray("Payments").size();
        String message = activity.getString(R.string.payment_amount_range_error);

        typeInto(id("custom_payment_amount_edit_text"), "9999.00");
        click(id("apply_payment_button"));
        assertEquals(message, String.valueOf(layoutError("custom_payment_amount_layout")));

        typeInto(id("custom_payment_amount_edit_text"), "");
        click(id("apply_payment_button"));
        assertEquals(message, String.valueOf(layoutError("custom_payment_amount_layout")));
        assertEquals(paymentsBefore, order(8052).getAsJsonArray("Payments").size());
    }

    private void openCustomPayment(String orderNumber) {
        openPaymentFor(orderNumber);
        clickRowWithText(activity.getString(R.string.payment_type_custom));
        idleUntil(() -> findByText(activity.getWindow().getDecorView(), "Voucher") != null, 20000);
        clickRowWithText("Voucher");
    }

}
