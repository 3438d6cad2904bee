package com.elterix.android.api.Responses;

/**
 * Result object for creating a cash register.
 */
public class CashRegisterResult extends BookerResult
{

	/**
	 * Boxed Long, so a missing ID stays null rather than zero.
	 */
	private Long cashRegisterID;

	/**
	 * Get cash register ID.
	 *
	 * @return - cash register ID.
	 */
	public Long getCashRegisterID()
	{
		return cashRegisterID;
	}
}
