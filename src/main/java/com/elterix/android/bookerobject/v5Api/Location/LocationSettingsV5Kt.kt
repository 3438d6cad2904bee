/*
 * Derives a time-clock permission flag and an optional Android Location from location settings
 * data.
 */
package com.elterix.android.bookerobject.v5Api.Location

import android.location.Location

val PayrollSettings.canViewTimeClocks : Boolean
    get() = employeeClockInOutRestriction == EmployeeClockInOutRestriction.WebBrowserAndMobileApps.value

val LocationGeneralInfo.location : Location?
    get() = if (latitude != null && longitude != null) {
        Location("business").apply {
            // The qualified this reads the data class fields, because a bare latitude here means
            // the Location's own property.
            latitude = this@location.latitude
            longitude = this@location.longitude
        }
    } else {
        null
    }
