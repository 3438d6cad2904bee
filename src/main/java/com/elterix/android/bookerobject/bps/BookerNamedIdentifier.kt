/*
 * Holds an id and a name, read from the JSON keys Id and Name.
 */
package com.elterix.android.bookerobject.bps

import com.google.gson.annotations.SerializedName

data class BookerNamedIdentifier(
        @SerializedName("Id")
        val id: Long,
        @SerializedName("Name")
        val name: String
)
