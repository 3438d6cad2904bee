/*
 * Groups four enums that tag membership agreement events: the surface, the share scope, why
 * proceeding was blocked, and the outcome of proceeding.
 */
package com.elterix.android.analytics

/**
 * Analytics vocabulary for POS membership agreement flows.
 */
class PosMembershipAgreementAnalytics {

    enum class Surface(val label: String) {
        RECEIPT("Receipt"),
        BENEFIT_PAYMENT("Benefit Payment"),
    }

    enum class ShareScope(val label: String) {
        SINGLE("Single"),
        ALL("All"),
    }

    /**
     * Each constant carries a readable label.
     */
    enum class BlockedReason(val label: String) {
        UNSIGNED_AGREEMENTS("Unsigned Agreements"),
        LOADING_IN_PROGRESS("Loading In Progress"),
    }

    /**
     * LOADING is a separate outcome from BLOCKED, even though BlockedReason also has a loading
     * case.
     */
    enum class ProceedOutcome(val label: String) {
        ALLOWED("Allowed"),
        BLOCKED("Blocked"),
        LOADING("Loading"),
    }
}
