/*
 * Tells membership benefits apart from series benefits and gives each a string identifier that
 * depends on the location's POS version setting.
 */
package com.elterix.android.orders.posDesignFlow.payment.customerBenefits

import com.elterix.android.bookerobject.FeatureSettings

sealed class BenefitPaymentType {
    /**
     * membershipID is the value that the level lookup matches against customerMembershipID.
     */
    data class Membership(
        val membershipID: Long,
        val benefitID: Long
    ) : BenefitPaymentType()
    data class Series(
        val seriesID: Int,
        val seriesNo: String
    ) : BenefitPaymentType()

    /**
     * Recomputed on every read: with POS v2 it is membershipID or seriesID, otherwise benefitID or
     * seriesNo.
     */
    val identifier: String
        get() = when (this) {
            is BenefitPaymentType.Membership -> {
                if (FeatureSettings.getLocationFeatureSettings().usePosV2()) {
                    membershipID.toString()
                } else {
                    benefitID.toString()
                }
            }
            is BenefitPaymentType.Series -> {
                if (FeatureSettings.getLocationFeatureSettings().usePosV2()) {
                    seriesID.toString()
                } else {
                    seriesNo
                }
            }
        }
}
