/*
 * Read-only record of a series as received from data: prices as Currency, expiry settings, status
 * and redeemable items. Only seriesNumber can change after creation.
 */
package com.elterix.android.bookerobject;

import java.io.Serializable;
import java.util.ArrayList;

import org.joda.time.DateTime;

public class Series implements Serializable {

	private String description;
	/**
	 * Boxed numeric fields stay null when absent, so callers must check before unboxing.
	 */
	private Integer DaysExpireFromPurchase;
	private Integer DaysExpireFromUse;
	private DateTime expirationDate;
	private Long ID;
	private String name;
	private Currency originalPrice;
	private Double quantity;
	/**
	 * Transient, so Java serialization and, by default, Gson skip it; it is filled only through
	 * setSeriesNumber and is null after deserialization.
	 */
	private transient String seriesNumber;
	private ArrayList<SeriesRedeemableItems> SeriesRedeemableItems;
	private Integer statusID;
	private Currency tagPrice;
	private Currency unitPrice;
	
	//*** Getters ***
	public Integer getDaysExpireFromPurchase(){return DaysExpireFromPurchase;}
	public Integer getDaysExpireFromUse(){return DaysExpireFromUse;}
	public String getDescription(){return description;}
	public DateTime getExpirationDate(){return expirationDate;}
	public Long getID(){return ID;}
	public String getName(){return name;}
	public Currency getOriginalPrice(){return originalPrice;}
	public Double getQuantity(){return quantity;}
	public String getSeriesNumber(){return seriesNumber;}
	public ArrayList<SeriesRedeemableItems> getSeriesRedeemableItems() { return SeriesRedeemableItems;}
	public Integer getStatusID(){return statusID;}
	public Currency getTagPrice(){return tagPrice;}
	public Currency getUnitPrice(){return unitPrice;}
	
	public void setSeriesNumber(String aSeriesNumber){seriesNumber = aSeriesNumber;}
}
