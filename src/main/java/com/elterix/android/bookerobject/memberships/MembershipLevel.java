/*
 * Describes a membership level read from JSON by Gson. It has no setters, so every field comes
 * from deserialization, and both flags stay false when their keys are missing.
 */
package com.elterix.android.bookerobject.memberships;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MembershipLevel implements Serializable {

    @SerializedName("Description")
    private String description;

    @SerializedName("HasBenefits")
    private boolean hasBenefits;

    /**
     * Public like Membership.iD, so it can be read or written directly as well as through getiD.
     */
    @SerializedName("ID")
    public long iD;

    @SerializedName("LevelName")
    private String levelName;

    @SerializedName("IsBrandLevel")
    private boolean isBrandLevel;

    /** A level owned by the brand rather than by one location. */
    public boolean isBrandLevel() {
        return isBrandLevel;
    }

    public String getDescription() {
        return description;
    }

    public String getLevelName() {
        return levelName;
    }

    public long getiD() {
        return iD;
    }

    public boolean isHasBenefits() {
        return hasBenefits;
    }

}
