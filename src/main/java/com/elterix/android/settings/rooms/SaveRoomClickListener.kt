package com.elterix.android.settings.rooms

import android.view.View
import com.elterix.android.api.BookerApi

/**
 * The room page's save: the name and capacity go into the room, which is then updated (EDIT) or
 * created (CREATE) on the server while the wait dialog shows.
 */
class SaveRoomClickListener(@JvmField val fragment: RoomsCreateFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        val room = fragment.room ?: return
        room.setName(fragment.nameField.text.toString())
        room.setCapacity(fragment.capacityPicker.value.toLong())
        if (fragment.page == RoomsPage.EDIT) {
            fragment.waitDialog.show(fragment.parentFragmentManager, "UPDATEROOM")
            BookerApi.updateRoom(this, room, RoomUpdateCallback(this))
        } else if (fragment.page == RoomsPage.CREATE) {
            fragment.waitDialog.show(fragment.parentFragmentManager, "CREATEROOM")
            BookerApi.createRoom(this, room, RoomCreateCallback(this))
        }
    }
}
