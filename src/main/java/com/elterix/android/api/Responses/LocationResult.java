/*
 * Holds a list of Location objects, which getResults returns as stored.
 */
package com.elterix.android.api.Responses;

import com.elterix.android.bookerobject.Location;

import java.util.ArrayList;

public class LocationResult extends BookerResult {
    private ArrayList<Location> results;

    public ArrayList<Location> getResults(){
        return results;
    }
}
