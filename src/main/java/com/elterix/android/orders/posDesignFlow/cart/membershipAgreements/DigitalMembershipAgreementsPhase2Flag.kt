package com.elterix.android.orders.posDesignFlow.cart.membershipAgreements

/** Whether phase 2 of the digital membership agreements flow is enabled. */
internal fun isPhase2AgreementsFlowEnabled(): Boolean =
    isDigitalMembershipAgreementsPhase2Enabled()
