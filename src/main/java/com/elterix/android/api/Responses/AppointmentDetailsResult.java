/*
 * Wraps one AppointmentDetails object from the API response; the getter returns it as stored,
 * which may be null.
 */
package com.elterix.android.api.Responses;

import com.elterix.android.bookerobject.AppointmentDetails;

public class AppointmentDetailsResult extends BookerResult
{
	private AppointmentDetails appointment;

	public AppointmentDetails getAppointment()
	{
		return appointment;
	}
}
