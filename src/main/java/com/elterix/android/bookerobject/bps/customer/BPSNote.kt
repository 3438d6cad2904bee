/*
 * Maps a note read from JSON under capitalized keys onto the app's Note. Every field is nullable,
 * so a missing key becomes null.
 */
package com.elterix.android.bookerobject.bps.customer

import com.elterix.android.bookerobject.Note
import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime

data class BPSNote(
        @SerializedName("Id")
        val id: Long?,
        @SerializedName("DateCreated")
        val dateCreated: DateTime?,
        @SerializedName("Text")
        val text: String?,
        @SerializedName("UserName")
        val userName: String?)

fun BPSNote.toBookerModel(): Note {
    return Note(
            text
    ).apply {
        // Inside apply the receiver is the new Note, so the labels are needed to read this
        // BPSNote's values.
        setDateCreated(this@toBookerModel.dateCreated)
        setCreatedByUser(this@toBookerModel.userName)
        setID(this@toBookerModel.id)
    }
}
