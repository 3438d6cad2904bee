/*
 * Logs in from the loading screen by getting an access token and recording the account and user
 * names it contains. On success it saves the refresh token. It then either asks a brand user to
 * choose a location, or loads the account's location and user data.
 */
package com.elterix.android.login

import com.elterix.android.bookerobject.LoginCredentials
import com.elterix.android.bookerobject.User
import com.elterix.android.di.accessToken
import com.elterix.android.di.refreshToken
import com.elterix.android.orders.ProgressDialogFragment
import com.elterix.bookerandroid.R

suspend fun LoginLoadingFragmentViewModel.loginUser() {
    val loggedIn = try {
        if(savedAccessToken != null) refreshAccessToken() else getAccssToken()
    } catch(e: Exception) {
        failed(R.string.something_went_wrong)
        ProgressDialogFragment.hide("LoginLoadingFragment")
        // An exception reports a generic failure and hides the progress dialog, then counts as not
        // logged in.
        false
    }
    // Credentials are stored even when the token request did not succeed
    accessToken?.let {
        dataBlock.login = LoginCredentials(
            User.getAccountName(it), User.getUserName(it), null, false
        )
    }
    // A failed or thrown token request ends the login here, after any names have been recorded.
    if(!loggedIn) return
    bookerStorageManager.saveRefreshToken(refreshToken)
    if(User.isBrandUser(accessToken)) chooseLocation() else try {
        setLocation(repository.getLocation(User.getAccountName(accessToken))!!)
        loadUserData()
    } catch (t: Throwable) {
        failed(R.string.something_went_wrong)
    }
}
