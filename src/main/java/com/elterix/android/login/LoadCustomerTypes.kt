/*
 * Loads CRM customer types into CRMCustomerType. A thrown fetch returns early, and a null response
 * throws inside the second try; both are reported as customer types.
 */
package com.elterix.android.login

import com.elterix.android.bookerobject.crm.CRMCustomerType

internal suspend fun LoginLoadingFragmentViewModel.loadCustomerTypes() {
    val response =
        try {
            repository.getLocationCRMCustomerTypes()
        } catch (e: Throwable) {
            failed("customer types")
            return
        }
    try {
        CRMCustomerType.setCRMCustomerTypes(response!!.result)
    } catch (e: Throwable) {
        failed("customer types")
    }
}
