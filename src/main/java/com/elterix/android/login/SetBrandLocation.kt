/*
 * Makes a brand user's chosen location current and replaces the access token with the result of
 * the context update. It then loads user data, and any throwable reports a generic failure.
 */
package com.elterix.android.login

import com.elterix.android.bookerobject.Location
import com.elterix.android.di.accessToken
import com.elterix.bookerandroid.R

suspend fun LoginLoadingFragmentViewModel.setBrandLocation(location: Location) = try {
    Location.setCurrentLocation(location)
    accessToken = repository.updateContext()
    loadUserData(location)
} catch(t: Throwable) {
    failed(R.string.something_went_wrong); Unit
}
