package com.elterix.android.api.Responses;

/**
 * Class to model the result returned from the availability call.
 * Generic class to be subclassed by returned model objects specific to the call made.
 */
public class AvailabilityResult extends BookerResult
{
}
