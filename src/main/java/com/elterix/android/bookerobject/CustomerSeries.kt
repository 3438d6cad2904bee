/*
 * An immutable, serializable record of a customer's series, with Gson mapping each property to a
 * capitalized JSON key. Every field except id defaults to null, and id has no default, so direct
 * construction must supply it.
 */
package com.elterix.android.bookerobject

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CustomerSeries (
		@SerializedName("Series")
		val series: Series?=null,
		@SerializedName("SeriesID")
		val seriesID: Int?=null,
		@SerializedName("QuantityOriginal")
		val quantityOriginal: Int?=null,
		@SerializedName("QuantityRemaining")
		val quantityRemaining: Int?=null,
		@SerializedName("QuantityUsed")
		val quantityUsed: Int?=null,
		@SerializedName("ID")
		val id: Long

): Serializable
