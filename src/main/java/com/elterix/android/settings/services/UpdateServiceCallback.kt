package com.elterix.android.settings.services

import android.widget.Toast
import analytics.Analytics
import com.android.volley.VolleyError
import com.elterix.android.api.ApiResultCallback
import com.elterix.android.api.BookerApi
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.VolleyErrorExtended

/**
 * Same flow as CreateServiceCallback, with its own analytics event and error label. On success it
 * reloads treatments, and that reload dismisses `extra`. A non-null unsuccessful result dismisses
 * `extra` directly.
 */
class UpdateServiceCallback(private val fragment: ServiceCreateFragment) :
    ApiResultCallback<BookerResult>() {
    public override fun handleResponse(result: BookerResult?) {
        Analytics.getInstance()?.apply {
            logEvent("SETTINGS_SERVICE_UPDATE", Analytics.getInstance()!!.buildEventAttributes())
        }
        if (result != null) {
            if (result.isSuccess) {
                BookerApi.findTreatments(fragment, TreatmentsLoadCallback(fragment))
            } else {
                fragment.waitDialog!!.dismissAllowingStateLoss()
            }
        } else {
            // A null result gets no reload, so `extra` is dismissed here directly.
            fragment.waitDialog!!.dismissAllowingStateLoss()
        }
    }

    public override fun handleFailure(e: VolleyError) {
        Analytics.getInstance()!!.recordApiError(e.message, "update service")
        fragment.waitDialog!!.dismissAllowingStateLoss()
        // Other VolleyError types are only logged, with no message shown.
        if (e is VolleyErrorExtended) {
            Toast.makeText(fragment.activity, e.message, Toast.LENGTH_LONG)
                .show()
        }
    }
}
