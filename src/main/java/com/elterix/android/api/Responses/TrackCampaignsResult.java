/*
 * Result carrying the tracking campaigns list, read through getTrackCampaigns, which returns the
 * stored list rather than a copy.
 */
package com.elterix.android.api.Responses;

import com.elterix.android.bookerobject.Attribution.TrackCampaign;

import java.util.ArrayList;

public class TrackCampaignsResult extends BookerResult {
    private ArrayList<TrackCampaign> trackCampaigns;

    public ArrayList<TrackCampaign> getTrackCampaigns() {
        return trackCampaigns;
    }
}
