/*
 * Holds a customer type ID, a record ID and a list of CRM field values, and Gson maps each field
 * to the capitalized JSON key given in its SerializedName.
 */
package com.elterix.android.bookerobject;

import com.elterix.android.bookerobject.crm.CRMFieldValue;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CustomerFieldValues implements Serializable
{
	@SerializedName("CustomerTypeID")
	private Long customerTypeID;
	@SerializedName("FieldValues")
	private ArrayList<CRMFieldValue> fieldValues;
	@SerializedName("ID")
	private Long iD;

	public Long getCustomerTypeID()
	{
		return customerTypeID;
	}

	/**
	 * Returns the stored list itself, so a caller's edits change this object, and it is null when
	 * no FieldValues were set or parsed.
	 */
	public ArrayList<CRMFieldValue> getFieldValues()
	{
		return fieldValues;
	}

	public Long getiD()
	{
		return iD;
	}

	public void setCustomerTypeID(Long customerTypeID)
	{
		this.customerTypeID = customerTypeID;
	}

	public void setFieldValues(ArrayList<CRMFieldValue> fieldValues)
	{
		this.fieldValues = fieldValues;
	}

	public void setiD(Long iD)
	{
		this.iD = iD;
	}
}
