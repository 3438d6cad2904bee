/*
 * Decides whether an unsigned membership agreement restricts benefit redemption or order payment.
 * A membership's level picks its ownership scope, and the scope picks which enforcement mode in
 * the spa membership settings applies. A line counts as signed when the customer holds a signed
 * agreement for the membership level's id. Each check has two overloads. One takes the settings
 * and the enforcement switch explicitly, and the other reads the location general settings and
 * isDigitalMembershipAgreementsPhase2Enabled.
 */
package com.elterix.android.orders.posDesignFlow.cart.membershipAgreements

import android.util.Log
import com.elterix.android.bookerobject.Customer
import com.elterix.android.bookerobject.GeneralSettings
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.SpaMembershipSettings
import com.elterix.android.bookerobject.memberships.Membership

/**
 * A membership with no level is treated as LOCATION, so it follows the location enforcement mode.
 */
internal fun Membership.ownershipScope(): MembershipAgreementOwnershipScope {
    val level = membershipLevel ?: return MembershipAgreementOwnershipScope.LOCATION
    return if (level.isBrandLevel()) {
        MembershipAgreementOwnershipScope.BRAND
    } else {
        MembershipAgreementOwnershipScope.LOCATION
    }
}

internal fun enforcementModeForMembership(
    catalogMembership: Membership,
    settings: SpaMembershipSettings?
): AgreementEnforcementMode {
    // With no settings, every membership is unrestricted whatever its scope.
    val spaSettings = settings ?: return AgreementEnforcementMode.NO_RESTRICTION
    return when (catalogMembership.ownershipScope()) {
        MembershipAgreementOwnershipScope.BRAND ->
            AgreementEnforcementMode.fromNullableApiValue(spaSettings.brandMembershipAgreementEnforcementMode)
        MembershipAgreementOwnershipScope.LOCATION ->
            AgreementEnforcementMode.fromNullableApiValue(spaSettings.agreementEnforcementMode)
    }
}

internal fun enforcementModeForMembership(catalogMembership: Membership): AgreementEnforcementMode {
    val spaSettings = GeneralSettings.getLocationGeneralSettings()?.spaMembershipSettings
    return enforcementModeForMembership(catalogMembership, spaSettings)
}

/**
 * Matches on membership level id, not membership id. A missing level, customer or agreement list
 * counts as unsigned, so the line can still be restricted.
 */
private fun isMembershipLineSigned(
    catalogMembership: Membership,
    customer: Customer?
): Boolean {
    val levelId = catalogMembership.membershipLevel?.getiD() ?: return false
    val agreements = customer?.signedAgreements ?: return false
    return agreements.any { it.membershipLevelID == levelId }
}

internal fun catalogMembershipForLevelId(
    membershipLevelId: Long?,
    membershipsCatalog: ArrayList<Membership>?
): Membership? {
    // Ids of zero or below count as absent. When several catalog entries share a level, the first
    // one in list order wins.
    if (membershipLevelId == null || membershipLevelId <= 0L || membershipsCatalog == null) {
        return null
    }
    return membershipsCatalog.firstOrNull { it.membershipLevel?.getiD() == membershipLevelId }
}

/** True when benefits for this offer must be blocked (restrict_benefit_redemption + unsigned). */
internal fun isBenefitRedemptionBlocked(
    catalogMembership: Membership?,
    customer: Customer?,
    spaMembershipSettings: SpaMembershipSettings?,
    areRestrictionsEnforced: Boolean
): Boolean {
    // Checks run from cheapest to costliest: the switch, then whether the membership has an
    // agreement at all, then the signature, and only then the mode lookup. A null membership
    // returns false at the agreement check.
    if (!areRestrictionsEnforced) {
        return false
    }
    if (catalogMembership?.agreement == null) {
        return false
    }
    if (isMembershipLineSigned(catalogMembership, customer)) {
        return false
    }
    return enforcementModeForMembership(catalogMembership, spaMembershipSettings) ==
        AgreementEnforcementMode.RESTRICT_BENEFIT_REDEMPTION
}

internal fun isBenefitRedemptionBlocked(
    catalogMembership: Membership?,
    customer: Customer?
): Boolean {
    val spaSettings = GeneralSettings.getLocationGeneralSettings()?.spaMembershipSettings
    return isBenefitRedemptionBlocked(
        catalogMembership = catalogMembership,
        customer = customer,
        spaMembershipSettings = spaSettings,
        areRestrictionsEnforced = isDigitalMembershipAgreementsPhase2Enabled()
    )
}

/** Same as [isBenefitRedemptionBlocked]. */
internal fun isMembershipOfferBlockedByAgreement(
    catalogMembership: Membership?,
    customer: Customer?
): Boolean = isBenefitRedemptionBlocked(catalogMembership, customer)

internal fun shouldBlockPaymentForUnsignedAgreements(
    order: Order?,
    membershipsCatalog: ArrayList<Membership>?,
    customer: Customer?,
    spaMembershipSettings: SpaMembershipSettings?,
    areRestrictionsEnforced: Boolean
): Boolean {
    if (!areRestrictionsEnforced) {
        return false
    }
    // Requiring non-empty order items here is what makes the order!! below non-null.
    if (order?.items.isNullOrEmpty() || membershipsCatalog.isNullOrEmpty()) {
        return false
    }
    var shouldBlock = false
    // The loop does not stop at the first blocking line, so every blocking membership is logged.
    // For example, take a line whose catalog membership has an agreement the customer has not
    // signed and which is brand level. It sets shouldBlock when the brand mode is
    // RESTRICT_ORDER_PLACEMENT, but not when it is RESTRICT_BENEFIT_REDEMPTION.
    for (block in extractMembershipBlockItems(order!!.items)) {
        val catalogId = block.catalogMembershipId()
        // Unlike catalogMembershipForLevelId, this searches the catalog by membership id. Lines
        // with no catalog match are skipped and never block.
        val catalogMembership = membershipsCatalog.find { it.getiD() == catalogId } ?: continue
        if (catalogMembership.agreement == null || isMembershipLineSigned(catalogMembership, customer)) {
            continue
        }
        val mode = enforcementModeForMembership(catalogMembership, spaMembershipSettings)
        if (mode == AgreementEnforcementMode.RESTRICT_ORDER_PLACEMENT) {
            Log.i(
                "PosMembershipAgreementChip",
                "shouldBlockPayment=true catalogMembershipId=$catalogId " +
                    "mode=$mode ownershipScope=${catalogMembership.ownershipScope()}"
            )
            shouldBlock = true
        }
    }
    if (!shouldBlock) {
        Log.i("PosMembershipAgreementChip", "shouldBlockPayment=false")
    }
    return shouldBlock
}

internal fun shouldBlockPaymentForUnsignedAgreements(
    order: Order?,
    membershipsCatalog: ArrayList<Membership>?,
    customer: Customer?
): Boolean {
    val spaSettings = GeneralSettings.getLocationGeneralSettings()?.spaMembershipSettings
    return shouldBlockPaymentForUnsignedAgreements(
        order = order,
        membershipsCatalog = membershipsCatalog,
        customer = customer,
        spaMembershipSettings = spaSettings,
        areRestrictionsEnforced = isDigitalMembershipAgreementsPhase2Enabled()
    )
}
