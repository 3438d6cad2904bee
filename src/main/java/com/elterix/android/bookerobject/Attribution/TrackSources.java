/*
 * Reads and writes the shared list of tracking sources on FragmentNavigator's data block. With no
 * block, the getter returns null and the setter does nothing.
 */
package com.elterix.android.bookerobject.Attribution;

import app.util.FragmentNavigator;

import java.util.ArrayList;

public class TrackSources {

    public static ArrayList<TrackSource> getTrackingSources() {

        if (FragmentNavigator.getDataBlock() != null)
            return FragmentNavigator.getDataBlock().getTrackSources();

        return null;
    }

    public static void setTrackingSources(ArrayList<TrackSource> trackSources) {

        if (FragmentNavigator.getDataBlock() != null) {
            FragmentNavigator.getDataBlock().setSources(trackSources);
        }
    }


}
