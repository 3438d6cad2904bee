/*
 * Loads only active treatment add-ons into Treatment; a null or empty list leaves them unset,
 * while a null response or exception calls failed("treatmentAddons").
 */
package com.elterix.android.login

import com.elterix.android.bookerobject.Treatment

internal suspend fun LoginLoadingFragmentViewModel.loadTreatmentAddons() {
    runCatching {
        val results = repository.getTreatmentAddons()!!.items
        if (!results.isNullOrEmpty()) {
            Treatment.setTreatmentAddons(results.filter { it.isActive })
        }
    }.getOrElse { failed("treatmentAddons") }
}
