package com.elterix.android.api;

import com.android.volley.VolleyError;

/**
 * Receives the list a BookerApi call read (not its result envelope). A failure is ignored unless
 * onFailure is overridden.
 */
public abstract class ApiResponseHandler {

    public abstract void onSuccess(Object response);

    public void onFailure(VolleyError error) {
    }
}
