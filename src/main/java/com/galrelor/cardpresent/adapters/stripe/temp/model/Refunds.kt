/*
 * Decodes a paged refund list with Gson, reducing every entry of data to its id string whether the
 * entry arrives expanded or as a bare id.
 */
package com.galrelor.cardpresent.adapters.stripe.temp.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type

data class Refunds(
    @SerializedName("object")
    val `object`: String,
    @SerializedName("data")
    @JsonAdapter(RefundIdsDeserializer::class)
    val data: List<String>,
    @SerializedName("has_more")
    val has_more: Boolean,
    @SerializedName("total_count")
    val total_count: Int,
    @SerializedName("url")
    val url: String
)

/**
 * Maps each array element to a string: an object yields its id field and anything else is read
 * directly, so ["a", {"id":"b"}] becomes ["a","b"].
 */
private class RefundIdsDeserializer : JsonDeserializer<List<String>> {
    /**
     * A non-array value, or an object lacking id, makes Gson's accessors throw rather than produce
     * an empty list.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): List<String> =
        json.asJsonArray.map { if (it.isJsonObject) it.asJsonObject.get("id").asString else it.asString }
}
