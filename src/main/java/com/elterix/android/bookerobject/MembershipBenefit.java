/*
 * Describes a membership benefit: its name, free item quantity, level, expiry rules and a
 * BookerBlob status. It moves between Android components as a Parcelable, whose writer and Parcel
 * constructor must keep the same field order. It also converts to and from JSON through the shared
 * Gson from JsonToBooker. ID is not part of the parcel, so it is null after a parcel round trip.
 */
package com.elterix.android.bookerobject;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import app.util.FieldUtils;

import java.io.Serializable;

@Instrumented
public class MembershipBenefit implements Parcelable, Serializable {

	private Long ID;
	private Long membershipLevelID;
	private String name;
	private Double freeItemQuantity;
	private String description;
	private Integer daysTillExpiration;
	private boolean isUnlimited;
	private Long expirationTypeID;
	private BookerBlob status;

	public MembershipBenefit() {

	}

    /**
     * This overload takes a primitive long and boxes it; the Long overload further down is the one
     * that accepts null.
     */
    public void setExpirationTypeID(long expirationTypeID) {
        this.expirationTypeID = expirationTypeID;
    }

    /**
     * Reads in the order written: name, free quantity, level ID, description, days with their
     * flag, unlimited flag, expiration type, then status.
     */
    public MembershipBenefit(Parcel p) {
        this.name = FieldUtils.readNullableString(p);
        this.freeItemQuantity = FieldUtils.readNullableDouble(p);
        this.membershipLevelID = FieldUtils.readNullableLong(p);
        this.description = FieldUtils.readNullableString(p);
        // The flag is read before the value: a 0 leaves daysTillExpiration null and uses one int,
        // while a 1 reads a second int as the value.
        this.daysTillExpiration = (p.readInt() == 1) ? p.readInt() : null;
        this.isUnlimited = (p.readInt() == 1);
        this.expirationTypeID = FieldUtils.readNullableLong(p);
        this.status = FieldUtils.readBookerBlob(p);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        FieldUtils.writeNullableString(this.name, dest);
        FieldUtils.writeNullableDouble(dest, this.freeItemQuantity);
        FieldUtils.writeNullableLong(dest, this.membershipLevelID);
        FieldUtils.writeNullableString(this.description, dest);
        // Null days are written as a single 0 and a value as 1 followed by the value, so 30 days
        // gives the ints 1 and 30.
        if (this.daysTillExpiration != null) {
            dest.writeInt(1);
            dest.writeInt(this.daysTillExpiration);
        } else {
            dest.writeInt(0);
        }

        // Stored as 1 or 0 because the reader treats only 1 as true.
        if (this.isUnlimited) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
        }
        FieldUtils.writeNullableLong(dest, this.expirationTypeID);
        // The status is written last through FieldUtils and read back last by
        // FieldUtils.readBookerBlob, so both ends must keep it in this final position.
        FieldUtils.writeBookerBlob(dest, this.status);
    }

	public static final Creator<MembershipBenefit> CREATOR = new Creator<MembershipBenefit>() {

		@Override
		public MembershipBenefit[] newArray(int size) {
			return new MembershipBenefit[size];
		}

		@Override
		public MembershipBenefit createFromParcel(Parcel p) {
			return new MembershipBenefit(p);
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	public Integer getDaysTillExpiration() {
		return this.daysTillExpiration;
	}

	public String getDescription() {
		return this.description;
	}

	public Long getExpirationTypeID() {
		return this.expirationTypeID;
	}

	public Double getFreeItemQuantity() {
		return this.freeItemQuantity;
	}

	public Long getID() {
		return this.ID;
	}

	public Long getMembershipLevelID() {
		return this.membershipLevelID;
	}

	public String getName() {
		return this.name;
	}

	public BookerBlob getStatus() {
		return this.status;
	}

	public boolean isUnlimited() {
		return this.isUnlimited;
	}

	public void setDaysTillExpiration(Integer daysTillExpiration) {
		this.daysTillExpiration = daysTillExpiration;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setExpirationTypeID(Long expirationTypeID) {
		this.expirationTypeID = expirationTypeID;
	}

	public void setFreeItemQuantity(Double freeItemQuantity) {
		this.freeItemQuantity = freeItemQuantity;
	}

	public void setID(Long oID) {
		this.ID = oID;
	}

	public void setMembershipLevelID(Long membershipLevelID) {
		this.membershipLevelID = membershipLevelID;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setStatus(BookerBlob status) {
		this.status = status;
	}

	public void setUnlimited(boolean unlimited) {
		this.isUnlimited = unlimited;
	}

	public static MembershipBenefit fromJson(String json) {
		Gson gson = JsonToBooker.gson;
		return gson instanceof Gson ? GsonInstrumentation.fromJson(gson, json, MembershipBenefit.class)
				: gson.fromJson(json, MembershipBenefit.class);
	}

	public String toJsonString() {
		Gson gson = JsonToBooker.gson;
		return gson instanceof Gson ? GsonInstrumentation.toJson(gson, this) : gson.toJson(this);
	}
}
