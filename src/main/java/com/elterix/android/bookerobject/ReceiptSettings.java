/*
 * Holds flags that switch individual receipt and invoice elements on or off, plus three free-text
 * strings for the invoice message, receipt message and order-items heading. Every member is a
 * getter over a private field, with no setters or logic, so values arrive only through
 * deserialization. Any flag absent from the source data stays false and any absent string stays
 * null, so callers must handle a null message or heading.
 */
package com.elterix.android.bookerobject;

import java.io.Serializable;

public class ReceiptSettings implements Serializable {
	
	
	/**
	 * Primitive booleans default to false, so each element counts as off unless the incoming data
	 * sets it true.
	 */
	private boolean address;
	private boolean businessAddress;
	private boolean businessName;
	private boolean email;
	/**
	 * Head and foot variants are separate fields, so banking details, SIRET and tax ID can be
	 * switched on for the head and the foot independently.
	 */
	private boolean footBankingDetails;
	private boolean footSiret;
	private boolean footTaxID;
	private boolean footerBarcode;
	private boolean headBankingDetails;
	private boolean headSiret;
	private boolean headTaxID;
	private boolean hideTaxInInvoice;
	private boolean licenseNumber;
	private boolean logo;
	private boolean loyaltyPoints;
	private boolean membership;
	private boolean numReferrals;
	private boolean orderBookingNo;
	private boolean orderEmployee;
	private boolean orderRoom;
	/**
	 * phone and phoneNumber are distinct flags with separate getters; setting one has no effect on
	 * the other.
	 */
	private boolean phone;
	private boolean phoneNumber;
	private boolean refundPolicy;
	private boolean rewardPoints;
	private boolean showItemBarcode;
	private boolean showSpecials;
	private boolean signatureLine;
	private boolean tipCalculator;
	private boolean website;
	/**
	 * Unlike the flags, these text fields have no definite default and are null when missing from
	 * the data.
	 */
	private String invoiceMessage;
	private String orderItemsHeading;
	private String receiptMessage;
	
	public String getInvoiceMessage() {
		return invoiceMessage;
	}
	public String getOrderItemsHeading() {
		return orderItemsHeading;
	}
	public String getReceiptMessage() {
		return receiptMessage;
	}
	public boolean isAddress() {
		return address;
	}
	public boolean isBusinessAddress() {
		return businessAddress;
	}
	public boolean isBusinessName() {
		return businessName;
	}
	public boolean isEmail() {
		return email;
	}
	public boolean isFootBankingDetails() {
		return footBankingDetails;
	}
	public boolean isFootSiret() {
		return footSiret;
	}
	public boolean isFootTaxID() {
		return footTaxID;
	}
	public boolean isFooterBarcode() {
		return footerBarcode;
	}
	public boolean isHeadBankingDetails() {
		return headBankingDetails;
	}
	public boolean isHeadSiret() {
		return headSiret;
	}
	public boolean isHeadTaxID() {
		return headTaxID;
	}
	public boolean isHideTaxInInvoice() {
		return hideTaxInInvoice;
	}
	public boolean isLicenseNumber() {
		return licenseNumber;
	}
	public boolean isLogo() {
		return logo;
	}
	public boolean isLoyaltyPoints() {
		return loyaltyPoints;
	}
	public boolean isMembership() {
		return membership;
	}
	public boolean isNumReferrals() {
		return numReferrals;
	}
	public boolean isOrderBookingNo() {
		return orderBookingNo;
	}
	public boolean isOrderEmployee() {
		return orderEmployee;
	}
	public boolean isOrderRoom() {
		return orderRoom;
	}
	public boolean isPhone() {
		return phone;
	}
	public boolean isPhoneNumber() {
		return phoneNumber;
	}
	public boolean isRefundPolicy() {
		return refundPolicy;
	}
	public boolean isRewardPoints() {
		return rewardPoints;
	}
	public boolean isShowItemBarcode() {
		return showItemBarcode;
	}
	public boolean isShowSpecials() {
		return showSpecials;
	}
	public boolean isSignatureLine() {
		return signatureLine;
	}
	public boolean isTipCalculator() {
		return tipCalculator;
	}
	public boolean isWebsite() {
		return website;
	}
	
	
	
}
