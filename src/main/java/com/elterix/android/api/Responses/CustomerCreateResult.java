/*
 * Holds the ID assigned to a newly created customer; it may be null.
 */
package com.elterix.android.api.Responses;

public class CustomerCreateResult extends BookerResult
{
	private Long customerID;

	public Long getResult()
	{
		return customerID;
	}
}
