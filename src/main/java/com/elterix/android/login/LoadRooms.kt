/*
 * Fetches rooms and stores the results in Room. It fails the login with the unsupported-account
 * message when there are none, and reports fetch errors or a null response as rooms.
 */
package com.elterix.android.login

import com.elterix.android.bookerobject.Room
import com.elterix.bookerandroid.R

internal suspend fun LoginLoadingFragmentViewModel.loadRooms() {
    val rooms =
        try {
            repository.findRooms()
        } catch (e: Throwable) {
            failed("rooms")
            return
        }
    try {
        // Storing happens before the emptiness check, so an empty list is still stored in Room.
        Room.setRooms(rooms!!.results)
        if (rooms!!.results.isNullOrEmpty()) {
            failed(R.string.login_error_unsupportedaccount)
            return
        }
    } catch (e: Throwable) {
        failed("rooms")
        return
    }
}
