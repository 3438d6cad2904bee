/*
 * Exposes LocationTime's current time as a no-argument function returning a nullable DateTime.
 */
package com.elterix.android.employeeTimeClock

import com.elterix.android.bookerobject.LocationTime

import org.joda.time.DateTime

object CurrentLocationTimeProvider: Function0<DateTime?> {
    override fun invoke(): DateTime? {
        return LocationTime.getCurrentLocationTime()
    }
}
