/*
 * Shares one membership agreement of an order by email and/or message, looking up that agreement's
 * membership level ids first and returning the share API's result.
 */
package com.elterix.android.orders.posDesignFlow.cart.membershipAgreements

import com.elterix.android.api.Responses.ShareOrderMembershipAgreementResult

internal suspend fun MembershipAgreementsCartViewModel.shareAgreementResult(
    orderId: Long,
    agreementId: Long,
    shareByEmail: Boolean,
    shareByMessage: Boolean,
): ShareOrderMembershipAgreementResult {
    return shareMembershipAgreementApi(
        orderId,
        agreementId,
        membershipLevelIdsForAgreement(agreementId),
        shareByEmail,
        shareByMessage,
        true,
    )
}
