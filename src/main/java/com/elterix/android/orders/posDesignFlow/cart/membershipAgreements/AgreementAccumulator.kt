/*
 * Collects, per agreement, each added membership name, positive level ids and a count of signed
 * additions, keeping the first signed form URL seen.
 */
package com.elterix.android.orders.posDesignFlow.cart.membershipAgreements

import com.elterix.android.bookerobject.SignedAgreement

/** Accumulates membership names and levels under one membership agreement. */
internal class AgreementAccumulator {
    val membershipNames = mutableListOf<String>()
    val membershipLevelIds = mutableListOf<Long>()
    private var signedCount = 0

    var signedFormUrl: String? = null
        private set

    fun add(membershipName: String, membershipLevelId: Long?, signed: SignedAgreement?) {
        membershipNames.add(membershipName)
        // Null or non-positive ids are dropped.
        if (membershipLevelId != null && membershipLevelId > 0L) {
            membershipLevelIds.add(membershipLevelId)
        }
        if (signed != null) {
            signedCount++
            if (signedFormUrl == null) {
                signedFormUrl = signed.formUrl
            }
        }
    }

    /**
     * Needs at least one name and a signed record on every add: 3 names with 2 signed gives false.
     */
    val isFullySigned: Boolean
        get() = membershipNames.isNotEmpty() && signedCount == membershipNames.size
}
