package com.elterix.android.orders.posDesignFlow.cart.membershipAgreements

import com.elterix.android.abtest.FeatureFlag
import com.elterix.android.bookerobject.Customer
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.memberships.Membership
import com.newrelic.agent.android.instrumentation.LogInstrumentation

/** Whether POS digital membership agreements are enabled. */
fun isDigitalMembershipAgreementsEnabled(): Boolean =
    FeatureFlag.POS_ENABLE_DIGITAL_MEMBERSHIP_AGREEMENTS.isFeatureEnabled()

/**
 * The signed-state indicator on the membership chip. Enabled only when both the umbrella flag and
 * [FeatureFlag.POS_ENABLE_DIGITAL_MEMBERSHIP_AGREEMENTS_PHASE_2] are on; when off the chip stays
 * [MembershipAgreementLineItemChip.NONE].
 */
fun isDigitalMembershipAgreementsPhase2Enabled(): Boolean =
    FeatureFlag.POS_ENABLE_DIGITAL_MEMBERSHIP_AGREEMENTS.isFeatureEnabled() &&
        FeatureFlag.POS_ENABLE_DIGITAL_MEMBERSHIP_AGREEMENTS_PHASE_2.isFeatureEnabled()

const val AGREEMENT_CHIP_LOG = "PosMembershipAgreementChip"

/**
 * Derive the agreement indicator for one checkout line-item. The catalog [Membership] is matched
 * by id; the customer's signed agreements are matched by MembershipLevel id. Each outcome is
 * logged as a `chip=…` line.
 */
internal fun membershipAgreementLineItemChip(
    block: Order.MembershipBlockItem,
    catalog: ArrayList<Membership>?,
    customer: Customer?,
): MembershipAgreementLineItemChip {
    // The flag is checked first, so when it is off no catalog lookup happens and only one debug
    // line is logged.
    if (!isDigitalMembershipAgreementsPhase2Enabled()) {
        LogInstrumentation.d(AGREEMENT_CHIP_LOG, "chip=NONE reason=phase2_disabled")
        return MembershipAgreementLineItemChip.NONE
    }
    val membershipId = block.catalogMembershipId()
    // A null catalog counts as a miss and logs catalogSize=0. With duplicate ids, the first entry
    // wins.
    val catalogMembership = catalog?.firstOrNull { it.iD == membershipId }
    if (catalogMembership == null) {
        LogInstrumentation.w(AGREEMENT_CHIP_LOG, "chip=NONE reason=catalog_miss catalogMembershipId=$membershipId catalogSize=${catalog?.size ?: 0}")
        return MembershipAgreementLineItemChip.NONE
    }
    // This check comes before the level check, so a membership without an agreement never shows
    // SIGNATURE_REQUIRED.
    if (catalogMembership.agreement == null) {
        LogInstrumentation.d(AGREEMENT_CHIP_LOG, "chip=NONE reason=no_agreement catalogMembershipId=$membershipId name=${catalogMembership.name}")
        return MembershipAgreementLineItemChip.NONE
    }
    val levelId = catalogMembership.membershipLevel?.iD
    if (levelId == null) {
        // No linked level to match a signature against -> treat as unsigned.
        LogInstrumentation.w(AGREEMENT_CHIP_LOG, "chip=SIGNATURE_REQUIRED reason=null_membership_level catalogMembershipId=$membershipId agreementId=${catalogMembership.agreement?.id}")
        return MembershipAgreementLineItemChip.SIGNATURE_REQUIRED
    }
    // A signature is matched by level id, so any signed agreement for that level counts. A null
    // signedAgreements list counts as unsigned.
    if (customer != null && customer.signedAgreements?.any { it.membershipLevelID == levelId } == true) {
        LogInstrumentation.i(AGREEMENT_CHIP_LOG, "chip=SIGNED catalogMembershipId=$membershipId levelId=$levelId")
        return MembershipAgreementLineItemChip.SIGNED
    }
    // Not signed (or customer not yet loaded): the enforcement mode decides the chip.
    val mode = enforcementModeForMembership(catalogMembership)
    // This is a when expression over the enum, so adding a mode without a branch fails to compile
    // here.
    val chip = when (mode) {
        AgreementEnforcementMode.RESTRICT_ORDER_PLACEMENT -> MembershipAgreementLineItemChip.SIGNATURE_REQUIRED
        AgreementEnforcementMode.RESTRICT_BENEFIT_REDEMPTION -> MembershipAgreementLineItemChip.SIGNATURE_PENDING
        AgreementEnforcementMode.NO_RESTRICTION -> MembershipAgreementLineItemChip.NONE
    }
    LogInstrumentation.i(
        AGREEMENT_CHIP_LOG,
        "chip=$chip catalogMembershipId=$membershipId agreementId=${catalogMembership.agreement.id} levelId=$levelId " +
            "enforcementMode=$mode ownershipScope=${catalogMembership.ownershipScope()} customerLoaded=${customer != null}",
    )
    return chip
}
