package com.elterix.android.orders.posDesignFlow.cart.membershipAgreements

/** Enforcement mode of a membership agreement, keyed by its API value. */
enum class AgreementEnforcementMode(val apiValue: Int) {
    NO_RESTRICTION(0),
    RESTRICT_BENEFIT_REDEMPTION(1),
    RESTRICT_ORDER_PLACEMENT(2);

    companion object {
        /**
         * A null or unrecognised API value falls back to NO_RESTRICTION.
         */
        fun fromNullableApiValue(value: Int?): AgreementEnforcementMode =
            entries.firstOrNull { it.apiValue == value } ?: NO_RESTRICTION
    }
}
