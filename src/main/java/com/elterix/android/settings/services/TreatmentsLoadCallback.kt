/*
 * Receives the reloaded treatment list after a service is created or updated. It stores the items
 * through Treatment.setTreatments. Then, if the form fragment still has a parent and is visible,
 * it dismisses the wait dialog and switches the parent to the list page.
 */
package com.elterix.android.settings.services

import com.android.volley.VolleyError
import com.elterix.android.api.ApiResultCallback
import com.elterix.android.api.Responses.TreatmentsResult
import com.elterix.android.bookerobject.Treatment

class TreatmentsLoadCallback(private val fragment: ServiceCreateFragment) : ApiResultCallback<TreatmentsResult>() {
    public override fun handleResponse(result: TreatmentsResult?) {
        // A null result or null items dismisses the wait dialog and returns.
        if (result == null || result.items == null) {
            fragment.waitDialog!!.dismissAllowingStateLoss()
            return
        }
        Treatment.setTreatments(result.items)

        // If the fragment is hidden or has no parent, the stored list is still updated, but the
        // wait dialog is not dismissed here.
        if (fragment.servicesParentFragment != null && fragment.isVisible) {
            fragment.waitDialog!!.dismissAllowingStateLoss()
            fragment.servicesParentFragment!!.showPage(ServicesPage.LIST, fragment.getArguments(), false)
        }
    }

    public override fun handleFailure(e: VolleyError) {
        fragment.waitDialog!!.dismissAllowingStateLoss()
    }
}
