/*
 * Result carrying a list of rooms under the field results, read through getResults.
 */
package com.elterix.android.api.Responses;

import com.elterix.android.bookerobject.Room;

import java.util.ArrayList;

public class RoomResult extends BookerResult {
    private ArrayList<Room> results;

    public ArrayList<Room> getResults() {
        return results;
    }
}
