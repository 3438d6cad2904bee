/*
 * Reacts to the result of a room-update request made through SaveRoomClickListener. Success logs
 * an analytics event and starts reloading the rooms, and failure records the error and closes the
 * wait dialog.
 */
package com.elterix.android.settings.rooms

import com.android.volley.VolleyError
import analytics.Analytics
import com.elterix.android.api.ApiResultCallback
import com.elterix.android.api.BookerApi
import com.elterix.android.api.Responses.RoomResult

class RoomUpdateCallback(private val listener: SaveRoomClickListener) : ApiResultCallback<RoomResult>() {

    override fun handleResponse(result: RoomResult?) {
        if (Analytics.instance == null) {
            Analytics.instance = Analytics()
        }
        val tracker = Analytics.instance!!
        if (Analytics.instance == null) {
            Analytics.instance = Analytics()
        }
        Analytics.instance!!.logEvent("SETTINGS_ROOM_UPDATE", tracker!!.buildEventAttributes())
        // The wait dialog stays open here, because RoomsRefreshCallback closes it when the reload
        // returns, whether it succeeds or fails.
        BookerApi.findRooms(null, null, RoomsRefreshCallback(listener.fragment))
    }

    override fun handleFailure(volleyError: VolleyError) {
        if (Analytics.instance == null) {
            Analytics.instance = Analytics()
        }
        val tracker = Analytics.instance!!
        tracker.trackError(volleyError.message, "update room")
        listener.fragment.waitDialog.dismiss()
    }
}
