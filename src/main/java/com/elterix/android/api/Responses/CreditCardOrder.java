/*
 * Holds a payment ID; getPaymentId reads the public field, 0 until assigned.
 */
package com.elterix.android.api.Responses;

public class CreditCardOrder {
    public int PaymentID;

    public CreditCardOrder(){}

    public int getPaymentId() {
        return PaymentID;
    }
}
