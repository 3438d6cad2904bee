/*
 * Fetches the location cancellation policy and stores it in the shared CancellationPolicy holder,
 * and calls failed on a null response or on any error.
 */
package com.elterix.android.login

import com.elterix.android.bookerobject.CancellationPolicy

internal suspend fun LoginLoadingFragmentViewModel.loadCancellationPolicy() {
    try {
        repository.getLocationCancellationPolicy()!!.cancellationPolicy?.let {
            CancellationPolicy.setCancellationPolicy(it)
        }
    } catch (e: Throwable) {
        failed("cancellation policy")
    }
}
