package com.elterix.android.api.Responses;

import com.google.gson.annotations.SerializedName;

/**
 * Result object for adding a credit card to a customer.
 */
public class AddCreditCardToCustomerResponseV1 extends BookerResult
{
	/**
	 * Filled from the JSON key CreditCardID; stays null when the response omits it.
	 */
	@SerializedName("CreditCardID")
	private Long creditCardID;

	/**
	 * Get ID of newly created CreditCard.
	 *
	 * @return - ID of newly created CreditCard.
	 */
	public Long getCreditCardID()
	{
		return creditCardID;
	}
}
