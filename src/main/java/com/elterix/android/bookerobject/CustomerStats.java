/*
 * Holds a customer's sales totals for retail, service, tips and overall, along with the times of
 * the first and last visit, and parcels them through FieldUtils helpers that accept null. The
 * getters for the totals turn null into 0.0, but the visit-time getters return null as it is. The
 * fields themselves keep null, so a round trip through writeToParcel and the Parcel constructor
 * keeps "no value" apart from zero, even though callers of the getters see both as 0.0.
 */
package com.elterix.android.bookerobject;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.FieldUtils;

import java.io.Serializable;

import org.joda.time.DateTime;

public class CustomerStats implements Parcelable, Serializable
{

	/**
	 * Android uses this to rebuild instances, and createFromParcel passes the parcel to the Parcel
	 * constructor.
	 */
	public static Parcelable.Creator<CustomerStats> CREATOR = new Parcelable.Creator<CustomerStats>()
	{
		public CustomerStats createFromParcel(Parcel source)
		{
			return new CustomerStats(source);
		}

		public CustomerStats[] newArray(int size)
		{
			return new CustomerStats[size];
		}
	};

	private Double totalRetailSales;
	private Double totalTips;
	private Double totalServiceSales;
	/**
	 * totalSales is set on its own, and nothing here adds the other three totals into it.
	 */
	private Double totalSales;
	private DateTime dateOfFirstVisit;
	private DateTime dateOfLastVisit;

	public CustomerStats()
	{

	}

	/**
	 * Reads in the same order writeToParcel writes, using the paired FieldUtils helpers. Any
	 * reordering must be applied to both.
	 */
	public CustomerStats(Parcel pc)
	{
		totalRetailSales = FieldUtils.readNullableDouble(pc);
		totalTips = FieldUtils.readNullableDouble(pc);
		totalServiceSales = FieldUtils.readNullableDouble(pc);
		totalSales = FieldUtils.readNullableDouble(pc);
		dateOfFirstVisit = FieldUtils.readDateTime(pc);
		dateOfLastVisit = FieldUtils.readDateTime(pc);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * No default is used here, so this returns null when the date was never set or was parcelled
	 * as null.
	 */
	public DateTime getDateOfFirstVisit()
	{
		return dateOfFirstVisit;
	}

	public DateTime getDateOfLastVisit()
	{
		return dateOfLastVisit;
	}

	public Double getTotalRetailSales()
	{
		// For example, if totalRetailSales was never set, this returns 0.0 while the field stays
		// null and is still parcelled as null.
		return totalRetailSales == null ? Double.valueOf(0D) : totalRetailSales;
	}

	public Double getTotalSales()
	{
		return totalSales == null ? Double.valueOf(0D) : totalSales;
	}

	public Double getTotalServiceSales()
	{
		return totalServiceSales == null ? Double.valueOf(0D) : totalServiceSales;
	}

	public Double getTotalTips()
	{
		return totalTips == null ? Double.valueOf(0D) : totalTips;
	}

	public void setDateOfFirstVisit(DateTime dateOfFirstVisit)
	{
		this.dateOfFirstVisit = dateOfFirstVisit;
	}

	public void setDateOfLastVisit(DateTime dateOfLastVisit)
	{
		this.dateOfLastVisit = dateOfLastVisit;
	}

	public void setTotalRetailSales(Double totalRetailSales)
	{
		this.totalRetailSales = totalRetailSales;
	}

	public void setTotalSales(Double totalSales)
	{
		this.totalSales = totalSales;
	}

	public void setTotalServiceSales(Double totalServiceSales)
	{
		this.totalServiceSales = totalServiceSales;
	}

	public void setTotalTips(Double totalTips)
	{
		this.totalTips = totalTips;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Four nullable doubles go first and then two DateTimes, the same sequence the Parcel
		// constructor reads.
		FieldUtils.writeNullableDouble(dest, totalRetailSales);
		FieldUtils.writeNullableDouble(dest, totalTips);
		FieldUtils.writeNullableDouble(dest, totalServiceSales);
		FieldUtils.writeNullableDouble(dest, totalSales);
		FieldUtils.writeDateTime(dest, dateOfFirstVisit);
		FieldUtils.writeDateTime(dest, dateOfLastVisit);
	}
}
