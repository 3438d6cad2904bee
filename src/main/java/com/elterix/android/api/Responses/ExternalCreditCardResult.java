/*
 * Carries the identifiers returned for an external card payment: a payment intent id, its client
 * token, a payment item id and cCPG_ID, each exposed through a getter.
 */
package com.elterix.android.api.Responses;

public class ExternalCreditCardResult extends BookerResult {

    String paymentIntentId;
    String paymentIntentClientToken;
    Long paymentItemID;
    Long cCPG_ID;


    public String getPaymentIntentClientToken() {
        return paymentIntentClientToken;
    }

    public String getPaymentIntentId() {
        return paymentIntentId;
    }

    public Long getPaymentItemID() {
        return paymentItemID;
    }

    public Long getcCPG_ID() {
        return cCPG_ID;
    }
}
