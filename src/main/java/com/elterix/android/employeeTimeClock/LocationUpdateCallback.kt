package com.elterix.android.employeeTimeClock

import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult

class LocationUpdateCallback(private val fragment: TimeClockFragment): LocationCallback() {

    override fun onLocationResult(locationResult: LocationResult) {
        val timeClockViewModel = fragment.timeClockViewModel
        val location = locationResult.lastLocation
        // The business's location, as loadLocationAndEntries fetched it.
        val lastLocationFetched = timeClockViewModel.location
        // With no business location this counts as on break. Otherwise it does only when more than
        // 100 meters from that location.
        val isOnBreak = if (lastLocationFetched == null) true else {
            lastLocationFetched.distanceTo(location) > 100
        }
        timeClockViewModel.isOnBreak.postValue(isOnBreak)
    }
}
