/*
 * Pairs an integer amount with a currency code string read from JSON; amount stays 0 and
 * currencyCode null when their keys are absent.
 */
package com.elterix.android.bookerobject.memberships;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Price implements Serializable {

    @SerializedName("Amount")
    private int amount;
    @SerializedName("CurrencyCode")
    private String currencyCode;

    public int getAmount() {
        return amount;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

}
