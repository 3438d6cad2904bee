/*
 * Holds the order returned by the API, along with the base result's success and error fields.
 */
package com.elterix.android.api.Responses;

import com.elterix.android.bookerobject.Order;

public class AddGiftCardtoOrderResult extends BookerResult
{
	private Order order;

	public Order getOrder()
	{
		return order;
	}
}
