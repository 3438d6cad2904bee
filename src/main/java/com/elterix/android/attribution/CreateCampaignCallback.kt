/*
 * Handles the result of creating a campaign. Both paths record analytics: success logs
 * `POS_CAMPAIGN_ADDED`, and failure records an API error. A successful response starts a paged
 * search through `FindCampaignCallback`, 20 campaigns per page, to find the new campaign by name.
 * A failure shows any argument errors in a toast and hides the fragment's loading indicator.
 */
package com.elterix.android.attribution

import android.view.View
import android.widget.Toast

import com.android.volley.VolleyError
import com.elterix.android.api.ApiResultCallback
import com.elterix.android.api.BookerApi
import com.elterix.android.api.Responses.TrackCampaignsResult
import com.elterix.android.bookerobject.VolleyErrorExtended

import analytics.Analytics


class CreateCampaignCallback(private val listener: AdHocCampaignClickListener, private val campaignName: String) : ApiResultCallback<TrackCampaignsResult>() {
    override fun handleResponse(response: TrackCampaignsResult?) {
        // Lazily create the shared analytics instance
        if (Analytics.instance == null) {
            Analytics.instance = Analytics()
        }
        val analytics = Analytics.instance!!
        if (Analytics.instance == null) {
            Analytics.instance = Analytics()
        }
        Analytics.instance!!.logEvent("POS_CAMPAIGN_ADDED", analytics.buildEventAttributes())
        // A null or unsuccessful response only logs the event, and no search starts.
        if (response != null && response.isSuccess) {
            // Look up the new campaign, starting from the first page
            BookerApi.findTrackCampaigns(null, 1, 20, FindCampaignCallback(listener.fragment!!, campaignName, 1))
        }
    }

    override fun handleFailure(error: VolleyError) {
        if (Analytics.instance == null) {
            Analytics.instance = Analytics()
        }
        val analytics = Analytics.instance!!
        analytics.recordApiError(error.message, "create campaign")
        if (error is VolleyErrorExtended) {
            // Each argument error adds one line, so two errors A and B give "A\nB\n"; other error
            // types show no toast.
            var errorMessage = ""
            for (argumentError in error.argumentErrors) {
                errorMessage += argumentError.errorMessage + "\n"
            }
            Toast.makeText(listener.fragment!!.activity, errorMessage, Toast.LENGTH_LONG).show()
        }
        // The indicator is hidden whether or not a toast was shown.
        listener.fragment!!.loadingIndicator.visibility = View.GONE
    }
}
