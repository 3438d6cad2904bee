/*
 * Gathers every tracking campaign page by page and stores the combined list via
 * TrackCampaigns.setTrackingCampaigns. It then posts that call's result to liveData as a Resource2
 * success, or posts the caught error.
 */
package com.elterix.android.calendar

import androidx.lifecycle.x_2
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.api.Responses.TrackCampaignsResult
import com.elterix.android.bookerobject.Attribution.TrackCampaign
import com.elterix.android.bookerobject.Attribution.TrackCampaigns
import com.elterix.android.bookerobject.VolleyErrorExtended
import resource.Resource2

internal class LoadTrackCampaignsLoader(
    private val liveData: x_2<Resource2<Any?>>,
    private val model: AppointmentViewModel
) {
    suspend fun load() {
        try {
            // result holds whatever setTrackingCampaigns returns, because that call is the run
            // block's last expression.
            val result: Any =  model.bookerRepository.run {
                var currentPage = 1
                // Example: with 165 campaigns, page 1 returns 120 and page 2 returns 45, so two
                // requests are made. With exactly 240 campaigns, a third request returns 0 and
                // ends the loop.
                val resultsPerPage = 120
                val returnedCampaigns = ArrayList<TrackCampaign>()

                // Keep requesting pages until one reports fewer results than a full page
                do {
                    // A page of another type fails this cast and goes to the catch, and the
                    // campaigns already collected are not stored.
                    val newPage = getTrackingCampaigns(
                        currentPage,
                        resultsPerPage
                    ) as TrackCampaignsResult

                    returnedCampaigns.addAll(newPage.trackCampaigns)
                    currentPage += 1
                } while (newPage.trackCampaigns.size >= resultsPerPage)

                TrackCampaigns.setTrackingCampaigns(returnedCampaigns)
            }

            if ((result is BookerResult) && !result.isSuccess()) {
                throw Throwable(
                    VolleyErrorExtended(
                        result.errorCode,
                        result.errorMessage,
                        result.argumentErrors
                    )
                )
            } else {
                liveData.i(Resource2.success(result))
            }
        } catch (error: Throwable) {
            error.printStackTrace()
            ErrorReporter2.postError(error, Resource2, error, 2, liveData)
        }
    }
}
