/*
 * Availability slot extended with a room id; Gson maps the JSON key roomId onto it, and a setter
 * can change it afterwards.
 */
package com.elterix.android.api.Responses;

import com.google.gson.annotations.SerializedName;

public class RoomAvailabilitySlot extends AvailabilitySlot {
    @SerializedName(value = "roomId")
    private long roomId;

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }
}
