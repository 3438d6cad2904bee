/*
 * Fetches the location settings, hands them straight to the shared LocationSettings holder, and
 * calls failed on any error.
 */
package com.elterix.android.login

import com.elterix.android.bookerobject.LocationSettings

internal suspend fun LoginLoadingFragmentViewModel.loadLocationSettings() {
    try {
        LocationSettings.setSettings(repository.getLocationSettings())
    } catch (e: Throwable) {
        failed("location settings")
    }
}
