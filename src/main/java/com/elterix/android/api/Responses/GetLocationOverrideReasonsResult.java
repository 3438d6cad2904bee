/*
 * Holds a list of price override reasons; the explicit no-argument constructor does nothing, and
 * getPriceOverrideReasons returns the list as stored.
 */
package com.elterix.android.api.Responses;

import com.elterix.android.bookerobject.PriceOverrideReason;

import java.util.ArrayList;

public class GetLocationOverrideReasonsResult extends BookerResult{

    private ArrayList<PriceOverrideReason> priceOverrideReasons;

    public GetLocationOverrideReasonsResult (){}

    public ArrayList<PriceOverrideReason> getPriceOverrideReasons() {
        return priceOverrideReasons;
    }
}
