/*
 * Loads mobile carriers, puts a "None selected" entry with id -1 at the front, and stores the list
 * in the shared MobileCarrier holder.
 */
package com.elterix.android.login

import com.elterix.android.bookerobject.MobileCarrier

@Suppress("TooGenericExceptionCaught")
internal suspend fun LoginLoadingFragmentViewModel.loadMobileCarriers() {
    try {
        val mobileCarriers = repository.getMobileCarriers()
        try {
            // A null response throws from !! and reports failure, while null results skip storing
            // without any report.
            mobileCarriers!!.results?.let { results ->
                val list = ArrayList(results.toList())
                list.add(0, MobileCarrier("None selected", -1L))
                MobileCarrier.setMobileCarriers(list)
            }
        } catch (e: Throwable) {
            failed("mobile carriers")
        }
    } catch (e: Throwable) {
        failed("mobile carriers")
    }
}
