/*
 * Holds one attribution campaign with a name, a value, an owner id and a linked TrackSource.
 * Equality and hashing use only iD, while compareTo orders by name.
 */
package com.elterix.android.bookerobject.Attribution;

import java.io.Serializable;

public class TrackCampaign implements Serializable, Comparable{

    public long iD;
    String name;
    String value;
    long entityOwnerID;
    TrackSource trackSource;

    /**
     * Builds a campaign with only iD set. Name, value and source stay null, so compareTo returns 0
     * between this campaign and any other.
     */
    public static TrackCampaign newInstance(long id) {

        TrackCampaign campaign = new TrackCampaign();
        campaign.iD = id;

        return campaign;
    }

    @Override
    public int compareTo(Object o) {

        // Sorts ascending by name. The result is 0 when either name is null or the argument is not
        // a TrackCampaign.
        if ( (o instanceof TrackCampaign)  && ((TrackCampaign)o).name != null && name != null)
            return name.compareTo(((TrackCampaign)o).name);

        return 0;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The hash depends on iD alone, folding its high 32 bits into the low ones, so it agrees
        // with equals. For iD 5 the result is 31 * 1 + 5 = 36.
        result = prime * result
                + (int)(iD ^ (iD >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {

        if ( (obj instanceof TrackCampaign) && ((TrackCampaign)obj).iD == iD)
            return true;

        return false;
    }

    public long getEntityOwnerID() {
        return entityOwnerID;
    }

    public String getName() {
        return name;
    }

    public TrackSource getTrackSource() {
        return trackSource;
    }

    public String getValue() {
        return value;
    }

    public long getiD() {
        return iD;
    }

}
