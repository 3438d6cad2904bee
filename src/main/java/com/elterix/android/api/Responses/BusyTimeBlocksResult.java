/*
 * Holds busy time blocks from a list response; getResults returns the stored list unchanged, which
 * may be null.
 */
package com.elterix.android.api.Responses;

import com.elterix.android.bookerobject.BusyTimeBlock;

import java.util.ArrayList;

public class BusyTimeBlocksResult extends BookerResult
{
	private ArrayList<BusyTimeBlock> busyTimeBlocks;

	public ArrayList<BusyTimeBlock> getResults()
	{
		return busyTimeBlocks;
	}
}
