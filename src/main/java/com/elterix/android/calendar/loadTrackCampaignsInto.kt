/*
 * Fetches all tracking campaigns page by page, stores the combined list through
 * TrackCampaigns.setTrackingCampaigns, and posts a NetworkResult carrying Unit on success or the
 * error on failure.
 */
package com.elterix.android.calendar

import androidx.lifecycle.MutableLiveData
import com.elterix.android.api.NetworkState
import com.elterix.android.bookerobject.Attribution.TrackCampaigns
import com.elterix.android.bookerobject.Attribution.TrackCampaign
import network.NetworkResult

internal suspend fun AppointmentViewModel.loadTrackCampaignsInto(
    res: MutableLiveData<NetworkResult<Any?>>
) {
    try {
        var page = 1
        val pageSize = 120
        val trackCampaigns: ArrayList<TrackCampaign> = ArrayList()
        while (true) {
            // A null response makes the !! throw NullPointerException, which ends paging and posts
            // FAILED.
            val response = repository.getTrackingCampaigns(page, pageSize)!!

            // For example, 250 campaigns arrive as pages of 120, 120 and 10, and the third page
            // ends the loop. With exactly 240, a fourth request returns 0 and ends it.
            trackCampaigns.addAll(response.trackCampaigns)

            // Paging stops once a page returns fewer than pageSize (120) campaigns. While pages
            // come back full, the next page is requested.
            if (response.trackCampaigns.size < pageSize) {
                break
            }

            page++
        }
        // This is reached only after every page loaded, so a failure partway through never calls
        // setTrackingCampaigns with a partial list.
        TrackCampaigns.setTrackingCampaigns(trackCampaigns)

        res.postValue(
            NetworkResult(
                NetworkState.LOADED,
                Unit,
                null,
                null
            )
        )
    } catch (e: Throwable) {
        e.printStackTrace()
        res.postValue(
            NetworkResult(
                NetworkState.FAILED,
                null,
                e.message,
                e
            )
        )
    }
}
