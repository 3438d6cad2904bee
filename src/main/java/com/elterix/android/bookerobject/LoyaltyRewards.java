/*
 * Holds a customer's loyalty balance as a point count, a Currency value and an expiration date. It
 * converts to and from JSON with the shared Gson instance held in JsonToBooker, and passes each
 * call through GsonInstrumentation when that instance is non-null.
 */
package com.elterix.android.bookerobject;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.Serializable;

import org.joda.time.DateTime;

@Instrumented
public class LoyaltyRewards implements Serializable {

    /**
     * The amount becomes the point balance and the currency is built from the ID and sign. The
     * expiration is fixed at 31 December 9999, 08:00, in the default time zone.
     */
    public LoyaltyRewards(double amount, int currencyID, String currencySign){
        this.availableAmount = new Currency(currencyID, currencySign);
        this.availablePoints = amount;
        this.expirationDate = new DateTime(9999, 12, 31, 8 ,0);
    }
    /**
     * Leaves all three fields null until the setters run.
     */
    public LoyaltyRewards(){

    }

    public Currency getAvailableAmount() {
        return availableAmount;
    }

    public Double getAvailablePoints() {
        return availablePoints;
    }

    public DateTime getExpirationDate() {
        return expirationDate;
    }

    public void setAvailableAmount(Currency availableAmount) {
        this.availableAmount = availableAmount;
    }

    public void setAvailablePoints(Double availablePoints) {
        this.availablePoints = availablePoints;
    }

    public void setExpirationDate(DateTime expiredDate) {
        this.expirationDate = expiredDate;
    }

    private Currency availableAmount;
    private Double availablePoints;
    private DateTime expirationDate;

    public String toJsonString(){
        Gson gson = JsonToBooker.gson;
        return gson instanceof Gson ? GsonInstrumentation.toJson(gson, this) : gson.toJson(this);
    }
    public static LoyaltyRewards fromJson(String jsonStr){
        Gson gson = JsonToBooker.gson;
        return gson instanceof Gson ? GsonInstrumentation.fromJson(gson, jsonStr, LoyaltyRewards.class) : gson.fromJson(jsonStr, LoyaltyRewards.class);
    }
}
