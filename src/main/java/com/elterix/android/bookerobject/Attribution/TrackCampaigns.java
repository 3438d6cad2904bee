/*
 * Forwards every campaign read and write to the shared data block from FragmentNavigator, so all
 * callers work on the same campaign list.
 */
package com.elterix.android.bookerobject.Attribution;

import app.util.FragmentNavigator;

import java.util.ArrayList;

/**
 * Static access to the campaigns held by FragmentNavigator.getDataBlock(). Every method checks
 * that block for null first.
 */
public class TrackCampaigns {

    public TrackCampaigns() {

    }

    /**
     * Returns null rather than an empty list when there is no data block, so callers must check
     * before iterating.
     */
    public static ArrayList<TrackCampaign> getTrackingCampaigns() {

        if (FragmentNavigator.getDataBlock() != null)
            return FragmentNavigator.getDataBlock().getCampaigns();

        return null;

    }

    /**
     * With no data block the given list is dropped, and nothing is kept for later.
     */
    public static void setTrackingCampaigns(ArrayList<TrackCampaign> campaigns) {

        if (FragmentNavigator.getDataBlock() != null) {

            FragmentNavigator.getDataBlock().setCampaigns(campaigns);
        }

    }


    /**
     * The data block does the lookup by id. A null result can mean either no block or no matching
     * campaign, and the caller cannot tell which.
     */
    public static TrackCampaign getCampaignForID(long campaignID) {

        if (FragmentNavigator.getDataBlock() != null) {

            return FragmentNavigator.getDataBlock().getCampaignByID(campaignID);
        }

        return null;
    }

    public static void addCampaign(TrackCampaign campaign) {

        if (FragmentNavigator.getDataBlock() != null) {

            FragmentNavigator.getDataBlock().addCampaign(campaign);
        }

    }

    public static void clearCampaigns() {
        if (FragmentNavigator.getDataBlock() != null) {

            FragmentNavigator.getDataBlock().clearCampaigns();
        }

    }

    /**
     * Filtering by source happens in the data block. As with getTrackingCampaigns, null here means
     * there is no block.
     */
    public static ArrayList<TrackCampaign> getCampaignsForSource(TrackSource source) {

        if (FragmentNavigator.getDataBlock() != null)
            return FragmentNavigator.getDataBlock().getCampaignsForSource(source);

        return null;
    }


}
