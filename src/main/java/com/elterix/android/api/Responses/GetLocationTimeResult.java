/*
 * Carries one Joda DateTime holding the current time, which getCurrentTime returns unchanged.
 */
package com.elterix.android.api.Responses;

import org.joda.time.DateTime;

public class GetLocationTimeResult extends BookerResult {
    private DateTime currentTime;

    public DateTime getCurrentTime() {
        return currentTime;
    }
}
