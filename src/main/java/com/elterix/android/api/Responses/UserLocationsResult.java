/*
 * Result carrying a list of locations in the field locations, read through getResults as the
 * stored list.
 */
package com.elterix.android.api.Responses;

import com.elterix.android.bookerobject.Location;

import java.util.ArrayList;

public class UserLocationsResult extends BookerResult {
    private ArrayList<Location> locations;

    public ArrayList<Location> getResults() {
        return locations;
    }
}
