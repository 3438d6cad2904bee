package com.galrelor.cardpresent.adapters.stripe.temp.model

import com.google.gson.annotations.SerializedName

/**
 * A paged list: has_more marks further entries beyond data, so data may hold fewer than
 * total_count.
 */
data class Refunds(
    @SerializedName("object")
    val `object`: String,
    @SerializedName("data")
    val data: List<String>,
    @SerializedName("has_more")
    val has_more: Boolean,
    @SerializedName("total_count")
    val total_count: Int,
    @SerializedName("url")
    val url: String
)
