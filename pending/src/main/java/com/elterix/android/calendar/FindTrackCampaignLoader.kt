/*
 * Looks up one tracking campaign by its id and hands it to liveData, or routes any failure to
 * ErrorReporter2. It needs no view model, because the lookup goes straight through TrackCampaigns.
 */
package com.elterix.android.calendar

import androidx.lifecycle.x_2
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.Attribution.TrackCampaign
import com.elterix.android.bookerobject.Attribution.TrackCampaigns
import com.elterix.android.bookerobject.VolleyErrorExtended
import resource.Resource2

class FindTrackCampaignLoader(
  private val liveData: x_2<Resource2<TrackCampaign?>?>,
  private val campaignId: Long
) {
  suspend fun load() {
    try {
      val campaign = TrackCampaigns.getCampaignForID(campaignId)

      // The campaign is rejected only when it is a BookerResult whose isSuccess is false.
      // Otherwise it is passed on as it is, including null.
      if (campaign is BookerResult && !campaign.isSuccess) {
        throw(
          Throwable(
            VolleyErrorExtended(
              campaign.errorCode,
              campaign.errorMessage,
              campaign.argumentErrors
            )
          )
        )
      }

      liveData.i(
        Resource2.ResourceFactory.success(campaign)
      )
    } catch (e: Throwable) {
      e.printStackTrace()
      ErrorReporter2.postError(e, Resource2.ResourceFactory, e, 2, liveData)
    }
  }
}
