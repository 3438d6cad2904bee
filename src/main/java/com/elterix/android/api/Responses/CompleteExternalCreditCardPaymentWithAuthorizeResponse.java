/*
 * Read-only holder for completing an external card payment: an order, payment intent identifiers
 * and numeric IDs. No code here assigns the fields, so each getter returns its field unchanged,
 * null when never set.
 */
package com.elterix.android.api.Responses;

import com.elterix.android.bookerobject.Order;

public class CompleteExternalCreditCardPaymentWithAuthorizeResponse extends BookerResult{

    private Order order;
    private Long cCPG_ID;
    private String paymentIntentClientToken;
    private String paymentIntentId;
    private Long paymentItemID;
    private Long creditCardTransactionId;

    public Long getCreditCardTransactionId() {
        return creditCardTransactionId;
    }

    /**
     * isSuccess is inherited from BookerResult; this class does not declare it.
     */
    public Boolean getIsSuccess() {
        return isSuccess;
    }

    public Order getOrder() {
        return order;
    }

    public String getPaymentIntentClientToken() {
        return paymentIntentClientToken;
    }

    public String getPaymentIntentId() {
        return paymentIntentId;
    }

    public Long getcCPG_ID() {
        return cCPG_ID;
    }

    public Long getPaymentItemID() {
        return paymentItemID;
    }
}
