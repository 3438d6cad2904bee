package com.elterix.android.api.Responses;

import com.elterix.android.bookerobject.BusyTimeBlock;

/**
 * POJO class for holding a single BusyTimeBlock and associated data returned from the API.
 */
public class BusyTimeBlockSingleResult extends BookerResult
{
	private BusyTimeBlock busyTimeBlock;

	/**
	 * The getter name differs from the field; it returns busyTimeBlock.
	 */
	public BusyTimeBlock getTimeBlock()
	{
		return busyTimeBlock;
	}
}
