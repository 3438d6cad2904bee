package com.elterix.android.api.Responses;

/**
 * POJO for cancelling an appointment in the API.
 */
public class CancelAppointmentResult extends BookerResult
{
}
