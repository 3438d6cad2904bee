/*
 * Handles the response to a campaign-creation request. It records an analytics event, and on
 * success starts searching the first page of 20 track campaigns for the new campaign by name. On
 * failure it logs the error, shows any argument errors in one toast and hides the loading
 * indicator.
 */
package com.elterix.android.attribution

import android.view.View
import android.widget.Toast
import com.android.volley.VolleyError
import analytics.Analytics
import com.elterix.android.api.ApiResultCallback
import com.elterix.android.api.BookerApi
import com.elterix.android.api.Responses.TrackCampaignsResult
import com.elterix.android.bookerobject.VolleyErrorExtended

class CreateCampaignResultCallback(
    private val listener: AdHocCampaignClickListener,
    val campaignName: String
): ApiResultCallback<TrackCampaignsResult>() {
    override fun handleResponse(result: TrackCampaignsResult?) {
        // Analytics.instance is created here if it is absent, so the non-null assertion below
        // cannot fail.
        if(Analytics.instance==null)
            Analytics.instance = Analytics()
        val track=Analytics.instance!!
        if(Analytics.instance==null)
            Analytics.instance = Analytics()
        track.track(Analytics.instance,"POS_CAMPAIGN_ADDED")
        result?.let {
            if (it.isSuccess) {
                // Page 1 with a size of 20 matches the page size that TrackCampaignPageCallback
                // checks to decide whether another page may follow.
                BookerApi.findTrackCampaigns(
                    null,
                    1,
                    20,
                    TrackCampaignPageCallback(listener.fragment,campaignName,1)
                )
            }
        }
    }

    override fun handleFailure(e: VolleyError?) {
        if(Analytics.instance==null)
            Analytics.instance = Analytics()
        val analyticsTracker=Analytics.instance!!
        analyticsTracker.trackError(e?.message, "create campaign")
        if(e is VolleyErrorExtended){
            var errorString = String()
            // Each argument error's message is appended with a trailing newline, so two errors
            // give "a\nb\n"; with no argument errors the toast text is empty.
            for (argumentError in e.argumentErrors) {
                errorString = "${errorString}${argumentError.getErrorMessage()}\n"
            }
            Toast.makeText(listener.fragment.activity, errorString, Toast.LENGTH_LONG).show()
        }
        // The indicator is hidden after every failure, whether or not the error carried argument
        // errors.
        listener.fragment.loadingIndicator.visibility = View.GONE
    }
}
