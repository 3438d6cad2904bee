/*
 * Converts a Gson-read room record into a Room, turning a null id or capacity into 0.
 */
package com.elterix.android.bookerobject.bps

import com.elterix.android.bookerobject.Room
import com.google.gson.annotations.SerializedName

data class BPSRoom(
        @SerializedName("Id")
        val id: Long?,
        @SerializedName("Capacity")
        val capacity: Long?,
        @SerializedName("Name")
        val name: String?,
        @SerializedName("Description")
        val roomDescription: String?
)

fun BPSRoom.toBookerModel(): Room {
    val room = Room()

    room.id = id ?: 0
    room.name = name
    room.description = roomDescription
    room.capacity = capacity ?: 0

    return room
}
