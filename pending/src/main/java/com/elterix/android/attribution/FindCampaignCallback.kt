package com.elterix.android.attribution

import com.android.volley.VolleyError
import com.elterix.android.api.ApiResultCallback
import com.elterix.android.api.BookerApi
import com.elterix.android.api.Responses.TrackCampaignsResult
import com.elterix.bookerandroid.R

import io.ktor.util.pipeline.h_2

class FindCampaignCallback(private val owner: AttributionCampaignAdHocFragment, private val searchName: String, private val page: Int) : ApiResultCallback<TrackCampaignsResult>() {
    override fun handleResponse(response: TrackCampaignsResult?) {
        if (response != null && response.isSuccess) {
            for (trackCampaign in response.trackCampaigns) {
                // A match needs the fragment's track source id and an exact, case-sensitive name.
                if (trackCampaign.trackSource.iD == owner.trackSource.iD && trackCampaign.name == searchName) {
                    owner.appointmentViewModel.selectedTrackCampaign = trackCampaign
                    owner.appointmentViewModel.isCampaignSelected = true
                    // The first match wins and stops paging.
                    h_2.t(owner).r(R.id.appointmentDetailsFragment, false, false)
                    return
                }
            }
            // Not found on this page; request the next one
            if (response.totalResultsCount == 20) {
                BookerApi.findTrackCampaigns(null, page + 1, 20, FindCampaignCallback(owner, searchName, page + 1))
            }
        }
    }

    override fun handleFailure(error: VolleyError) {

    }
}
