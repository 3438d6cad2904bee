/*
 * Photo record read from JSON under capitalized keys and copied into the app's Photo by
 * toBookerModel. Unlike the note and phone types, its fields are declared non-null.
 */
package com.elterix.android.bookerobject.bps.customer

import com.elterix.android.bookerobject.Photo
import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime

data class BPSPhoto(
        @SerializedName("Id")
        val id: Long,
        @SerializedName("DateUploaded")
        val dateUploaded: DateTime,
        @SerializedName("Title")
        val title: String,
        @SerializedName("Notes")
        val notes: String,
        @SerializedName("IsDefault")
        val isDefault: Boolean,
        @SerializedName("PhotoUrl")
        val photoUrl: String)

fun BPSPhoto.toBookerModel(): Photo {
    return Photo().apply {
        setiD(this@toBookerModel.id)
        // Bare names such as dateUploaded are Photo's properties, while labelled reads take this
        // BPSPhoto's values; photoUrl is stored in url.
        dateUploaded = this@toBookerModel.dateUploaded
        title = this@toBookerModel.title
        notes = this@toBookerModel.notes
        isDefault = this@toBookerModel.isDefault
        url = this@toBookerModel.photoUrl
    }
}
