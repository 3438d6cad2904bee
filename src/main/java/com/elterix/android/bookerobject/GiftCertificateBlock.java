/*
 * Carries a gift certificate's number, balance and currency, plus a nested type object whose ID
 * and name are read through null-safe getters.
 */
package com.elterix.android.bookerobject;

import java.io.Serializable;

public class GiftCertificateBlock implements Serializable {
	
	private double amount;
	
	private String currencyCode;
	
	private String number;
	
	private BookerBlob type;

	
	public double getBalanceAmount() {
		return amount;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}
	
	public String getNumber() {
		return number;
	}
	
	/**
	 * A missing type reports -1 as its ID and null as its name.
	 */
	public long getTypeID() {
		return type == null ? -1 : type.getID();
	}
	
	public String getTypeName() {
		return type == null ? null : type.getName();
	}
	
	public void setBalance(double amount, String currencyCode) {
		this.amount = amount;
		this.currencyCode = currencyCode;
	}
}
