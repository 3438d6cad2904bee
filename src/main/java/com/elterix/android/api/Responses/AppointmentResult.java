/*
 * Holds appointments as an array, either set by deserialization or copied from a caller's list.
 */
package com.elterix.android.api.Responses;

import com.elterix.android.bookerobject.Appointment;

import java.util.List;

/**
 * List of appointments retrieved from the API
 */
public class AppointmentResult extends BookerResult
{
	private Appointment[] results;

	/**
	 * The list must be non-null; its elements are copied into a new array in list order.
	 */
	public AppointmentResult(List<Appointment> results)
	{
		this.results = results.toArray(new Appointment[results.size()]);
	}

	public AppointmentResult()
	{
	}

	public Appointment[] getResults()
	{
		return results;
	}
}
