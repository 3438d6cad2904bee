/*
 * Saves the chosen campaign as the appointment's attribution, then records at most one analytics
 * event. When the treatment has dynamic-price tracking data, an update event with Field "Campaign"
 * is recorded only if the campaign changed. Otherwise a source event is recorded with the view
 * model's trackSource. No exceptions are caught here, so callers see repository failures.
 */
package com.elterix.android.calendar

import analytics.Analytics
import com.elterix.android.bookerobject.AppointmentTreatment
import com.elterix.android.bookerobject.Attribution.TrackCampaign

internal suspend fun AppointmentViewModel.loadAttribution(
    appointmentID: Long,
    editCampaign: TrackCampaign,
    editTreatment: AppointmentTreatment
) {
    // This runs before any analytics, so if it throws, no event is recorded.
    repository.setAppointmentAttribution(appointmentID, editCampaign.getiD())

    when {
        // This branch needs both dynamicPrice and its trackDynamicPrice to be non-null. Missing
        // either one leads to the source event instead.
        editTreatment.dynamicPrice != null &&
        editTreatment.dynamicPrice!!.trackDynamicPrice != null -> {
            val oldTrackCampaignID = editTreatment.dynamicPrice!!.trackDynamicPrice!!.trackCampaignID
            // For example, an old campaign ID of 7 with a chosen ID of 7 records nothing. A chosen
            // ID of 9 records the update event.
            if (oldTrackCampaignID != editCampaign.getiD()) {
                // The shared tracker is created on first use
                if (Analytics.instance == null) {
                    Analytics.instance = Analytics()
                }
                val map = Analytics.instance!!.buildEventAttributes()
                map["Field"] = "Campaign"
                if (Analytics.instance == null) {
                    Analytics.instance = Analytics()
                }
                Analytics.recordEvent("CALENDAR_APPOINTMENT_UPDATE", map)
            }
        }

        else -> {
            if (Analytics.instance == null) {
                Analytics.instance = Analytics()
            }
            val map = Analytics.instance!!.defaultParams()
            // A null trackSource is reported as "NONE".
            map["Source"] = trackSource?.name ?: "NONE"
            if (Analytics.instance == null) {
                Analytics.instance = Analytics()
            }
            Analytics.recordEvent("APPOINTMENT_SOURCE_SELECTED", map)
        }
    }
}
