/*
 * One priced treatment offered under a benefit substitute, mapped from JSON keys by Gson and
 * Java-serializable so it can travel inside its parent's list.
 */
package com.elterix.android.bookerobject.memberships

import com.elterix.android.bookerobject.Currency
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BookerMembershipBenefitSubstituteItem (
    @SerializedName("ID") val identifier: Long,
    @SerializedName("Price") val price: Currency,
    @SerializedName("TreatmentId") val treatmentId: Long
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
