/*
 * Represents a money amount with an optional ISO currency code and formats amounts for display
 * from the location settings. The culture name picks the number format, and the location's
 * currency code is used when an instance has none. Parcel reading and writing keep the amount
 * before the code.
 */
package com.elterix.android.bookerobject;

import android.os.Parcel;
import android.os.Parcelable;

import com.elterix.android.api.Responses.GetLocationSettingsResult;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.Locale;

public class Currency implements Parcelable, Serializable {
	public static final Parcelable.Creator<Currency> CREATOR = new Parcelable.Creator<Currency>() {

		@Override
		public Currency[] newArray(int size) {
			return new Currency[size];
		}

		@Override
		public Currency createFromParcel(Parcel source) {
			return new Currency(source);
		}

	};

	public static String EMPTY() {
		Locale us = Locale.ENGLISH;
		GetLocationSettingsResult settings = LocationSettings.getSettings();
		// The culture name is read as a language tag; without a culture name, English
		// formatting is used.
		NumberFormat numberFormat = NumberFormat.getCurrencyInstance(settings != null && settings.getCultureName() != null ? Locale.forLanguageTag(settings.getCultureName()) : us);
		if (settings != null && settings.getCurrencyCode() != null) {
			java.util.Currency c = java.util.Currency.getInstance(settings.getCurrencyCode());
			numberFormat.setCurrency(c);
		}
		// Turns the formatted zero into a blank template: each 0, comma and dot becomes a dash and
		// spaces are removed, so a zero formatted as "$0.00" becomes "$----".
		return numberFormat.format(0).replaceAll("0", "-").replaceAll("\\,", "-").replaceAll("\\.", "-").replaceAll(" ", "");
	}

	/**
	 * Uses the location settings' currency code, and java.util.Currency.getSymbol gives the symbol
	 * for the device's default display locale.
	 */
	public static String getCurrencySymbol() {
		java.util.Currency c = java.util.Currency.getInstance(LocationSettings.getSettings().getCurrencyCode());
		return c.getSymbol();
	}

	@SerializedName("Amount")
	public Double amount;

	@SerializedName("CurrencyCode")
	public String currencyCode;

	public Currency(double amt, String currencyCode) {
		this.amount = amt;
		this.currencyCode = currencyCode;
	}

	public Currency(double amt) {
		this.amount = amt;
		this.currencyCode = "";
	}

	/**
	 * A null Parcel leaves both amount and currencyCode null.
	 */
	public Currency(Parcel in) {
		if (in != null) {
			this.amount = in.readDouble();
			this.currencyCode = in.readString();
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public Double getAmountDouble() {
		return amount;
	}

	public String getCurrencyCode() {
		// An empty code means the location's currency applies; java.util.Currency.getInstance
		// throws IllegalArgumentException for a code it does not know.
		if (this.currencyCode.equals("")) {
			java.util.Currency c = java.util.Currency.getInstance(LocationSettings.getSettings().getCurrencyCode());
			return c.getCurrencyCode();
		} else {
			return currencyCode;
		}
	}

	@Override
	public String toString() {
		Locale us = Locale.ENGLISH;
		GetLocationSettingsResult settings = LocationSettings.getSettings();
		NumberFormat numberFormat = NumberFormat.getCurrencyInstance(settings != null && settings.getCultureName() != null ? Locale.forLanguageTag(settings.getCultureName()) : us);
		// The instance's own code takes precedence over the location's. With neither, the format
		// keeps the locale's default currency.
		if (this.currencyCode != null && this.currencyCode.length() > 0) {
			java.util.Currency currency = java.util.Currency.getInstance(this.currencyCode);
			numberFormat.setCurrency(currency);
		} else if (settings != null && settings.getCurrencyCode() != null) {
			java.util.Currency currency = java.util.Currency.getInstance(settings.getCurrencyCode());
			numberFormat.setCurrency(currency);
		}
		// A null amount prints as zero, and all whitespace is stripped from the result. Example:
		// amount 1234.5 with culture en-US and code USD gives "$1,234.50".
		String resultS = amount != null ? numberFormat.format(amount) : numberFormat.format(0L);
		return resultS.replaceAll("\\s", "");
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(amount);
		dest.writeString(currencyCode);
	}
}
