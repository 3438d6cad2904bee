/*
 * Lists the states a payment item can be in, each paired with a readable label that getStatus
 * returns.
 */
package com.elterix.android.bookerobject;

public enum PaymentItemStatus {
    PENDING ("Pending"),
    CANCELLED ("Cancelled"),
    APPROVED ("Approved"),
    DECLINED ("Declined"),
    REFUNDED ("Refunded"),
    FAILED ("Failed"),
    AUTHORIZING("Authorizing"),
    AUTHORIZED("Authorized");


    /**
     * Fixed per constant by its declaration and never reassigned.
     */
    private final String status;

    PaymentItemStatus(String status)
    {
        this.status = status;
    }

    public String getStatus()
    {
        return status;
    }
}
