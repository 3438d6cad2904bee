/*
 * Result carrying a list of locations under the field results, read through getResults.
 */
package com.elterix.android.api.Responses;

import com.elterix.android.bookerobject.Location;

import java.util.ArrayList;

public class LocationsResult extends BookerResult {
    private ArrayList<Location> results;

    public ArrayList<Location> getResults() {
        return results;
    }

}
