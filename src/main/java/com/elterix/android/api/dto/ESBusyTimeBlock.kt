/*
 * Gson maps this record to a busy time block on a resource: start and optional end as unparsed
 * strings, minute length, and optional customer and notes.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

/**
 * Kotlin callers must pass id and startDateTime; every other field falls back to null, or 0 for
 * minuteLength, when built in Kotlin.
 */
data class ESBusyTimeBlock(
    @SerializedName("Id")              val id: Int,
    @SerializedName("StartDateTime")   val startDateTime: String,
    @SerializedName("EndDateTime")     val endDateTime: String? = null,
    @SerializedName("MinuteLength")    val minuteLength: Int = 0,
    @SerializedName("ResourceId")      val resourceId: Int? = null,
    @SerializedName("ResourceTypeId")  val resourceTypeId: Int? = null,
    @SerializedName("CustomerId")      val customerId: Int? = null,
    @SerializedName("CustomerFirstName") val customerFirstName: String? = null,
    @SerializedName("CustomerLastName")  val customerLastName: String? = null,
    @SerializedName("Notes")           val notes: String? = null,
)
