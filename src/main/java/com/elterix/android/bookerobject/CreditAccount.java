/*
 * Carries a credit account's balances, limit, auto-billing threshold, linked card, type and three
 * status flags between screens and into JSON. writeToParcel and the Parcel constructor must keep
 * the same field order, because a Parcel is read back strictly in sequence. Nested Currency,
 * CreditCard and BookerBlob values read and write their own fields inline at their position in
 * that sequence. toJson serializes the whole object, card included, through the shared Gson in
 * JsonToBooker.
 */
package com.elterix.android.bookerobject;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class CreditAccount implements Parcelable, Serializable {

	private Double autoBillingThreshold;

	private Currency availableAmount;

	private Currency balance;

	private Integer creditAccountID;

	private CreditCard creditCard;

	private Currency creditLimit;

	private boolean hasNonZeroBalance;

	private boolean isBalanceBelowThreshold;

	private boolean isEnabled;

	private BookerBlob type;

	public CreditAccount() {
	}

	/**
	 * A null Parcel leaves every field at its default: null objects and false flags. Each nested
	 * constructor consumes exactly what the matching writeToParcel call wrote, so reordering a
	 * line here or in writeToParcel misaligns every field after it.
	 */
	public CreditAccount(Parcel in) {
		if (in != null) {
			this.autoBillingThreshold = in.readDouble();
			this.availableAmount = new Currency(in);
			this.balance = new Currency(in);
			this.creditAccountID = in.readInt();
			this.creditCard = new CreditCard(in);
			this.creditLimit = new Currency(in);
			// The three flags travel as one boolean array. Its length must equal the three
			// written, since Parcel.readBooleanArray rejects a length mismatch, and the index
			// order matches the array built in writeToParcel.
			boolean[] arr = new boolean[3];
			in.readBooleanArray(arr);
			this.hasNonZeroBalance = arr[0];
			this.isBalanceBelowThreshold = arr[1];
			this.isEnabled = arr[2];
			this.type = new BookerBlob(in);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public Double getAutoBillingThreshold() {
		return autoBillingThreshold;
	}

	public Currency getAvailableAmount() {
		return availableAmount;
	}

	public Currency getBalance() {
		return balance;
	}

	public Integer getCreditAccountID() {
		return creditAccountID;
	}

	public CreditCard getCreditCard() {
		return creditCard;
	}

	public Currency getCreditLimit() {
		return creditLimit;
	}

	public BookerBlob getType() {
		return type;
	}

	public boolean isBalanceBelowThreshold() {
		return isBalanceBelowThreshold;
	}

	public boolean isEnabled() {
		return isEnabled;
	}

	public boolean isHasNonZeroBalance() {
		return hasNonZeroBalance;
	}

	public void setAutoBillingThreshold(Double autoBillingThreshold) {
		this.autoBillingThreshold = autoBillingThreshold;
	}

	public void setAvailableAmount(Currency availableAmount) {
		this.availableAmount = availableAmount;
	}

	public void setBalance(Currency balance) {
		this.balance = balance;
	}

	public void setBalanceBelowThreshold(boolean isBalanceBelowThreshold) {
		this.isBalanceBelowThreshold = isBalanceBelowThreshold;
	}

	public void setCreditAccountID(Integer creditAccountID) {
		this.creditAccountID = creditAccountID;
	}

	public void setCreditCard(CreditCard creditCard) {
		this.creditCard = creditCard;
	}

	public void setCreditLimit(Currency creditLimit) {
		this.creditLimit = creditLimit;
	}

	public void setEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
	}

	public void setHasNonZeroBalance(boolean hasNonZeroBalance) {
		this.hasNonZeroBalance = hasNonZeroBalance;
	}

	public void setType(BookerBlob type) {
		this.type = type;
	}

	public JSONObject toJson() throws JSONException {
		Gson gson = JsonToBooker.gson;
		String gsonString;
		// The variable is declared as Gson, so any non-null instance takes the GsonInstrumentation
		// branch.
		if (!(gson instanceof Gson)) {
			gsonString = gson.toJson(this);
		} else {
			gsonString = GsonInstrumentation.toJson(gson, this);
		}
		// A null JSON string gives a null result rather than an exception, while malformed text
		// surfaces as a JSONException.
		if (gsonString != null) {
			return new JSONObject(gsonString);
		}
		return null;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(autoBillingThreshold);
		this.availableAmount.writeToParcel(dest, flags);
		this.balance.writeToParcel(dest, flags);
		dest.writeInt(creditAccountID);
		this.creditCard.writeToParcel(dest, flags);
		this.creditLimit.writeToParcel(dest, flags);
		// Packed in the order the Parcel constructor unpacks them: hasNonZeroBalance,
		// isBalanceBelowThreshold, isEnabled.
		dest.writeBooleanArray(new boolean[] { hasNonZeroBalance, isBalanceBelowThreshold, isEnabled });
		this.type.writeToParcel(dest, flags);
	}

	public static final Creator<CreditAccount> CREATOR = new Creator<CreditAccount>() {

		@Override
		public CreditAccount[] newArray(int size) {
			return new CreditAccount[size];
		}

		@Override
		public CreditAccount createFromParcel(Parcel in) {
			return new CreditAccount(in);
		}
	};

}
