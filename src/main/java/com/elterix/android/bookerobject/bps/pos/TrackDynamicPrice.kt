/*
 * Carries one non-null campaign id under JSON key TrackCampaignId.
 */
package com.elterix.android.bookerobject.bps.pos

import com.google.gson.annotations.SerializedName

data class TrackDynamicPrice(
    @SerializedName("TrackCampaignId")
    val trackCampaignId: Long
)
