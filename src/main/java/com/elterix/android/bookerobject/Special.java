/*
 * Holds a special's discount settings as received: a single discountAmount, a list of price-range
 * blocks with a usePriceRanges flag, and discount and adjustment type codes with named constants
 * below. Specials sort by name ignoring case, and the discount is exposed both as the raw Double
 * and wrapped in a Currency.
 */
package com.elterix.android.bookerobject;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Special implements Serializable, Comparable<Special> {

	public static final int ADJUSTMENT_TYPE_FREE = 2;
	public static final int ADJUSTMENT_TYPE_NORMAL = 1;
	public static final int TYPE_FIXED = 0;
	public static final int TYPE_PERCENTAGE = 1;

	private String Description;

	private Double discountAmount;

	/**
	 * Transient, so Java serialization and, by default, Gson skip it; only
	 * setDiscountAmountCurrency writes it.
	 */
	private transient Currency discountAmountCurrency;

	/**
	 * Boxed, so it is null when the data omits it.
	 */
	private Integer adjustmentType;

	private String applicableEndDate;

	private String applicableStartDate;

	private String couponCode;

	private Currency tagDiscountAmount;

	private Integer discountType;

	/**
	 * Also transient, so it is lost on serialization and must be set again through
	 * setDynamicPriceID.
	 */
	private transient Long dynamicPriceID;

	/**
	 * Gson reads this from the JSON key "ID".
	 */
	@SerializedName("ID")
	private Long id;

	private String name;

	private ArrayList<PriceRangeBlock> priceRanges;

	private Boolean usePriceRanges;

	@Override
	public int compareTo(Special s) {
		if (s.getName() != null && name != null) return name.compareToIgnoreCase(s.getName());
		else return 0;
	}

	/**
	 * Returns the boxed raw value, null when unset, unlike getDiscountAmount.
	 */
	public Double getActualDiscountAmount() {
		return discountAmount;
	}

	public Integer getAdjustmentType() {
		return adjustmentType;
	}

	public String getApplicableEndDate() {
		return applicableEndDate;
	}

	public String getApplicableStartDate() {return applicableStartDate;}

	public String getCouponCode() {return couponCode;}

	public String getDescription() {return Description;}

	/**
	 * Builds a fresh Currency on every call, so changing the returned object leaves this special
	 * untouched; a null amount becomes a Currency of 0.0.
	 */
	public Currency getDiscountAmount() {
		if(discountAmount!=null) {
			return new Currency(discountAmount);
		} else {
			return new Currency(0.0);
		}
	}

	
	public Integer getDiscountType() {
		return discountType;
	}

	public Long getDynamicPriceID() {
		return dynamicPriceID;
	}

	public Long getID() {
		return id;
	}

	public String getName() {
		return name;
	}

	public ArrayList<PriceRangeBlock> getPriceRanges() {
		return priceRanges;
	}

	public Currency getTagDiscountAmount() {
		return tagDiscountAmount;
	}

	public Boolean getUsePriceRanges() {
		return usePriceRanges;
	}


	public void setAdjustmentType(Integer adjustmentType) {
		this.adjustmentType = adjustmentType;
	}

	public void setApplicableEndDate(String applicableEndDate) {
		this.applicableEndDate = applicableEndDate;
	}

	public void setApplicableStartDate(String applicableStartDate) {
		this.applicableStartDate = applicableStartDate;
	}

	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}

	public void setDescription(String description) {
		this.Description = description;
	}

	/**
	 * Inner class, so each block holds a reference to an enclosing Special and can only be created
	 * through one.
	 */
	public class PriceRangeBlock implements Serializable {

		private Double discountAmount;

		private Double from;

		private Double to;
		
		//*** Getters ***
		public Double getDiscountAmount(){return discountAmount;}
		public Double getFrom(){return from;}
		public Double getTo(){return to;}

	}

	public void setDiscountAmount(Double discountAmount) {
		this.discountAmount = discountAmount;
	}
	
	public void setDiscountAmountCurrency(Currency currency) { discountAmountCurrency = currency; }

	public void setDiscountType(Integer discountType) {
		this.discountType = discountType;
	}

	public void setDynamicPriceID(Long dynamicPriceID) {
		this.dynamicPriceID = dynamicPriceID;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPriceRanges(ArrayList<PriceRangeBlock> priceRanges) {
		this.priceRanges = priceRanges;
	}

	public void setTagDiscountAmount(Currency tagDiscountAmount) {
		this.tagDiscountAmount = tagDiscountAmount;
	}

	public void setUsePriceRanges(Boolean usePriceRanges) {
		this.usePriceRanges = usePriceRanges;
	}
	
}
