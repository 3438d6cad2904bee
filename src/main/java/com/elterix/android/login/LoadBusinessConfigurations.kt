/*
 * Fetches business configurations through the repository and stores them in the static
 * BusinessConfiguration holder. A fetch that throws and a null response are both reported under
 * the same failure label.
 */
package com.elterix.android.login

import com.elterix.android.bookerobject.BusinessConfiguration

internal suspend fun LoginLoadingFragmentViewModel.loadBusinessConfigurations() {
    val response =
        try {
            repository.getBusinessConfigurations()
        } catch (e: Throwable) {
            failed("business configuration")
            return
        }
    try {
        BusinessConfiguration.setBusinessConfigurations(response!!.businessConfigurations)
    } catch (e: Throwable) {
        failed("business configuration")
    }
}
