/*
 * Plain holder for an amount and a currency code, with getters only; amount is a Double, so it
 * reads null until assigned.
 */
package com.elterix.android.api.Responses;

public class PriceInfo {
    private Double amount;
    private String currencyCode;


    public Double getAmount() {
        return amount;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }
}
