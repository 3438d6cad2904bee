package com.elterix.android.orders;

import static org.junit.Assert.assertEquals;

import com.elterix.bookerandroid.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;

/** Paying an order with the customer's series or membership benefit. */
public class BenefitPaymentTest extends PaymentSteps {

    /** A location that doesn't look services up by benefit: one benefit is picked from the list. */
    @Before
    public void withoutServiceLookup() {
        server.usePosServiceLookup(false);
    }

    /** Marcus's series pays his Swedish massage: the order closes and the series has one credit less. */
    @Test
    public void seriesPaysTheOrder() {
        openPaymentFor("R-8063");
        clickRowWithText(activity.getString(R.string.payment_type_series_and_memberships));
        idleUntil(() -> isShown("customer_credit_list"), 20000);
        clickRowWithText("Five Swedish Massages (3 left)");
        click(id("apply_payment_button"));

        idleUntil(() -> statusOf(8063) == 2, 20000);
        JsonObject payment = lastPayment(8063);
        assertEquals(5, payment.get("MethodID").getAsLong());
        assertEquals(95.0, payment.get("Amount").getAsDouble(), 0.001);
        assertEquals(8163, payment.get("ForOrderItemID").getAsLong());
        assertEquals(2, server.rows("CustomerSeries").get(0).get("QuantityRemaining").getAsLong());
        idleUntil(() -> isShown("closedOrderVoid"), 20000);
    }

    /** Olivia's membership benefit pays her Swedish massage: the order closes and the benefit is used. */
    @Test
    public void membershipBenefitPaysTheOrder() {
        openPaymentFor("R-8064");
        clickRowWithText(activity.getString(R.string.payment_type_series_and_memberships));
        idleUntil(() -> isShown("customer_credit_list"), 20000);
        clickRowWithText("Monthly Massage Club (1 left)");
        click(id("apply_payment_button"));

        idleUntil(() -> statusOf(8064) == 2, 20000);
        JsonObject payment = lastPayment(8064);
        assertEquals(10, payment.get("MethodID").getAsLong());
        assertEquals(95.0, payment.get("Amount").getAsDouble(), 0.001);
        assertEquals(0, server.rows("CustomerMemberships").get(0).get("QuantityRemaining").getAsLong());
        idleUntil(() -> isShown("closedOrderVoid"), 20000);
    }

    /** A customer with no benefit for the order's services gets the code's message on the tile. */
    @Test
    public void noApplicableBenefitGetsTheMessage() {
        openPaymentFor("R-8062");
        clickRowWithText(activity.getString(R.string.payment_type_series_and_memberships));
        assertEquals(activity.getString(R.string.store_credit_no_applicable_payment, "Olivia Bennett"), lastToastText());
        assertEquals(0, order(8062).getAsJsonArray("Payments").size());
    }
}
