/*
 * Loads countries from the repository into Country.setCountries as a new ArrayList; null results
 * are skipped, while a null response or any exception calls failed("countries").
 */
package com.elterix.android.login

import com.elterix.android.bookerobject.Country

internal suspend fun LoginLoadingFragmentViewModel.loadCountries() {
    runCatching {
        val countries = repository.getCountries()!!.results
        if (countries != null) {
            Country.setCountries(ArrayList(countries.toList()))
        }
    }.getOrElse { failed("countries") }
}
