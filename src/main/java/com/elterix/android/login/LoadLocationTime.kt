/*
 * Fetches and stores the location time, then requests the weekly schedule for just that day. It
 * gives the shared Analytics instance the schedule whose date matches today.
 */
package com.elterix.android.login

import analytics.Analytics
import com.elterix.android.bookerobject.LocationTime

internal suspend fun LoginLoadingFragmentViewModel.loadLocationTime() {
    try {
        val locationTime = repository.getLocationTime().also {
            LocationTime.setLocationTime(it)
        }

        // The !! runs after setLocationTime, so a null time is already stored when the throw
        // reports failure.
        val startOfDayLocationTime = locationTime!!.withTimeAtStartOfDay()
        // Lazily create the shared instance that holds today's schedule
        if (Analytics.instance == null) {
            Analytics.instance = Analytics()
        }
        val analytics = Analytics.instance!!
        repository.getLocationWeeklyDaySchedule(startOfDayLocationTime, startOfDayLocationTime)!!
            .schedules.forEach {
                // Compares each schedule against the start of day of getCurrentLocationTime. If
                // several schedules match, the last one wins, and if none match, the schedule
                // keeps its earlier value.
                if (it.scheduleDate.withTimeAtStartOfDay() ==
                    LocationTime.getCurrentLocationTime().withTimeAtStartOfDay()
                ) {
                    analytics.schedule = it
                }
            }
    } catch (e: Throwable) {
        failed("location time")
    }
}
