/*
 * Looks up a track campaign by its ID and hands the outcome to the given j0_2 as a Resource,
 * either LOADED with the campaign or FAILED with the error's message and the error itself.
 */
package com.elterix.android.calendar

import com.elterix.android.api.NetworkState
import com.elterix.android.bookerobject.Attribution.TrackCampaign
import com.elterix.android.bookerobject.Attribution.TrackCampaigns
import androidx.lifecycle.j0_2
import resource.Resource

public suspend fun findTrackCampaignLoad(liveData: j0_2<Resource<out Any?>>, id:Long) {
    try {
        val campaign: TrackCampaign = TrackCampaigns.getCampaignForID(id)
        liveData.i(Resource(NetworkState.LOADED, campaign, null, null))
    }
    catch (e: Throwable) {
        e.printStackTrace()
        liveData.i(Resource(NetworkState.FAILED, null, e.message, e))
    }
}
