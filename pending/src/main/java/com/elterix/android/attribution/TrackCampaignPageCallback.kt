/*
 * Walks the paged track-campaign list to find the campaign with the fragment's track source and
 * the given name. On a match it stores that campaign in the fragment's view model, marks it
 * selected and pops back to the appointment details screen. Otherwise a full page triggers a
 * request for the next page with a new callback.
 */
package com.elterix.android.attribution

import androidx.navigation.fragment.findNavController
import com.android.volley.VolleyError
import com.elterix.android.api.ApiResultCallback
import com.elterix.android.api.BookerApi
import com.elterix.android.api.Responses.TrackCampaignsResult
import com.elterix.bookerandroid.R

class TrackCampaignPageCallback(private var fragment: AttributionCampaignAdHocFragment,private var name: String, private var page: Int): ApiResultCallback<TrackCampaignsResult>() {

    override fun handleResponse(result: TrackCampaignsResult?) {
 result?.let {  response ->
      if(response.isSuccess) {
          for (trackCampaign in response.trackCampaigns) {
              // Both the track source ID and the name must match, and the first match on a page
              // wins.
              if (trackCampaign.trackSource.getiD() == fragment.trackSource.getiD() && trackCampaign.name == name) {
                  fragment.appointmentViewModel.apply {
                      this.trackCampaign = trackCampaign
                      this.isCampaignSelected = true
                  }
                  // With inclusive set to false, appointmentDetailsFragment stays on the stack and
                  // becomes the visible destination.
                  fragment.findNavController().popBackStack(R.id.appointmentDetailsFragment,false,false)
                  return
              }
          }
          // a full page means more campaigns may follow on the next page
          if(response.trackCampaigns.size == 20){
              // The page number is advanced before the next request, so page 1 leads to a request
              // for page 2. A page of fewer than 20 ends the search without a match.
              page ++
              BookerApi.findTrackCampaigns(
                  null,
                  page,
                  20,
                  TrackCampaignPageCallback(fragment,name,page)
              )
          }
      }
     }
    }

    override fun handleFailure(e: VolleyError?) {

    }
}
