/*
 * Handles the treatments request for ServiceCreateFragment. When the result has items, it stores
 * them and, if the fragment is visible and has a parent, closes the wait dialog and shows the list
 * page.
 */
package com.elterix.android.settings.services

import com.android.volley.VolleyError
import com.elterix.android.api.ApiResultCallback
import com.elterix.android.api.Responses.TreatmentsResult
import com.elterix.android.bookerobject.Treatment

class TreatmentsCallback(private val owner: ServiceCreateFragment) : ApiResultCallback<TreatmentsResult>() {

	override fun handleResponse(result: TreatmentsResult?) {
		if (result != null && result.items != null) {
			Treatment.setTreatments(result.items)
			if (owner.servicesParentFragment != null && owner.isVisible) {
				owner.waitDialog!!.dismissAllowingStateLoss()
				owner.servicesParentFragment!!.showPage(ServicesPage.LIST, owner.arguments, false)
			}
		}
	}

	/**
	 * A failure only closes the wait dialog. The page stays where it is.
	 */
	override fun handleFailure(e: VolleyError) {
		owner.waitDialog!!.dismissAllowingStateLoss()
	}
}
