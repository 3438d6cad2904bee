/*
 * Carries one tax line of an order, which Gson reads from JSON under the capitalized keys in the
 * @SerializedName annotations. It exposes getters but no setters.
 */
package com.elterix.android.bookerobject;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderTaxItem implements Serializable {
    @SerializedName("Amount")
    private Currency amount;
    @SerializedName("Name")
    private String name;
    @SerializedName("Rate")
    private String rate;
    @SerializedName("TaxItemRate")
    private Double taxItemRate;
    @SerializedName("TaxItemID")
    private Long taxItemID;
    @SerializedName("IsOverridden")
    private boolean isOverridden;
    @SerializedName("IsAllowFlexible")
    private boolean isAllowFlexible;
    @SerializedName("TaxAmountBeforeOverride")
    private Currency taxAmountBeforeOverride;

    /**
     * Sets only the name, amount and rate; the ids, flags and pre-override amount keep their
     * defaults (null or false) unless they are filled from JSON.
     */
    public OrderTaxItem(String name, Currency amount, String rate) {
        this.name = name;
        this.amount = amount;
        this.rate = rate;
    }

    public Currency getAmount() {
        return this.amount;
    }

    public String getName() {
        return this.name;
    }

    public String getRate() {
        return this.rate;
    }

    public Double getTaxItemRate() {
        return this.taxItemRate;
    }

    public Long getTaxItemID() {
        return this.taxItemID;
    }

    public boolean isOverridden() {
        return this.isOverridden;
    }

    /** Whether the location lets this tax be overridden on an order. */
    public boolean isAllowFlexible() {
        return this.isAllowFlexible;
    }

    public Currency getTaxAmountBeforeOverride() {
        return this.taxAmountBeforeOverride;
    }
}
