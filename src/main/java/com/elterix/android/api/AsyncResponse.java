/*
 * Callback for code that hands back a finished JSON result through processFinish.
 */
package com.elterix.android.api;

import org.json.JSONObject;

public interface AsyncResponse {
    void processFinish(JSONObject output);
}
