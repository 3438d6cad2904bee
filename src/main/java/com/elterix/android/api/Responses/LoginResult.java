/*
 * Result carrying a single user, returned by getLoginUser.
 */
package com.elterix.android.api.Responses;

import com.elterix.android.bookerobject.User;

public class LoginResult extends BookerResult {


    private User user;

    public User getLoginUser() {
        return user;
    }

}
