/*
 * Result carrying tracking sources in a package-private list, read through getSources as the
 * stored list itself.
 */
package com.elterix.android.api.Responses;

import com.elterix.android.bookerobject.Attribution.TrackSource;

import java.util.ArrayList;

public class TrackSourcesResult extends BookerResult {
    ArrayList<TrackSource> trackSources;

    public ArrayList<TrackSource> getSources() {
        return trackSources;
    }
}
