/*
 * Loads the location general settings into the shared GeneralSettings holder, and also loads
 * campaigns and tracking sources when the BI dashboard is used.
 */
package com.elterix.android.login

import com.elterix.android.bookerobject.GeneralSettings

internal suspend fun LoginLoadingFragmentViewModel.loadGeneralSettings() {
    try {
        repository.getLocationGeneralSettings()!!.generalSettings?.let {
            GeneralSettings.setLocationGeneralSettings(it)
            // If generalSettings is null, nothing is stored and neither extra load runs, and no
            // failure is reported.
            if (it.useBiDashBoard()) {
                loadTrackCampaigns()
                loadTrackingSources()
            }
        }
    } catch (e: Throwable) {
        failed("general settings")
    }
}
