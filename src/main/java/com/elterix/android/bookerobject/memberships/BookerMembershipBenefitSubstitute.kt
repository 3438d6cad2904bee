/*
 * Holds one substitute option for a membership benefit, read from JSON through Gson's
 * SerializedName keys, with its priced items nested as a list and the whole object
 * Java-serializable.
 */
package com.elterix.android.bookerobject.memberships

import com.elterix.android.bookerobject.bps.BookerNamedIdentifier
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BookerMembershipBenefitSubstitute (
    @SerializedName("ID") val identifier: Long,
    @SerializedName("MembershipBenefitID") val membershipBenefitID: Long,
    @SerializedName("Name") val name: String?,
    @SerializedName("Status") val status: BookerNamedIdentifier?,
    @SerializedName("MembershipBenefitSubstituteItems") val membershipBenefitSubstituteItems: List<BookerMembershipBenefitSubstituteItem>
) : Serializable {
    companion object {
        /**
         * Pinning serialVersionUID keeps the JVM from deriving one from the class shape.
         */
        private const val serialVersionUID = 1L
    }
}
