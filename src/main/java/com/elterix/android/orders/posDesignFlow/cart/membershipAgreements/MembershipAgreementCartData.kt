/*
 * Builds cart rows that pair each membership agreement with the order's memberships under it.
 * Purchases come from item blocks of type 10 or 11, grouped by parent object id and matched to the
 * catalog by membership id; benefit payments are matched by membership level id instead. Both
 * builders feed one AgreementAccumulator per agreement id, look up signatures by level id in the
 * customer's signed agreements, and return rows sorted by name.
 */
package com.elterix.android.orders.posDesignFlow.cart.membershipAgreements

import com.elterix.android.bookerobject.Customer
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.memberships.Membership
import java.util.ArrayList

/**
 * Blocks with no type, no parent id or another type id are dropped, and the rest keep first-seen
 * parent order. Example: A(type 10, parent 5), B(type 11, parent 5) and C(type 11, parent 7) give
 * two items, {initiation A, fee B} and {fee C}.
 */
fun extractMembershipBlockItems(items: ArrayList<Order.ItemBlock>?): List<Order.MembershipBlockItem> {
    if (items.isNullOrEmpty()) {
        return emptyList()
    }
    val grouped = linkedMapOf<Long, MutableList<Order.ItemBlock>>()
    items.forEach { block ->
        val typeId = block.type?.id ?: return@forEach
        if (typeId != 10 && typeId != 11) {
            return@forEach
        }
        val parentId = block.billableItem?.parentObjectID ?: return@forEach
        grouped.getOrPut(parentId) { mutableListOf() }.add(block)
    }
    return grouped.values.map { blocks ->
        Order.MembershipBlockItem().apply {
            // Type 11 fills membershipFee and any other kept block fills initiationFee; two
            // same-type blocks under one parent keep the later one.
            blocks.forEach { block ->
                if (block.type?.id == 11) {
                    membershipFee = block
                } else {
                    initiationFee = block
                }
            }
        }
    }
}

/**
 * Grouping gives both fees the same parent id, so either yields the same value; -1 is returned
 * only when neither block has one.
 */
fun Order.MembershipBlockItem.catalogMembershipId(): Long {
    return membershipFee?.billableItem?.parentObjectID
        ?: initiationFee?.billableItem?.parentObjectID
        ?: -1L
}

/**
 * Returns an empty string when both names are blank or missing, which lets the caller's ifBlank
 * fallback take over.
 */
fun Order.MembershipBlockItem.displayMembershipName(): String {
    return membershipFee?.billableItem?.name?.takeIf { it.isNotBlank() }
        ?: initiationFee?.billableItem?.name?.takeIf { it.isNotBlank() }
        ?: ""
}

/**
 * Signed-agreement rows for memberships purchased on this order.
 */
fun buildMembershipAgreementCartRows(
    order: Order?,
    membershipsCatalog: ArrayList<Membership>?,
    fullCustomer: Customer?
): List<MembershipAgreementCartRow> {
    if (order == null || order.items.isNullOrEmpty()) {
        return emptyList()
    }

    val signedAgreements = fullCustomer?.signedAgreements.orEmpty()
    // With duplicate level ids, associateBy keeps the last signed agreement in the list.
    val signedByMembershipLevelId = signedAgreements.associateBy { it.membershipLevelID }

    val membershipItems = extractMembershipBlockItems(order.items)
    val accumulators = linkedMapOf<Long, AgreementAccumulator>()
    val agreementNamesById = linkedMapOf<Long, String>()

    membershipItems.forEach { blockItem ->
        val catalogMembershipId = blockItem.catalogMembershipId()
        // The first catalog entry with a matching id wins; an item whose membership is absent or
        // has no agreement adds nothing.
        val membership = membershipsCatalog?.firstOrNull { it.iD == catalogMembershipId }
        val agreement = membership?.agreement ?: return@forEach
        val membershipLevelId = membership.membershipLevel?.iD
        // With no level id there is no signature lookup, so that entry counts as unsigned.
        val signed = membershipLevelId?.let { signedByMembershipLevelId[it] }

        if (!agreementNamesById.containsKey(agreement.id)) {
            agreementNamesById[agreement.id] = agreement.name.orEmpty()
        }
        accumulators.getOrPut(agreement.id) { AgreementAccumulator() }.add(
            membershipName = blockItem.displayMembershipName().ifBlank {
                membership.name ?: agreement.name.orEmpty()
            },
            membershipLevelId = membershipLevelId,
            signed = signed
        )
    }

    if (accumulators.isEmpty()) {
        return emptyList()
    }

    // Level ids are deduplicated here, while membership names keep duplicates and add order.
    val rows = accumulators.map { (agreementId, acc) ->
        MembershipAgreementCartRow(
            agreementId = agreementId,
            agreementName = agreementNamesById[agreementId].orEmpty(),
            membershipNames = acc.membershipNames.toList(),
            membershipLevelIds = acc.membershipLevelIds.distinct(),
            isFullySigned = acc.isFullySigned,
            signedFormUrl = acc.signedFormUrl
        )
    }

    // Blank names compare as a single space, so they come before names starting with letters or
    // digits; equal names fall back to agreement id.
    return rows.sortedWith(
        compareBy<MembershipAgreementCartRow> { it.agreementName.ifBlank { " " }.lowercase() }
            .thenBy { it.agreementId }
    )
}

/**
 * Benefit redemption signature rows for profile payments paid via benefit on this order.
 */
fun buildBenefitRedemptionAgreementCartRows(
    order: Order?,
    membershipsCatalog: ArrayList<Membership>?,
    fullCustomer: Customer?
): List<MembershipAgreementCartRow> {
    // Unlike the purchase builder, order items are not checked here; an empty catalog alone ends
    // early.
    if (order == null || membershipsCatalog.isNullOrEmpty()) {
        return emptyList()
    }

    val signedAgreements = fullCustomer?.signedAgreements.orEmpty()
    val signedByMembershipLevelId = signedAgreements.associateBy { it.membershipLevelID }

    val accumulators = linkedMapOf<Long, AgreementAccumulator>()
    val agreementNamesById = linkedMapOf<Long, String>()
    val benefitLevelIds = mutableSetOf<Long>()

    order.applicablePaymentOnFile.orEmpty().forEach { payment ->
        // Only payments whose method id is 10 (membership benefit) are considered
        if (payment.method?.id?.toInt() != 10) {
            return@forEach
        }
        val benefit = payment.benefit ?: return@forEach
        val membershipBenefit = benefit.membershipBenefit ?: return@forEach
        val membershipLevelId = membershipBenefit.membershipLevelID.toLong()
        // A set add returning false drops a repeated level, so two benefit payments for level 42
        // yield one entry. Zero and negative levels are skipped.
        if (membershipLevelId <= 0 || !benefitLevelIds.add(membershipLevelId)) {
            return@forEach
        }
        val membership = membershipsCatalog.firstOrNull { it.membershipLevel?.iD == membershipLevelId }
        val agreement = membership?.agreement ?: return@forEach

        if (!agreementNamesById.containsKey(agreement.id)) {
            agreementNamesById[agreement.id] = agreement.name.orEmpty()
        }
        accumulators.getOrPut(agreement.id) { AgreementAccumulator() }.add(
            membershipName = benefit.levelName?.takeIf { it.isNotBlank() }
                ?: membership.name
                ?: agreement.name
                ?: "",
            membershipLevelId = membershipLevelId,
            signed = signedByMembershipLevelId[membershipLevelId]
        )
    }

    if (accumulators.isEmpty()) {
        return emptyList()
    }

    val rows = accumulators.map { (agreementId, acc) ->
        MembershipAgreementCartRow(
            agreementId = agreementId,
            agreementName = agreementNamesById[agreementId].orEmpty(),
            membershipNames = acc.membershipNames.toList(),
            membershipLevelIds = acc.membershipLevelIds.distinct(),
            isFullySigned = acc.isFullySigned,
            signedFormUrl = acc.signedFormUrl
        )
    }

    return rows.sortedWith(
        compareBy<MembershipAgreementCartRow> { it.agreementName.ifBlank { " " }.lowercase() }
            .thenBy { it.agreementId }
    )
}

/**
 * With no customer there are no signatures, so this only reports whether any benefit payment
 * reaches a catalog membership with an agreement.
 */
fun hasBenefitRedemptionAgreements(
    order: Order?,
    membershipsCatalog: ArrayList<Membership>?
): Boolean = buildBenefitRedemptionAgreementCartRows(order, membershipsCatalog, null).isNotEmpty()
