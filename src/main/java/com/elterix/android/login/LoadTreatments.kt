/*
 * Loads only active treatments into Treatment; a null or empty list is reported through a string
 * resource rather than skipped.
 */
package com.elterix.android.login

import com.elterix.android.bookerobject.Treatment
import com.elterix.bookerandroid.R

internal suspend fun LoginLoadingFragmentViewModel.loadTreatments() {
    runCatching {
        val results = repository.getTreatments()!!.items
        if (!results.isNullOrEmpty()) {
            // The emptiness check runs before filtering, so a list of only inactive treatments
            // passes and stores an empty list.
            Treatment.setTreatments(results.filter { it.isActive })
        } else {
            // An account without any treatments is not supported
            failed(R.string.login_error_unsupportedaccount)
        }
    }.getOrElse { failed("treatments") }
}
