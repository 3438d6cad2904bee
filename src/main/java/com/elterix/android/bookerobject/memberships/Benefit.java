/*
 * Holds one membership benefit as read from JSON by Gson, with getters only, so its values come
 * from deserialization. Primitive fields such as id, freeItemQuantity and isUnlimited stay 0 or
 * false when their keys are missing.
 */
package com.elterix.android.bookerobject.memberships;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Benefit implements Serializable {
    /**
     * Kept as a String rather than a number, so callers must parse it themselves and handle null.
     */
    @SerializedName("DaysTillExpiration")
    private String daysTillExpiration;
    @SerializedName("Description")
    private String description;
    @SerializedName("ExpirationTypeID")
    private int expirationTypeID;
    @SerializedName("FreeItemQuantity")
    private int freeItemQuantity;
    @SerializedName("ID")
    private int id;
    @SerializedName("IsUnlimited")
    private boolean isUnlimited;
    @SerializedName("MembershipBenefitItems")
    private ArrayList<MembershipBenefitItem> membershipBenefitItems;
    @SerializedName("MembershipLevelID")
    private int membershipLevelID;
    @SerializedName("Name")
    private String name;
    @SerializedName("Status")
    private Status status;
    /**
     * Like membershipBenefitItems, returned as the stored list: it is null when the key is absent,
     * and any edits a caller makes change this Benefit.
     */
    @SerializedName("MembershipBenefitSubstitute")
    private ArrayList<BookerMembershipBenefitSubstitute> membershipBenefitSubstitute;

    public ArrayList<BookerMembershipBenefitSubstitute> getMembershipBenefitSubstitute() {
        return membershipBenefitSubstitute;
    }

    public String getDaysTillExpiration() {
        return daysTillExpiration;
    }

    public String getDescription() {
        return description;
    }

    public int getExpirationTypeID() {
        return expirationTypeID;
    }

    public int getFreeItemQuantity() {
        return freeItemQuantity;
    }

    public ArrayList<MembershipBenefitItem> getMembershipBenefitItems() {
        return membershipBenefitItems;
    }

    public int getMembershipLevelID() {
        return membershipLevelID;
    }

    public String getName() {
        return name;
    }

    public Status getStatus() {
        return status;
    }

    public int getiD() {
        return id;
    }

    public boolean isUnlimited() {
        return isUnlimited;
    }
}
