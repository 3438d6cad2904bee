/*
 * Receives the room list reloaded after a create or update. It always closes the fragment's wait
 * dialog, and on a non-null result it replaces the cached rooms and shows the LIST page.
 */
package com.elterix.android.settings.rooms

import com.android.volley.VolleyError
import com.elterix.android.api.ApiResultCallback
import com.elterix.android.api.Responses.RoomResult
import com.elterix.android.bookerobject.Room

class RoomsRefreshCallback(private val fragment: RoomsCreateFragment) : ApiResultCallback<RoomResult>() {

    override fun handleResponse(result: RoomResult?) {
        fragment.waitDialog.dismiss()
        // A null result leaves the cached rooms and the current page as they were.
        if (result != null) {
            Room.setRooms(result.getResults())
            if (fragment.roomsParentFragment != null) {
                fragment.roomsParentFragment!!.showPage(RoomsPage.LIST, fragment.arguments, false)
            }
        }
    }

    override fun handleFailure(volleyError: VolleyError) {
        fragment.waitDialog.dismiss()
    }
}
