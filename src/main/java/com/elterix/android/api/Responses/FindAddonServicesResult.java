/*
 * Holds a list of Service objects, which getResults returns as stored.
 */
package com.elterix.android.api.Responses;

import com.elterix.android.bookerobject.Service;

import java.util.ArrayList;

public class FindAddonServicesResult extends BookerResult {
    private ArrayList<Service> results;

    public ArrayList<Service> getResults() {
        return results;
    }
}
