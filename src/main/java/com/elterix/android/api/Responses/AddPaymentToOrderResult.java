package com.elterix.android.api.Responses;

/**
 * Result object for adding a payment to an order.
 */
public class AddPaymentToOrderResult extends OrderResult
{

	/**
	 * Adds the new payment item's ID to what OrderResult carries; null if absent.
	 */
	private Long paymentItemID;

	/**
	 * Get payment item ID.
	 *
	 * @return - payment item ID.
	 */
	public Long getPaymentItemID()
	{
		return paymentItemID;
	}
}
