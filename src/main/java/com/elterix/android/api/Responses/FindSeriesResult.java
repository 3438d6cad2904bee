/*
 * Holds a list of Series objects, which getResults returns unchanged.
 */
package com.elterix.android.api.Responses;

import com.elterix.android.bookerobject.Series;

import java.util.ArrayList;

public class FindSeriesResult extends BookerResult {

    private ArrayList<Series> results;

    public ArrayList<Series> getResults() {
        return results;
    }
}
