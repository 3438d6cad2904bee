/*
 * Result carrying a list of states, stored as states and read through getResults.
 */
package com.elterix.android.api.Responses;

import com.elterix.android.bookerobject.State;

import java.util.ArrayList;

public class StatesResult extends BookerResult {
    private ArrayList<State> states;

    public ArrayList<State> getResults() {
        return states;
    }
}
