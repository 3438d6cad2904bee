package com.elterix.android.settings.rooms

import androidx.lifecycle.d1_2
import com.android.volley.VolleyError
import com.elterix.android.analytics.AnalyticsTracker
import com.elterix.android.api.ApiResultCallback
import com.elterix.android.api.BookerApi
import com.elterix.android.api.Responses.RoomResult

class RoomCreateCallback(private val listener: SaveRoomClickListener) : ApiResultCallback<RoomResult>() {

    /**
     * The wait dialog stays open until RoomsRefreshCallback finishes reloading the rooms.
     */
    override fun handleResponse(result: RoomResult?) {
        // The tracker singleton is created on first use.
        if (AnalyticsTracker.instance == null) {
            AnalyticsTracker.instance = AnalyticsTracker()
        }
        val tracker = AnalyticsTracker.instance!!
        if (AnalyticsTracker.instance == null) {
            AnalyticsTracker.instance = AnalyticsTracker()
        }
        d1_2.v(AnalyticsTracker.instance, tracker, "SETTINGS_ROOM_CREATE")
        BookerApi.findRooms(null, null, RoomsRefreshCallback(listener.fragment))
    }

    override fun handleFailure(volleyError: VolleyError) {
        if (AnalyticsTracker.instance == null) {
            AnalyticsTracker.instance = AnalyticsTracker()
        }
        val tracker = AnalyticsTracker.instance!!
        tracker.trackError(volleyError.message, "create room")
    }
}
