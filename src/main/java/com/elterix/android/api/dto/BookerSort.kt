/*
 * Names a field to sort by and a direction, which defaults to 1.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class BookerSort(
    @SerializedName("SortBy")
    val sortBy: String,
    @SerializedName("SortDirection")
    val sortDirection: Int = 1
)
