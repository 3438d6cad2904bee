/*
 * Describes one membership plan as deserialized by Gson, including its level, billable item,
 * benefits, payment frequency and agreement. The getters return stored values, except getBenefits,
 * which replaces a null list with an empty one. The static setMembershipLists passes a list of
 * plans to the FragmentNavigator data block when one exists.
 */
package com.elterix.android.bookerobject.memberships;

import com.google.gson.annotations.SerializedName;

import app.util.FragmentNavigator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Membership implements Serializable {

    /**
     * The explicit null matches the field default; getBenefits is where it becomes an empty list.
     */
    @SerializedName("Benefits")
    private List<Benefit> benefits = null;
    @SerializedName("CanBeFrozen")
    private boolean canBeFrozen;
    @SerializedName("DefaultInitiationFee")
    private double defaultInitiationFee;
    @SerializedName("Description")
    private String description;
    @SerializedName("ExpiresIn")
    private String expiresIn;
    /**
     * Public, unlike the other fields, so code can read or write the id without going through
     * getiD.
     */
    @SerializedName("ID")
    public long iD;
    @SerializedName("IsActive")
    private boolean isActive;
    @SerializedName("MembershipBillableItem")
    private MembershipBillableItem membershipBillableItem;
    @SerializedName("MembershipLevel")
    private MembershipLevel membershipLevel;
    @SerializedName("Name")
    private String name;
    @SerializedName("OnlineDescription")
    private String onlineDescription;
    @SerializedName("PaymentFrequencyType")
    private PaymentFrequencyType paymentFrequencyType;
    @SerializedName("SellOnline")
    private boolean sellOnline;
    @SerializedName("Terms")
    private String terms;
    @SerializedName("Agreement")
    private MembershipAgreement agreement;

    /** The agreement a customer signs for this plan, or null when the plan has none. */
    public MembershipAgreement getAgreement() {
        return agreement;
    }


    /**
     * Forwards the list only when FragmentNavigator currently has a data block. With no block the
     * call does nothing and the list is not kept anywhere.
     */
    public static void setMembershipLists(ArrayList<Membership> list) {
        if (FragmentNavigator.getDataBlock() != null) {

            FragmentNavigator.getDataBlock().setMembershipList(list);
        }

    }


    /**
     * Returns a new empty ArrayList each time benefits is null. Callers can loop without a null
     * check, but anything they add to that list is not kept in this Membership.
     */
    public List<Benefit> getBenefits() {
        return benefits == null ? new ArrayList<>() : benefits;
    }

    public double getDefaultInitiationFee() {
        return defaultInitiationFee;
    }

    public String getDescription() {
        return description;
    }

    public String getExpiresIn() {
        return expiresIn;
    }

    public MembershipBillableItem getMembershipBillableItem() {
        return membershipBillableItem;
    }

    public MembershipLevel getMembershipLevel() {
        return membershipLevel;
    }

    public String getName() {
        return name;
    }

    public String getOnlineDescription() {
        return onlineDescription;
    }

    public PaymentFrequencyType getPaymentFrequencyType() {
        return paymentFrequencyType;
    }

    public String getTerms() {
        return terms;
    }

    public long getiD() {
        return iD;
    }

    public boolean isActive() {
        return isActive;
    }

    public boolean isCanBeFrozen() {
        return canBeFrozen;
    }

    public boolean isSellOnline() {
        return sellOnline;
    }
}
