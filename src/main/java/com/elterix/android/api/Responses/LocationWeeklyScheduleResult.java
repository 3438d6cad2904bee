/*
 * Result subtype that adds no fields to its base result class.
 */
package com.elterix.android.api.Responses;

public class LocationWeeklyScheduleResult extends BookerResult {
}
