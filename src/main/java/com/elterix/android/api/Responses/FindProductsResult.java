/*
 * Holds a list of product blocks, which getResults returns as stored.
 */
package com.elterix.android.api.Responses;

import java.util.ArrayList;

public class FindProductsResult extends BookerResult {
    private ArrayList<ProductBlock> results;

    public ArrayList<ProductBlock> getResults(){
        return results;
    }
}
