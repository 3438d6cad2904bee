package com.elterix.android.calendar

import androidx.lifecycle.d1_2
import analytics2.Analytics
import com.elterix.android.bookerobject.AppointmentTreatment
import com.elterix.android.bookerobject.Attribution.TrackCampaign

internal suspend fun AppointmentViewModel.loadAttribution(
    appointmentID: Long,
    editCampaign: TrackCampaign,
    editTreatment: AppointmentTreatment
) {
    // The attribution is saved first. If this throws, no analytics event is sent.
    repository.setAppointmentAttribution(appointmentID, editCampaign.iD)

    when {
        // Only a treatment with a tracked dynamic price takes this branch, and it logs only when
        // the campaign differs. Choosing the same campaign logs nothing.
        editTreatment.dynamicPrice != null &&
        editTreatment.dynamicPrice!!.trackDynamicPrice != null -> {
            val oldTrackCampaignID = editTreatment.dynamicPrice!!.trackDynamicPrice!!.trackCampaignID
            if (oldTrackCampaignID != editCampaign.iD) {
                // The shared tracker is created on first use
                if (Analytics.instance == null) {
                    Analytics.instance = Analytics()
                }
                val map = d1_2.s(Analytics.instance, "Field", "Campaign")
                // The instance is read again here, so it is re-created if it was cleared after the
                // first check.
                if (Analytics.instance == null) {
                    Analytics.instance = Analytics()
                }
                d1_2.w(Analytics.instance, "CALENDAR_APPOINTMENT_UPDATE", map)
            }
        }

        else -> {
            if (Analytics.instance == null) {
                Analytics.instance = Analytics()
            }
            val map = Analytics.instance!!.defaultParams()
            // Without a trackSource, the event records "NONE".
            map["Source"] = trackSource?.name ?: "NONE"
            if (Analytics.instance == null) {
                Analytics.instance = Analytics()
            }
            d1_2.w(Analytics.instance, "APPOINTMENT_SOURCE_SELECTED", map)
        }
    }
}
