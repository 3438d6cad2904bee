/*
 * Loads service packages into ServicePackage; null packages are skipped, while a null response or
 * any exception calls failed("packages").
 */
package com.elterix.android.login

import com.elterix.android.bookerobject.ServicePackage

internal suspend fun LoginLoadingFragmentViewModel.loadPackages() {
    runCatching {
        val packages = repository.findPackages()!!.packages
        packages?.let {
            ServicePackage.setServicePackages(it)
        }
    }.getOrElse { failed("packages") }
}
