/*
 * Builds one share request for all the given unsigned rows, passing a null agreement id. Their
 * membership level ids are flattened and deduplicated, so rows with [3,5] and [5,7] send [3,5,7].
 */
package com.elterix.android.orders.posDesignFlow.cart.membershipAgreements

import com.elterix.android.api.Responses.ShareOrderMembershipAgreementResult

suspend fun MembershipAgreementsCartViewModel.shareAllAgreementsResult(
    orderId: Long,
    unsignedRows: List<MembershipAgreementCartRow>,
    shareByEmail: Boolean,
    shareByMessage: Boolean
): ShareOrderMembershipAgreementResult {
    val allLevelIds = unsignedRows.flatMap { it.membershipLevelIds }.distinct()
    return shareMembershipAgreementApi(
        orderId,
        null,
        allLevelIds,
        shareByEmail,
        shareByMessage,
        true
    )
}
