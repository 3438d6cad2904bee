/*
 * Gson request body naming the order, the dynamic price special and the order items the special is
 * removed from.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class RemoveSpecialRequest(
    @SerializedName("access_token")
    val access_token: String,
    @SerializedName("OrderItemIDs")
    val orderItemIds: LongArray?,
    @SerializedName("ID")
    val orderId: Long,
    @SerializedName("DynamicPriceSpecialID")
    val dynamicPriceId: Long
) {
    // Equality and hash only consider the order item ids (compared by content).
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (RemoveSpecialRequest::class.java != other?.javaClass) return false

        other as RemoveSpecialRequest

        // Arrays compare by content, so two distinct [1, 2] arrays are equal; a null array matches
        // only another null.
        if (orderItemIds != null) {
            if (other.orderItemIds == null) return false
            if (!orderItemIds.contentEquals(other.orderItemIds)) return false
        } else if (other.orderItemIds != null) return false

        return true
    }

    override fun hashCode(): Int {
        // A null array hashes to 0, which keeps hashing consistent with equals.
        return orderItemIds?.contentHashCode() ?: 0
    }
}
