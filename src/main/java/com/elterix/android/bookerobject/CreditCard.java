/*
 * Holds payment card details, either typed in (number, expiry, name, security code, billing zip)
 * or captured as swipe data, and moves them across Parcels and JSON. Card type travels as a
 * BookerBlob, and the nested enum lists the known types with a display name and a numeric id. The
 * Parcel constructor and writeToParcel share one field order through FieldUtils helpers that allow
 * nulls. fromJson and toJson go through the shared Gson in JsonToBooker, so field names follow
 * that instance's configuration, except the two names fixed by annotation.
 */
package com.elterix.android.bookerobject;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import app.util.FieldUtils;

import java.io.Serializable;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class CreditCard implements Parcelable, Serializable {

	/**
	 * Pairs each card type with a display name and a numeric id, from 1 for American_Express to 6
	 * for Diners_Club. getName returns the display string, for example "Diner's Club", not the
	 * constant's name.
	 */
	public enum CreditCardTypes {
		American_Express("AmericanExpress", 1), Visa("Visa", 2), MasterCard("MasterCard", 3), Discover("Discover", 4), JCB("JCB", 5), Diners_Club("Diner's Club", 6);
		private final String name;
		private final long id;

		CreditCardTypes(String typeName, long typeId) {
			name = typeName;
			id = typeId;
		}

		public long getId() {
			return id;
		}

		public String getName() {
			return name;
		}
	}

	@SerializedName("Number")
	private String number;

	private String iDynamoSwipeData;

	private DateTime expirationDate = new DateTime(1970, 1, 1, 1, 0);

	private String nameOnCard;

	private String securityCode;

	private String billingZip;

	private BookerBlob type = new BookerBlob("Type", null, 0L);

	@SerializedName("IsObfuscated")
	private boolean isObfuscated = false;

	// *** CONSTRUCTORS ****************************************************************

	public CreditCard() {
		this.number = null;
		this.iDynamoSwipeData = null;
		this.expirationDate = new DateTime(1970, 1, 1, 1, 0);
		this.nameOnCard = null;
		this.securityCode = null;
		this.billingZip = null;
		this.type = new BookerBlob("Type", null, 0L);
		this.isObfuscated = false;

	}

	public CreditCard(String nameOnCard, String number, DateTime expirationDate, String securityCode, String billingZip, BookerBlob creditCardType) {
		this.nameOnCard = nameOnCard;
		this.number = number;
		this.expirationDate = expirationDate;
		this.securityCode = securityCode;
		this.billingZip = billingZip;
		this.type = creditCardType;
	}

	public CreditCard(String nameOnCard, String number, DateTime expirationDate, String securityCode, String billingZip, BookerBlob creditCardType, boolean isObfuscated) {
		this.nameOnCard = nameOnCard;
		this.number = number;
		this.expirationDate = expirationDate;
		this.securityCode = securityCode;
		this.billingZip = billingZip;
		this.type = creditCardType;
		this.isObfuscated = isObfuscated;
	}

	/**
	 * The argument order differs from the other constructors: number, then swipe data, with the
	 * expiry last. A null card type is replaced by a blob named Type with id -1L, so type is never
	 * null after this constructor.
	 */
	public CreditCard(String number, String swipeData, String nameOnCard, String securityCode, String billingZip, DateTime expirationDay, BookerBlob creditCardType) {
		iDynamoSwipeData = swipeData;
		this.number = number;
		this.nameOnCard = nameOnCard;
		if (creditCardType != null) {
			this.type = creditCardType;
		} else {
			this.type = new BookerBlob("Type", "", -1L);
		}
		this.expirationDate = expirationDay;
	}

	public CreditCard(Parcel in) {
		this.number = FieldUtils.readNullableString(in);
		this.iDynamoSwipeData = FieldUtils.readNullableString(in);
		this.expirationDate = FieldUtils.readDateTime(in);
		this.nameOnCard = FieldUtils.readNullableString(in);
		this.securityCode = FieldUtils.readNullableString(in);
		this.billingZip = FieldUtils.readNullableString(in);
		this.type = FieldUtils.readBookerBlob(in);
		this.isObfuscated = in.readInt() == 1;
	}

	// *** STATIC GENERATOR ************************************************************

	public static CreditCard fromJson(String json) {
		Gson gson = JsonToBooker.gson;
		return (CreditCard) (!(gson instanceof Gson) ? gson.fromJson(json, CreditCard.class) : GsonInstrumentation.fromJson(gson, json, CreditCard.class));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getBillingZip() {
		return billingZip;
	}

	public DateTime getExpirationDate() {
		return this.expirationDate;
	}

	public String getNameOnCard() {
		return this.nameOnCard;
	}

	public String getNumber() {
		return number;
	}

	public String getSecurityCode() {
		return securityCode;
	}

	public String getSwipeData() {
		return iDynamoSwipeData;
	}

	/**
	 * Falls back to -1 for a null type, and getTypeName falls back to an empty string.
	 */
	public long getTypeID() {
		if (type != null) return type.getID();
		return -1;
	}

	public String getTypeName() {
		if (type != null) return type.getName();
		return "";
	}

	public boolean isObfuscated() {
		return isObfuscated;
	}

	/**
	 * A card counts as set up when it has a number or swipe data. isSwiped checks only that the
	 * number is absent, so a freshly built empty card reports isSwiped true and isSetup false.
	 */
	public boolean isSetup() {
		return ((number != null || iDynamoSwipeData != null));
	}

	public boolean isSwiped() {
		return (number == null);
	}

	public void setBillingZip(String billingZip) {
		this.billingZip = billingZip;
	}

	public void setExpirationDate(DateTime expirationDay) {
		this.expirationDate = expirationDay;
	}

	public void setNameOnCard(String card) {
		this.nameOnCard = card;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setObfuscated(boolean isObfuscated) {
		this.isObfuscated = isObfuscated;
	}

	public void setSecurityCode(String securityCode) {
		this.securityCode = securityCode;
	}

	public void setSwipeData(String swiperData) {
		iDynamoSwipeData = swiperData;
	}

	public void setType(BookerBlob type) {
		this.type = type;
	}

	public JSONObject toJson() throws JSONException {
		Gson gson = JsonToBooker.gson;
		String gsonString;
		// Passing CreditCard.class makes Gson serialize by this declared type, and a null string
		// from it is returned as null.
		if (!(gson instanceof Gson)) {
			gsonString = gson.toJson(this, CreditCard.class);
		} else {
			gsonString = GsonInstrumentation.toJson(gson, this, CreditCard.class);
		}
		if (gsonString != null) {
			return new JSONObject(gsonString);
		}
		return null;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		FieldUtils.writeNullableString(number, dest);
		FieldUtils.writeNullableString(iDynamoSwipeData, dest);
		FieldUtils.writeDateTime(dest, expirationDate);
		FieldUtils.writeNullableString(nameOnCard, dest);
		FieldUtils.writeNullableString(securityCode, dest);
		FieldUtils.writeNullableString(billingZip, dest);
		FieldUtils.writeBookerBlob(dest, type);
		// Written as 1 or 0 to match the int read in the Parcel constructor.
		dest.writeInt(isObfuscated ? 1 : 0);
	}

	public static final Parcelable.Creator<CreditCard> CREATOR = new Parcelable.Creator<CreditCard>() {
		@Override
		public CreditCard createFromParcel(Parcel source) {
			return new CreditCard(source);
		}

		@Override
		public CreditCard[] newArray(int size) {
			return new CreditCard[size];
		}
	};
}
