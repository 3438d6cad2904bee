/*
 * Customer membership record with counts of earned, used, expired and available quantity, linked
 * to a MembershipBenefit. It moves between Android components as a Parcelable: writeToParcel and
 * the Parcel constructor must handle the same fields in the same order, and CREATOR builds
 * instances from that stream. Only the number, benefit ID, benefit, quantities, customer ID and
 * the two flags go into the parcel. ID, customerMembershipID, levelName and the three dates come
 * back null after a parcel round trip.
 */
package com.elterix.android.bookerobject;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.FieldUtils;

import java.io.Serializable;

import org.joda.time.DateTime;

public class Membership implements Parcelable, Serializable {

    private Long ID;
    private Long customerID;
    private Long membershipBenefitID;
    private MembershipBenefit membershipBenefit;
    private Long customerMembershipID;

    private String membershipNumber;
    private DateTime startDate;
    private DateTime membershipExpirationDate;
    private DateTime lastChargeDate;
    private Double expiredQuantity;
    private Double totalEarnedQuantity;
    private Double usedQuantity;
    private Double availableQuantity;
    /**
     * These flags are primitive, so they are false rather than null when never set.
     */
    private boolean isUnlimited;
    private boolean isExpired;
    private String levelName;
    public Membership(){
    }

    public Double getAvailableQuantity() {
        return availableQuantity;
    }

    public Long getCustomerID() {
        return customerID;
    }

    public Long getCustomerMembershipID() {
        return customerMembershipID;
    }

    public Double getExpiredQuantity() {
        return expiredQuantity;
    }

    public Long getID() {
        return ID;
    }

    public DateTime getLastChargeDate() {
        return lastChargeDate;
    }

    public String getLevelName() {
        return levelName;
    }

    public MembershipBenefit getMembershipBenefit() {
        return membershipBenefit;
    }

    public Long getMembershipBenefitID() {
        return membershipBenefitID;
    }

    public DateTime getMembershipExpirationDate() {
        return membershipExpirationDate;
    }

    public String getMembershipNumber() {
        return membershipNumber;
    }

    public DateTime getStartDate() {
        return startDate;
    }

    public Double getTotalEarnedQuantity() {
        return totalEarnedQuantity;
    }

    public Double getUsedQuantity() {
        return usedQuantity;
    }

    public boolean isExpired() {
        return isExpired;
    }

    public boolean isUnlimited() {
        return isUnlimited;
    }

    public void setAvailableQuantity(Double availableQuantity) {

        this.availableQuantity = availableQuantity;
    }

    public void setCustomerID(Long customerID) {
        this.customerID = customerID;
    }

    public void setCustomerMembershipID(Long customerMembershipID) {
        this.customerMembershipID = customerMembershipID;
    }

    public void setExpired(boolean expired) {
        isExpired = expired;
    }

    public void setExpiredQuantity(Double expiredQuantity) {
        this.expiredQuantity = expiredQuantity;
    }

    public void setID(Long iD) {
        this.ID = iD;
    }

    public void setLastChargeDate(DateTime lastChargeDate) {
        this.lastChargeDate = lastChargeDate;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public void setMembershipBenefit(MembershipBenefit mb) {
        this.membershipBenefit = mb;
    }

    public void setMembershipBenefitID(Long membershipBenefitID) {
        this.membershipBenefitID = membershipBenefitID;
    }

    public void setMembershipExpirationDate(DateTime membershipExpirationDate) {
        this.membershipExpirationDate = membershipExpirationDate;
    }

    public void setMembershipNumber(String membershipNumber) {
        this.membershipNumber = membershipNumber;
    }

    public void setStartDate(DateTime startDate) {
        this.startDate = startDate;
    }

    public void setTotalEarnedQuantity(Double totalEarnedQuantity) {
        this.totalEarnedQuantity = totalEarnedQuantity;
    }

    public void setUnlimited(boolean unlimited) {

        this.isUnlimited = unlimited;
    }

    public void setUsedQuantity(Double usedQuantity) {
        this.usedQuantity = usedQuantity;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in this order: number, benefit ID, expired, earned and used quantities, customer ID,
     * expired flag, unlimited flag, available quantity, then the benefit. Any change here must be
     * made at the same place in Membership(Parcel), or every later field is read from the wrong
     * position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        FieldUtils.writeNullableString(this.membershipNumber, dest);
        FieldUtils.writeNullableLong(dest, this.membershipBenefitID);
        FieldUtils.writeNullableDouble(dest, this.expiredQuantity);
        FieldUtils.writeNullableDouble(dest, this.totalEarnedQuantity);
        FieldUtils.writeNullableDouble(dest, this.usedQuantity);
        FieldUtils.writeNullableLong(dest, this.customerID);
        // Each flag is stored as an int, 1 for true and 0 for false, because the reader compares
        // it with 1.
        if(this.isExpired){
            dest.writeInt(1);
        }else{
            dest.writeInt(0);
        }
        if(this.isUnlimited){
            dest.writeInt(1);
        }else{
            dest.writeInt(0);
        }
        FieldUtils.writeNullableDouble(dest, this.availableQuantity);
        // A 1 or 0 marker comes before the benefit so the reader knows whether a nested object
        // follows; a null benefit writes only the 0.
        if(this.membershipBenefit != null){
            dest.writeInt(1);
            // written with its class name so that readParcelable can read it back
            dest.writeParcelable(this.membershipBenefit, 0);
        }else{
            dest.writeInt(0);
        }
    }
    /**
     * Reads fields in exactly the order writeToParcel wrote them; any value other than 1 in a flag
     * slot reads as false.
     */
    public Membership(Parcel p){
        this.membershipNumber = FieldUtils.readNullableString(p);
        this.membershipBenefitID= FieldUtils.readNullableLong(p);
        this.expiredQuantity= FieldUtils.readNullableDouble(p);
        this.totalEarnedQuantity= FieldUtils.readNullableDouble(p);
        this.usedQuantity= FieldUtils.readNullableDouble(p);
        this.customerID= FieldUtils.readNullableLong(p);
        this.isExpired = (p.readInt() == 1);
        this.isUnlimited= (p.readInt() == 1);
        this.availableQuantity= FieldUtils.readNullableDouble(p);
        // With a 0 marker the benefit stays null and nothing more is read. MembershipBenefit's
        // class loader lets readParcelable find that class from the name stored with it.
        if(p.readInt() == 1){
            this.membershipBenefit  = p.readParcelable(MembershipBenefit.class.getClassLoader());
        }
    }

    /**
     * Android uses this to rebuild a Membership from a parcel and to size arrays of them.
     */
    public static final Creator<Membership> CREATOR = new Creator<Membership>() {
        @Override
        public Membership createFromParcel(Parcel source) {
            return new Membership(source);
        }

        @Override
        public Membership[] newArray(int size) {
            return new Membership[size];
        }
    };
}
