package com.elterix.android.settings.rooms

import androidx.lifecycle.d1_2
import com.android.volley.VolleyError
import analytics2.Analytics
import com.elterix.android.api.ApiResultCallback
import com.elterix.android.api.BookerApi
import com.elterix.android.api.Responses.RoomResult

class RoomCreateCallback(private val listener: SaveRoomClickListener) : ApiResultCallback<RoomResult>() {

    /**
     * The wait dialog stays open until RoomsRefreshCallback finishes reloading the rooms.
     */
    override fun handleResponse(result: RoomResult?) {
        // The tracker singleton is created on first use.
        if (Analytics.instance == null) {
            Analytics.instance = Analytics()
        }
        val tracker = Analytics.instance!!
        if (Analytics.instance == null) {
            Analytics.instance = Analytics()
        }
        d1_2.v(Analytics.instance, tracker, "SETTINGS_ROOM_CREATE")
        BookerApi.findRooms(null, null, RoomsRefreshCallback(listener.fragment))
    }

    override fun handleFailure(volleyError: VolleyError) {
        if (Analytics.instance == null) {
            Analytics.instance = Analytics()
        }
        val tracker = Analytics.instance!!
        tracker.trackError(volleyError.message, "create room")
    }
}
