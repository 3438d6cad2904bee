package com.elterix.android.settings.services

import android.widget.Toast
import analytics.Analytics
import com.android.volley.VolleyError
import com.elterix.android.api.ApiResultCallback
import com.elterix.android.api.BookerApi
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.VolleyErrorExtended

/**
 * Handles the result of creating a service. On success it reloads treatments, and that reload
 * dismisses `extra`. A non-null result that is not a success dismisses `extra` directly.
 */
class CreateServiceCallback(private val fragment: ServiceCreateFragment) :
    ApiResultCallback<BookerResult>() {
    public override fun handleResponse(result: BookerResult?) {
        Analytics.getInstance()?.apply {
            logEvent("SETTINGS_SERVICE_CREATE", Analytics.getInstance()!!.buildEventAttributes())
        }
        // A null result gets no reload, so `extra` is dismissed here directly.
        if (result == null) {
            fragment.waitDialog!!.dismissAllowingStateLoss()
        } else {
            if (result.isSuccess) {
                BookerApi.findTreatments(fragment, TreatmentsLoadCallback(fragment))
            } else {
                fragment.waitDialog!!.dismissAllowingStateLoss()
            }
        }
    }

    public override fun handleFailure(e: VolleyError) {
        Analytics.getInstance()!!.recordApiError(e.message, "create service")
        fragment.waitDialog!!.dismissAllowingStateLoss()
        // Only a VolleyErrorExtended message is shown to the user. Any other failure just
        // dismisses `extra`.
        if (e is VolleyErrorExtended) {
            Toast.makeText(fragment.activity, e.message, Toast.LENGTH_LONG).show()
        }
    }
}
