/*
 * Carries a list of add-on items, which getAddOnItems returns as stored.
 */
package com.elterix.android.api.Responses;

import com.elterix.android.bookerobject.AddOnItem;

import java.util.ArrayList;

public class GetItineraryResult extends BookerResult {
    private ArrayList<AddOnItem> addOnItems;

    public ArrayList<AddOnItem> getAddOnItems() {
        return addOnItems;
    }
}
