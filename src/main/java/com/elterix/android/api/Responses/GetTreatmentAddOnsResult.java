/*
 * Lists add-on product variants and treatments, and each getter returns its list as stored.
 */
package com.elterix.android.api.Responses;

import com.elterix.android.bookerobject.ProductVariant;
import com.elterix.android.bookerobject.Treatment;

import java.util.ArrayList;

public class GetTreatmentAddOnsResult extends BookerResult {
    private ArrayList<ProductVariant> products;
    private ArrayList<Treatment> treatments;

    //Getters
    public ArrayList<ProductVariant> getProducts() {
        return products;
    }

    public ArrayList<Treatment> getTreatments() {
        return treatments;
    }

    /**
     * Counts only products, not treatments, and a null list counts as 0. For example, three
     * variants and two treatments give 3.
     */
    public int getTotalAddons()
    {
        return products != null ? products.size() : 0;
    }

}
