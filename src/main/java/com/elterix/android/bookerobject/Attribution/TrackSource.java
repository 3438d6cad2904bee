/*
 * Describes one attribution source with a type, a subtype, a channel id and four boolean flags.
 * Like TrackCampaign, it is equal and hashed by iD alone but ordered by name.
 */
package com.elterix.android.bookerobject.Attribution;

import java.io.Serializable;

public class TrackSource implements Serializable, Comparable{

    long iD;
    String name;
    String value;
    long trackChannelID;
    TrackSourceType trackSourceType;
    TrackSourceType trackSourceSubType;
    boolean isUpdatableFrom;
    boolean isUpdatableTo;
    boolean isAdHocAllowed;
    boolean isCustomerFlowEligible;

    @Override
    public int compareTo(Object o) {

        // Orders by name in reverse, because the other object's name is compared against this one.
        // With names "A" and "B", calling compareTo on A with B gives "B".compareTo("A") > 0, so A
        // sorts after B. An argument that is not a TrackSource compares as 0.
        if (o instanceof TrackSource)
            return ((TrackSource)o).name.compareTo(name);

        return 0;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The hash uses only iD, folding its high and low halves, which keeps it consistent with
        // equals. For iD 7 the result is 31 + 7 = 38.
        result = prime * result
                + (int)(iD ^ (iD >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {

        if ( (obj instanceof TrackSource) && ((TrackSource)obj).iD == iD)
            return true;

        return false;
    }

    public String getName() {
        return name;
    }

    public long getTrackChannelID() {
        return trackChannelID;
    }

    public TrackSourceType getTrackSourceSubType() {
        return trackSourceSubType;
    }

    public TrackSourceType getTrackSourceType() {
        return trackSourceType;
    }

    public String getValue() {
        return value;
    }

    public long getiD() {
        return iD;
    }

    public boolean isAdHocAllowed() {
        return isAdHocAllowed;
    }

    public boolean isCustomerFlowEligible() {
        return isCustomerFlowEligible;
    }

    public boolean isUpdatableFrom() {
        return isUpdatableFrom;
    }

    public boolean isUpdatableTo() {
        return isUpdatableTo;
    }



}
