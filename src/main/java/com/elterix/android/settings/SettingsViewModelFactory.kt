/*
 * Builds a SettingsTabViewModel from the current location id and current user, whatever class is
 * requested.
 */
package com.elterix.android.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.elterix.android.bookerobject.Location
import com.elterix.android.bookerobject.User

class SettingsViewModelFactory internal constructor(): ViewModelProvider.Factory {

    override fun <T : ViewModel> create(aClass: Class<T>): T {
        // The location id must be non-null, or !! throws.
        var locationId = Location.getCurrentLocation().getiD()!!.toLong()
        var user = User.getCurrentUser()

        // Unchecked cast, so it always returns SettingsTabViewModel.
        return SettingsTabViewModel(locationId, user) as T
    }

}
