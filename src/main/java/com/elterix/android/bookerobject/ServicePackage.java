/*
 * Describes a service package with its priced items, treatments and product variants, and offers
 * static accessors that read and replace the package list held in the shared data block.
 * getPackageTreatmentSubstitutions walks the package items to collect the treatments offered in
 * place of one original treatment.
 */
package com.elterix.android.bookerobject;

import app.util.FragmentNavigator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ServicePackage implements Serializable {

	public static final int CATEGORYID = -100;
	private String description;
	private ArrayList<PackageItem> items;
	private String name;
	private Currency originalPrice;
	private Currency price;
	private ArrayList<ProductVariant> productVariants;
	private int Duration;
	private String SKU;
	private ArrayList<Treatment> treatments;// treatments related to package
	private long iD;
	private Currency discountAmount;


	/**
	 * Falls back to a fresh empty list when no data block exists, so that path never yields null.
	 */
	public static List<ServicePackage> getServicePackages() {
		if (FragmentNavigator.getDataBlock() != null) {
			return FragmentNavigator.getDataBlock().getServicePackages();
		} else {
			return new ArrayList();
		}
	}
	
	/**
	 * When no data block exists the given list is dropped without error.
	 */
	public static void setServicePackages(List<ServicePackage> packages) {
		if (FragmentNavigator.getDataBlock() != null) {
			 FragmentNavigator.getDataBlock().setServicePackages(packages);
		} 
	}

	//*** Getters ***
	public String getDescription(){return description;}
	public Currency getDiscountAmount(){return discountAmount;}
	public int getDuration(){return Duration;}
	public ArrayList<PackageItem> getItems(){return items;}
	public String getName(){return name;}
	public Currency getOriginalPrice(){return originalPrice;}

	/**
	 * Finds the first item whose original treatment ID matches, comparing its int value with the
	 * argument, and returns the non-null treatments of that item's options; empty when nothing
	 * matches or options are absent. An item for ID 12 with options for treatment A and a null
	 * treatment yields just [A].
	 */
	public ArrayList<Treatment> getPackageTreatmentSubstitutions(long originalTreatmentID) {
		
		ArrayList<Treatment> options = new ArrayList();
		
		if (items != null) {
			for (PackageItem item: items) {
				if (item.getOriginalTreatmentID() != null && item.getOriginalTreatmentID().intValue() == originalTreatmentID) {
					if (item.getPackageItemOptions() != null) {
						for (PackageItemOption packageItemOption: item.getPackageItemOptions()) {
							if (packageItemOption != null && packageItemOption.getTreatment() != null) {
								options.add(packageItemOption.getTreatment());
							}
						}
					}
					// Stops at the first matching item even when it had no options, so later items
					// with the same ID are ignored.
					break;
				}
			}
		}
		
		return options;
	}
	
	public Currency getPrice(){return price;}
	public ArrayList<ProductVariant> getProductVariants() {return productVariants;}
	public String getSKU(){return SKU;}
	public ArrayList<Treatment> getTreatments(){return treatments;}
	public long getiD(){return iD;}

	//*** Setters
	public void setDescription(String value){description = value;}
	public void setDiscountAmount(Currency value){discountAmount = value;}
	public void setDuration(int value){Duration = value;}
	public void setItems(ArrayList<PackageItem> value){items = value;}
	public void setName(String value){name = value;}
	public void setOriginalPrice(Currency value){originalPrice = value;}
	public void setPrice(Currency value){price = value;}
	public void setProductVariants(ArrayList<ProductVariant> value) {productVariants = value;}
	public void setSKU(String value){SKU = value;}
	public void setTreatments(ArrayList<Treatment> value){treatments=value;}
	public void setiD(long id){iD = id;}
}
