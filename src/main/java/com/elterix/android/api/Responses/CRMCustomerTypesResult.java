package com.elterix.android.api.Responses;

import com.elterix.android.bookerobject.crm.CRMCustomerType;

import java.util.ArrayList;

/**
 * POJO for containing a list of CRMCustomerType.
 */
public class CRMCustomerTypesResult extends BookerResult {


	/**
	 * Returned directly by getResult; null if the response lacks it.
	 */
	private ArrayList<CRMCustomerType> customerTypes;

	public ArrayList<CRMCustomerType> getResult()
	{
		return customerTypes;
	}
}
