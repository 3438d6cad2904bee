/*
 * Result carrying a list of users, stored as results and read through getLoginUsers.
 */
package com.elterix.android.api.Responses;

import com.elterix.android.bookerobject.User;

import java.util.ArrayList;

public class LoginsResult extends BookerResult {

    private ArrayList<User> results;

    public ArrayList<User> getLoginUsers() {
        return results;
    }
}
