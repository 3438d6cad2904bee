/*
 * Checks feature levels and location statuses against two fixed lists by linear scan, returning
 * true on a match.
 */
package com.elterix.android.bookerobject;

public class BookerBlackList {

    private static int[] blackFeatureLevel={6,8,9,10};
    private static int[] blackLocationStatus={7,8,9};

    /**
     * For example, 8 returns true and 7 returns false; the location check behaves the same with
     * its own list.
     */
    public static boolean isFeatureLevelBlackListed(int featureLevel){

        for(int featuredlev:blackFeatureLevel){

            if(featuredlev==featureLevel) return true;
        }

        return false;
    }

    public static boolean isLocationStatusBlackListed(int locationStatus){

        for(int locStatus : blackLocationStatus){

            if(locStatus==locationStatus) return true;
        }

        return false;
    }
}
