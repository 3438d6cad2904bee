package com.elterix.android.api.Responses;

import com.google.gson.annotations.SerializedName;

/**
 * Result object for adding a credit card to a customer.
 */
public class AddCreditCardToCustomerResponseV2 extends BookerResult
{
	/**
	 * Read from the JSON key CustomerCreditCardID, unlike V1's CreditCardID key; stays null when
	 * absent.
	 */
	@SerializedName("CustomerCreditCardID")
	private Long customerCreditCardID;

	/**
	 * Get ID of newly created CreditCard.
	 *
	 * @return - ID of newly created CreditCard.
	 */
	public Long getCustomerCreditCardID()
	{
		return customerCreditCardID;
	}
}
