/*
 * Walks the pages of track campaigns to find one that has the owner's track source ID and the
 * searched name. On a match it caches the campaign, marks it selected in the view model and
 * returns to the appointment details screen. If there is no match and the page was full, it
 * requests the next page with a new callback that carries `page + 1`, so each page is handled by
 * its own instance.
 */
package com.elterix.android.attribution

import android.view.View
import android.widget.Toast

import com.android.volley.VolleyError
import com.elterix.android.api.ApiResultCallback
import com.elterix.android.api.BookerApi
import com.elterix.android.api.Responses.TrackCampaignsResult
import com.elterix.android.bookerobject.Attribution.TrackCampaigns
import com.elterix.bookerandroid.R

import androidx.navigation.fragment.NavHostFragment

class FindCampaignCallback(private val owner: AttributionCampaignAdHocFragment, private val searchName: String, private val page: Int) : ApiResultCallback<TrackCampaignsResult>() {
    override fun handleResponse(response: TrackCampaignsResult?) {
        if (response != null && response.isSuccess) {
            for (trackCampaign in response.trackCampaigns) {
                // Both the source ID and the exact, case-sensitive name must match; the first
                // match on the page wins.
                if (trackCampaign.trackSource.getiD() == owner.trackSource.getiD() && trackCampaign.name == searchName) {
                    // The campaigns cached at sign-in don't hold the new one.
                    TrackCampaigns.addCampaign(trackCampaign)
                    owner.appointmentViewModel.trackCampaign = trackCampaign
                    owner.appointmentViewModel.isCampaignSelected = true
                    // With inclusive set to false, the appointment details destination stays on
                    // the stack and becomes visible.
                    NavHostFragment.findNavController(owner).popBackStack(R.id.appointmentDetailsFragment, false, false)
                    return
                }
            }
            // Not found on this page; request the next one
            if (response.trackCampaigns.size == 20) {
                BookerApi.findTrackCampaigns(null, page + 1, 20, FindCampaignCallback(owner, searchName, page + 1))
            }
        }
    }

    override fun handleFailure(error: VolleyError) {
        // The safe call skips the toast if the fragment is no longer attached to an activity.
        owner.activity?.let { Toast.makeText(it, R.string.something_went_wrong, Toast.LENGTH_LONG).show() }
        owner.loadingIndicator.visibility = View.GONE
    }
}
