package com.elterix.android.api.Responses;

import com.elterix.android.bookerobject.Appointment;

/**
 * POJO for attributing an appointment to a customer in the API.
 */
@SuppressWarnings("unused")
public class AppointmentAttributionResult extends BookerResult
{
	/**
	 * Package-private, so classes in this package can also set it directly.
	 */
	Appointment appointment;

	public Appointment getAppointment()
	{
		return appointment;
	}
}
