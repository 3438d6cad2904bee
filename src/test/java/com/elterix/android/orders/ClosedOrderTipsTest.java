package com.elterix.android.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elterix.android.api.BookerRepository;
import com.elterix.android.bookerobject.Currency;
import com.elterix.android.bookerobject.CustomerCreditCard;
import com.elterix.android.orders.posDesignFlow.closedOrder.tips.gcPaymentTips.V2TipCardOnFilePaymentViewModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import livedata.OrderLiveData;

import swiper.MagTekSwiper;

/** The tips of a closed order, from the closed order's tips button. */
public class ClosedOrderTipsTest extends PaymentSteps {

    private MagTekSwiper swiper;

    @After
    public void switchOffSwiper() {
        if (swiper != null) {
            swiper.powerOff();
        }
    }

    /**
     * A closed order's tip is shared out again among the employees who served it: the other
     * employee's row shows the rest of the tip, and the closed order takes the new split.
     */
    @Test
    public void tipIsDistributedAmongTheEmployees() {
        signIn();
        openOrder("R-8071");
        idleUntil(() -> isShown("closedOrderV2Tips"), 20000);
        click(id("closedOrderV2Tips"));
        idleUntil(() -> isShown("manage_tips_rows") && ((ViewGroup) activity.findViewById(id("manage_tips_rows"))).getChildCount() == 2, 20000);
        tipFor("Maya Lin", "25.00");
        assertEquals("15.00", tipRow("Priya Shah").<TextView>findViewById(id("manage_tip_amount")).getText().toString().replaceAll("[^0-9.]", ""));
        click(id("manage_tips_continue"));

        idleUntil(() -> tipsOf(8071).equals(Map.of(2001L, 25.0, 2002L, 15.0)), 20000);
        // The closed order on screen is the shared one: its tips open with the new split.
        idleUntil(() -> isShown("closedOrderV2Tips"), 20000);
        click(id("closedOrderV2Tips"));
        idleUntil(() -> isShown("manage_tips_rows") && ((ViewGroup) activity.findViewById(id("manage_tips_rows"))).getChildCount() == 2, 20000);
        assertEquals("15.00", tipRow("Priya Shah").<TextView>findViewById(id("manage_tip_amount")).getText().toString().replaceAll("[^0-9.]", ""));
    }

    /**
     * A tip added to a closed order with no tip: a preset of the inline tip chooser, paid with a
     * gift certificate looked up by its code, goes to the order's employee and is paid on the order.
     */
    @Test
    public void tipIsAddedAndPaidWithAGiftCertificate() {
        signIn();
        openOrder("R-8072");
        idleUntil(() -> isShown("closedOrderV2Tips"), 20000);
        click(id("closedOrderV2Tips"));
        idleUntil(() -> isShown("tip_payment_gift_card"), 20000);
        click(id("tip_payment_gift_card"));
        idleUntil(() -> isShown("tipLayout2"), 20000);
        click(id("tipIcon2"));
        double tip = amountIn(id("tipAmount2"));
        // The order's one employee takes the whole tip.
        assertTrue(screenTexts().contains(activity.getString(com.elterix.bookerandroid.R.string.full_percent)));
        typeInto(id("gift_certificate_code_edit_text"), "GC-1001-0001");
        click(id("apply_payment_button"));
        String code = activity.getString(com.elterix.bookerandroid.R.string.gift_code, "GC-1001-0001");
        idleUntil(() -> findByText(activity.getWindow().getDecorView(), code) != null, 20000);
        click(id("apply_payment_button"));

        idleUntil(() -> tipsOf(8072).equals(Map.of(2001L, tip)), 20000);
        JsonObject payment = lastPayment(8072);
        assertEquals(2, payment.get("MethodID").getAsLong());
        assertEquals(tip, payment.get("Amount").getAsDouble(), 0.001);
        assertEquals(100.0 - tip, server.rows("GiftCertificates").get(0).get("RemainingBalance").getAsDouble(), 0.001);
    }

    /**
     * A tip paid in cash on a closed order of two employees: the tip is split by what each served,
     * and when one employee's share is changed the other takes the rest of the tip.
     */
    @Test
    public void tipIsPaidInCashAndSplitBetweenTwoEmployees() {
        signIn();
        openOrder("R-8073");
        idleUntil(() -> isShown("closedOrderV2Tips"), 20000);
        click(id("closedOrderV2Tips"));
        idleUntil(() -> isShown("tip_payment_cash"), 20000);
        click(id("tip_payment_cash"));
        idleUntil(() -> isShown("closedOrderTipEditText"), 20000);
        typeInto(id("closedOrderTipEditText"), "30.00");
        assertEquals("15.00", rowAmount("Maya Lin").getText().toString().replaceAll("[^0-9.]", ""));
        rowAmount("Maya Lin").setText("20.00");
        idle();
        assertEquals("10.00", rowAmount("Priya Shah").getText().toString().replaceAll("[^0-9.]", ""));
        click(id("apply_payment_button"));

        idleUntil(() -> tipsOf(8073).equals(Map.of(2001L, 20.0, 2002L, 10.0)), 20000);
        assertEquals(4, lastPayment(8073).get("MethodID").getAsLong());
        assertEquals(30.0, lastPayment(8073).get("Amount").getAsDouble(), 0.001);
        // The closed order's tip reads as paid in cash.
        idleUntil(() -> isShown("closed_cart_tip_amount_layout"), 20000);
        click(id("closed_cart_tip_amount_layout"));
        assertTrue(screenTexts().toString(), screenTexts().contains(new Currency(30.0) + " in Cash"));
    }

    /** A tip paid with a card typed in: the card's last four are on the tip's payment. */
    @Test
    public void tipIsPaidWithAKeyedCard() {
        openTipPayment("R-8301", "tip_payment_manual_cc");
        typeInto(id("closedOrderTipEditText"), "12.00");
        typeInto(id("cc_name_on_card_edit_text"), "Marcus Hale");
        typeInto(id("cc_number_edit_text"), "4111111111111111");
        typeInto(id("cc_expiration_edit_text"), "1230");
        typeInto(id("cc_cvv_edit_text"), "123");
        click(id("apply_payment_button"));

        idleUntil(() -> tipsOf(8301).equals(Map.of(2001L, 12.0)), 20000);
        assertEquals(1, lastPayment(8301).get("MethodID").getAsLong());
        assertEquals("1111", lastPayment(8301).get("CardLast4").getAsString());
    }

    /** A keyed card's month typed as 00 is no date: the screen asks for a valid expiration and no tip is paid. */
    @Test
    public void keyedCardWithMonthZeroAsksForTheExpiration() {
        openTipPayment("R-8301", "tip_payment_manual_cc");
        Map<Long, Double> before = tipsOf(8301);
        typeInto(id("closedOrderTipEditText"), "12.00");
        typeInto(id("cc_name_on_card_edit_text"), "Marcus Hale");
        typeInto(id("cc_number_edit_text"), "4111111111111111");
        typeInto(id("cc_expiration_edit_text"), "0030");
        typeInto(id("cc_cvv_edit_text"), "123");
        click(id("apply_payment_button"));

        assertEquals(activity.getString(com.elterix.bookerandroid.R.string.cc_error_required_field_expiration_invalid),
                String.valueOf(((com.google.android.material.textfield.TextInputLayout) activity.findViewById(id("cc_expiration_layout"))).getError()));
        assertEquals(before, tipsOf(8301));
    }

    /** A tip paid with a card swiped on the Bluetooth swiper (the stand-in), as the swipe payment reads it. */
    @Test
    public void tipIsPaidWithASwipedCard() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN);
        swiper = MagTekSwiper.pair();
        openTipPayment("R-8302", "tip_payment_swipe");
        String ready = activity.getString(com.elterix.bookerandroid.R.string.swipe_card_now);
        idleUntil(() -> ready.contentEquals(((TextView) activity.findViewById(id("reader_status"))).getText()), 20000);
        typeInto(id("closedOrderTipEditText"), "10.00");
        swiper.swipe("4111111111111111", "HALE/MARCUS", "3012");
        String swiped = activity.getString(com.elterix.bookerandroid.R.string.card_swiped);
        idleUntil(() -> swiped.contentEquals(((TextView) activity.findViewById(id("reader_status"))).getText()), 20000);
        click(id("apply_payment_button"));

        idleUntil(() -> tipsOf(8302).equals(Map.of(2002L, 10.0)), 20000);
        assertEquals(1, lastPayment(8302).get("MethodID").getAsLong());
        assertEquals("1111", lastPayment(8302).get("CardLast4").getAsString());
    }

    /** A tip paid with a card on file sends the security code as typed, a leading zero kept. */
    @Test
    public void cardOnFileTipSendsTheSecurityCodeAsTyped() {
        openTipPayment("R-8003", "tip_payment_card_on_file");
        List<Object> sent = new ArrayList<>();
        BookerRepository recording = recordingRepository("addTipToClosedOrder", 9, sent);
        V2TipCardOnFilePaymentViewModel viewModel = new V2TipCardOnFilePaymentViewModel(recording);
        idle();
        CustomerCreditCard card = OrderLiveData.INSTANCE.getValue().getCustomer().getCustomerCreditCards().get(0);
        card.setCloverCardReAuthenticated(false);
        viewModel.getSelectedCreditCard().setValue(card);
        viewModel.getEnteredTipAmount().setValue(new Currency(5.0));
        viewModel.updateEnteredTipAmount(2001L, 5.0);
        viewModel.getEnteredCvv().setValue("012");
        viewModel.applyClosedOrderTip(3);
        idleUntil(() -> tipsOf(8003).equals(Map.of(2001L, 5.0)), 20000);
        assertEquals("012", String.valueOf(sent.get(0)));
    }

    /** Signs in and opens a closed order's tip payment by the method's tile. */
    private void openTipPayment(String orderNumber, String tile) {
        signIn();
        openOrder(orderNumber);
        idleUntil(() -> isShown("closedOrderV2Tips"), 20000);
        click(id("closedOrderV2Tips"));
        idleUntil(() -> isShown(tile), 20000);
        click(id(tile));
        idleUntil(() -> isShown("closedOrderTipEditText"), 20000);
    }

    private EditText rowAmount(String employee) {
        ViewGroup rows = activity.findViewById(id("tippable_items_container"));
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (employee.contentEquals(((TextView) row.findViewById(id("employeeTipNamelabel"))).getText())) {
                return row.findViewById(id("employeeTipAmountEditText"));
            }
        }
        throw new AssertionError("no tip row for " + employee + "; screen: " + screenTexts());
    }

    private void tipFor(String employee, String amount) {
        ((EditText) tipRow(employee).findViewById(id("manage_tip_amount"))).setText(amount);
        idle();
    }

    private View tipRow(String employee) {
        ViewGroup rows = activity.findViewById(id("manage_tips_rows"));
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (employee.contentEquals(((TextView) row.findViewById(id("manage_tip_employee"))).getText())) {
                return row;
            }
        }
        throw new AssertionError("no tip row for " + employee + "; screen: " + screenTexts());
    }

    /** The tip lines of the stand-in's order, by employee. */
    private Map<Long, Double> tipsOf(long orderId) {
        Map<Long, Double> tips = new HashMap<>();
        for (JsonElement e : order(orderId).getAsJsonArray("Items")) {
            JsonObject item = e.getAsJsonObject();
            if (item.get("Type").getAsLong() == 8) {
                tips.merge(item.get("EmployeeID").getAsLong(), item.get("Price").getAsDouble(), Double::sum);
            }
        }
        return tips;
    }
}
