package com.elterix.android.bookerobject.Attribution;

import app.util3.FragmentNavigator;

import java.util.ArrayList;

/**
 * Static access to the campaigns held by FragmentNavigator.getDataBlock2(). Every method checks
 * that block for null first.
 */
public class TrackCampaigns {

    public TrackCampaigns() {

    }

    /**
     * Returns null, not an empty list, when there is no data block.
     */
    public static ArrayList<TrackCampaign> getTrackingCampaigns() {

        if (FragmentNavigator.getDataBlock2() != null)
            return FragmentNavigator.getDataBlock2().getCampaigns();

        return null;

    }

    /**
     * Does nothing when there is no data block, so the given campaigns are dropped.
     */
    public static void setTrackingCampaigns(ArrayList<TrackCampaign> campaigns) {

        if (FragmentNavigator.getDataBlock2() != null) {

            FragmentNavigator.getDataBlock2().setCampaigns(campaigns);
        }

    }


    public static TrackCampaign getCampaignForID(long campaignID) {

        if (FragmentNavigator.getDataBlock2() != null) {

            return FragmentNavigator.getDataBlock2().getCampaignByID(campaignID);
        }

        return null;
    }

    public static void clearCampaigns() {
        if (FragmentNavigator.getDataBlock2() != null) {

            FragmentNavigator.getDataBlock2().clearCampaigns();
        }

    }

    public static ArrayList<TrackCampaign> getCampaignsForSource(TrackSource source) {

        if (FragmentNavigator.getDataBlock2() != null)
            return FragmentNavigator.getDataBlock2().getCampaignsForSource(source);

        return null;
    }


}
