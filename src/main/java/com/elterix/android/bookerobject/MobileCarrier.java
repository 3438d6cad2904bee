/*
 * Mobile carrier with a name and a numeric ID. The list of known carriers lives in the DataBlock
 * returned by FragmentNavigator.getDataBlock(). The static helpers read and replace that list, and
 * they return null or do nothing when there is no DataBlock.
 */
package com.elterix.android.bookerobject;

import app.util.FragmentNavigator;

import java.io.Serializable;
import java.util.ArrayList;

public class MobileCarrier implements Serializable {
	public long iD;
	private String name;

	public MobileCarrier(String name, long id) {
		this.name = name;
		this.iD = id;
	}

	/**
	 * Two carriers are equal when their IDs match; names are ignored.
	 */
	@Override
	public boolean equals(Object o){
		if(o instanceof MobileCarrier && ((MobileCarrier) o).iD == this.iD){
			return true;
		}
		return false;
	}
	public static MobileCarrier findMobileCarrierByID(long id) {
		if (MobileCarrier.getMobileCarriers() != null) {
			for (MobileCarrier mc : MobileCarrier.getMobileCarriers()) {
				if (mc != null && mc.iD == id) {
					return mc;
				}
			}
		}
		return null;
	}

	/**
	 * Matches names without regard to case and returns the first carrier found. It returns null
	 * for a null name, a missing list or no match.
	 */
	public static MobileCarrier findMobileCarrierByName(String name) {
		if (name != null && MobileCarrier.getMobileCarriers() != null) {
			for (MobileCarrier mc : MobileCarrier.getMobileCarriers()) {
				if (mc != null && name.equalsIgnoreCase(mc.name)) {
					return mc;
				}
			}
		}
		return null;
	}

	public static ArrayList<MobileCarrier> getMobileCarriers() {
		DataBlock db = FragmentNavigator
				.getDataBlock();
		if (db != null)
			return db.getPhoneCarriers();
		return null;
	}

	/**
	 * Skips null carriers and carriers without a name, so the result can be shorter than the
	 * carrier list.
	 */
	public static ArrayList<String> getMobileCarriersStringArray() {
		if (MobileCarrier.getMobileCarriers() != null) {
			ArrayList<String> stringMobileCarriers = new ArrayList<String>();
			for (MobileCarrier mc : MobileCarrier.getMobileCarriers()) {
				if (mc != null && mc.name != null) {
					stringMobileCarriers.add(mc.name);
				}
			}
			return stringMobileCarriers;
		}
		return null;
	}

	public static void setMobileCarriers(ArrayList<MobileCarrier> mobileCarriers) {
		DataBlock db = FragmentNavigator
				.getDataBlock();
		if (db != null)
			db.setPhoneCarriers(mobileCarriers);
	}

	public String getName() {
		return this.name;
	}

	/**
	 * Cuts the name at its first bracket, so "Name [x]" gives "Name " with the space kept. A null,
	 * empty or bracket-free name is returned unchanged.
	 */
	public String getShortName() {
		if (this.name != null && !this.name.equalsIgnoreCase("")
				&& this.name.contains("[")) {
			int first_bracket = this.name.indexOf("[");
			return this.name.substring(0, first_bracket);
		} else
			return this.name;
	}
}
