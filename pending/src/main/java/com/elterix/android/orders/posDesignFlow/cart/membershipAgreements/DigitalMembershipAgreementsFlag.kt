package com.elterix.android.orders.posDesignFlow.cart.membershipAgreements

import com.elterix.android.abtest.FeatureFlag

/** Whether the digital membership agreements feature flag is on. */
fun isDigitalMembershipAgreementsEnabled(): Boolean =
    FeatureFlag.POS_ENABLE_DIGITAL_MEMBERSHIP_AGREEMENTS.isFeatureEnabled()
