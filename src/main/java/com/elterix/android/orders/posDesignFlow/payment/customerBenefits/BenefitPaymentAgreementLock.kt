/*
 * Decides which benefit payments stay blocked until a membership agreement is signed, and pairs
 * those payments with agreement cart rows. Each check finds the payment's membership level through
 * the order's payments on file. It then looks up that level in the membership catalog and asks
 * whether redemption is blocked for the customer. Series payments, and memberships without a
 * positive level, never lock. Sticky level ids passed to the row mapping keep a signed row
 * attached to a payment that is no longer locked.
 */
package com.elterix.android.orders.posDesignFlow.payment.customerBenefits

import com.elterix.android.bookerobject.Customer
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.memberships.Membership
import com.elterix.android.orders.posDesignFlow.cart.membershipAgreements.MembershipAgreementCartRow
import com.elterix.android.orders.posDesignFlow.cart.membershipAgreements.buildBenefitRedemptionAgreementCartRows
import com.elterix.android.orders.posDesignFlow.cart.membershipAgreements.catalogMembershipForLevelId
import com.elterix.android.orders.posDesignFlow.cart.membershipAgreements.isBenefitRedemptionBlocked

import java.util.ArrayList

fun isMembershipBenefitPaymentLocked(
    order: Order?,
    payment: BenefitPayment,
    membershipsCatalog: ArrayList<Membership>?,
    customer: Customer?
): Boolean {
    // A null level id means the payment is not locked, whether it is a series payment or has no
    // matching payment on file.
    val levelId = membershipLevelIdForBenefitPayment(order, payment) ?: return false
    val membership = catalogMembershipForLevelId(levelId, membershipsCatalog)
    return isBenefitRedemptionBlocked(membership, customer)
}

fun currentlyLockedStickyMembershipLevelIds(
    order: Order?,
    memberships: List<BenefitPayment>,
    membershipsCatalog: ArrayList<Membership>?,
    customer: Customer?
): Set<Long> {
    // Returns the level ids of payments locked now, and the set merges duplicates, e.g. two locked
    // payments on level 7 give {7}.
    return memberships.mapNotNull { payment ->
        if (!isMembershipBenefitPaymentLocked(order, payment, membershipsCatalog, customer)) return@mapNotNull null
        membershipLevelIdForBenefitPayment(order, payment)
    }.toSet()
}

fun lockedMembershipBenefitPaymentIndexes(
    order: Order?,
    memberships: List<BenefitPayment>,
    membershipsCatalog: ArrayList<Membership>?,
    customer: Customer?
): Set<Int> {
    // Collects positions in memberships, e.g. if only the second payment is locked the result is
    // {1}.
    return memberships.mapIndexedNotNull { index, payment ->
        index.takeIf {
            isMembershipBenefitPaymentLocked(
                order = order,
                payment = payment,
                membershipsCatalog = membershipsCatalog,
                customer = customer
            )
        }
    }.toSet()
}

fun agreementRowsForLockedBenefitPayments(
    order: Order?,
    memberships: List<BenefitPayment>,
    membershipsCatalog: ArrayList<Membership>?,
    customer: Customer?,
    stickyMembershipLevelIds: Set<Long> = emptySet()
): Map<Int, MembershipAgreementCartRow> {
    val agreementRows = buildBenefitRedemptionAgreementCartRows(
        order = order,
        membershipsCatalog = membershipsCatalog,
        fullCustomer = customer
    )
    // With no agreement rows no payment can be mapped, so the per-payment checks are skipped.
    if (agreementRows.isEmpty()) return emptyMap()

    val out = mutableMapOf<Int, MembershipAgreementCartRow>()
    memberships.forEachIndexed { index, payment ->
        val levelId = membershipLevelIdForBenefitPayment(order, payment) ?: return@forEachIndexed
        val currentlyLocked = isMembershipBenefitPaymentLocked(
            order = order,
            payment = payment,
            membershipsCatalog = membershipsCatalog,
            customer = customer
        )
        val isStickyLocked = stickyMembershipLevelIds.contains(levelId)
        // A payment that is neither locked now nor in the sticky set gets no row.
        if (!currentlyLocked && !isStickyLocked) return@forEachIndexed

        val row = if (currentlyLocked) {
            // Currently locked: use the first row for this level that is not fully signed yet.
            agreementRows.firstOrNull { row ->
                !row.isFullySigned && levelId in row.membershipLevelIds
            }
        } else {
            // Only sticky: use the first fully signed row for this level.
            agreementRows.firstOrNull { row ->
                row.isFullySigned && levelId in row.membershipLevelIds
            }
        }
        // A payment whose level has no matching row is left out of the map.
        if (row != null) {
            out[index] = row
        }
    }
    return out
}

fun membershipLevelIdForBenefitPayment(order: Order?, payment: BenefitPayment): Long? {
    val membershipType = payment.type as? BenefitPaymentType.Membership ?: return null
    // Matches the first payment on file whose customerMembershipID equals the payment's
    // membershipID, and a level id of 0 or less becomes null.
    return order
        ?.applicablePaymentOnFile
        ?.firstOrNull { it.benefit?.customerMembershipID == membershipType.membershipID }
        ?.benefit
        ?.membershipBenefit
        ?.membershipLevelID
        ?.toLong()
        ?.takeIf { it > 0L }
}
