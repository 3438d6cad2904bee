/*
 * Gson request body applying a nullable array of special ids to an order, with equals and hashCode
 * overridden to compare that array by its contents.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class AddSpecialRequest(
    @SerializedName("access_token") val access_token: String,
    @SerializedName("ID") val orderId: Long,
    @SerializedName("SpecialIDs") val specialIds: LongArray?
) {
    // Equality and hashing consider the token, the order id and the special ids.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AddSpecialRequest

        if (access_token != other.access_token) return false
        if (orderId != other.orderId) return false

        // Arrays are compared element by element, because the generated data class equality would
        // compare array references; two null arrays count as equal.
        if (specialIds != null) {
            if (other.specialIds == null) return false
            if (!specialIds.contentEquals(other.specialIds)) return false
        } else if (other.specialIds != null) return false

        return true
    }

    override fun hashCode(): Int {
        var result = access_token.hashCode()
        result = 31 * result + orderId.hashCode()
        // A null array hashes to 0 and a non-null one hashes by its contents, matching equals so
        // that equal requests share a hash.
        result = 31 * result + (specialIds?.contentHashCode() ?: 0)
        return result
    }
}
