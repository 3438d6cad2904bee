/*
 * Keeps the last share time of each agreement id in process memory, along with a phase that moves
 * from cooling down to awaiting refresh once 30 seconds have passed. recordShares stamps the ids.
 * The query methods first advance the stored phase, then report a phase or the remaining seconds
 * for the given unsigned ids. clearRefreshHint returns the phase to Idle. All public methods
 * synchronize on the object, and the private helpers are called only from them.
 */
package com.elterix.android.orders.posDesignFlow.cart.membershipAgreements

import kotlin.math.ceil

/**
 * Client-side cooldown: tracks share times per agreement and reports a 30 second wait after each share.
 */
internal object MembershipAgreementShareCooldown {
    private const val COOLDOWN_SECONDS = 30
    private const val COOLDOWN_MS = COOLDOWN_SECONDS * 1000L

    /** Client-side send lock and refresh hint for multi-agreement sharing. */
    internal enum class Phase {
        Idle,
        CoolingDown,
        AwaitingRefresh
    }

    private val lastShareEpochMs = mutableMapOf<Long, Long>()
    private var phase: Phase = Phase.Idle
    /**
     * Holds ids whose cooldown ended while the phase was CoolingDown. They make phaseFor report
     * AwaitingRefresh until the hint is cleared.
     */
    private var awaitingRefreshIds: Set<Long> = emptySet()

    @Synchronized
    fun clearForTests() {
        lastShareEpochMs.clear()
        phase = Phase.Idle
        awaitingRefreshIds = emptySet()
    }

    @Synchronized
    fun clearRefreshHint() {
        if (phase == Phase.AwaitingRefresh || awaitingRefreshIds.isNotEmpty()) {
            phase = Phase.Idle
            awaitingRefreshIds = emptySet()
        }
    }

    @Synchronized
    fun recordShares(agreementIds: Collection<Long>) {
        val now = System.currentTimeMillis()
        for (id in agreementIds) {
            // Ids of zero or below are neither stamped nor passed on to advancePhase.
            if (id > 0) lastShareEpochMs[id] = now
        }
        advancePhase(agreementIds.filter { it > 0 })
    }

    @Synchronized
    fun coolingDownRemainingSeconds(unsignedAgreementIds: Collection<Long>): Int {
        advancePhase(unsignedAgreementIds)
        return if (phaseFor(unsignedAgreementIds) == Phase.CoolingDown) {
            remainingSecondsForShareAll(unsignedAgreementIds)
        } else {
            0
        }
    }

    @Synchronized
    fun currentPhase(unsignedAgreementIds: Collection<Long>): Phase {
        advancePhase(unsignedAgreementIds)
        return phaseFor(unsignedAgreementIds)
    }

    @Synchronized
    fun remainingSecondsForAgreement(agreementId: Long): Int {
        val last = lastShareEpochMs[agreementId] ?: return 0
        // For example, a share made 12,300 ms ago leaves 17,700 ms, which rounds up to 18 seconds.
        // At 30,000 ms or more the result is 0. Ids never shared have no cooldown.
        val remainingMs = (COOLDOWN_MS - (System.currentTimeMillis() - last)).coerceAtLeast(0L)
        return ceil(remainingMs / 1000.0).toInt().coerceAtLeast(0)
    }

    /** Max remaining seconds across the given agreements. */
    @Synchronized
    fun remainingSecondsForShareAll(unsignedAgreementIds: Collection<Long>): Int {
        if (unsignedAgreementIds.isEmpty()) return 0
        return unsignedAgreementIds.maxOfOrNull { remainingSecondsForAgreement(it) } ?: 0
    }

    @Synchronized
    fun forceCooldownElapsedForTests(agreementIds: Collection<Long>) {
        val elapsed = System.currentTimeMillis() - COOLDOWN_MS - 1
        agreementIds.filter { it > 0 }.forEach { lastShareEpochMs[it] = elapsed }
        phase = Phase.CoolingDown
        awaitingRefreshIds = emptySet()
        advancePhase(agreementIds)
    }

    private fun advancePhase(unsignedAgreementIds: Collection<Long>) {
        // While any given id is still cooling, those ids are removed from the refresh set, so a
        // re-share restarts the cycle.
        if (remainingSecondsForShareAll(unsignedAgreementIds) > 0) {
            phase = Phase.CoolingDown
            awaitingRefreshIds = awaitingRefreshIds - unsignedAgreementIds.toSet()
            return
        }

        val shared = unsignedAgreementIds.filter { it in lastShareEpochMs }.toSet()
        when (phase) {
            // Only a CoolingDown phase with at least one shared id becomes AwaitingRefresh. Idle
            // stays Idle, so ids that were never shared produce no refresh hint.
            Phase.CoolingDown -> if (shared.isNotEmpty()) {
                phase = Phase.AwaitingRefresh
                awaitingRefreshIds = awaitingRefreshIds + shared
            }
            Phase.AwaitingRefresh, Phase.Idle -> Unit
        }
    }

    /**
     * The result comes from the given ids, not from the stored phase. Any id still cooling wins,
     * and otherwise membership in the refresh set decides.
     */
    private fun phaseFor(unsignedAgreementIds: Collection<Long>): Phase {
        if (remainingSecondsForShareAll(unsignedAgreementIds) > 0) {
            return Phase.CoolingDown
        }
        return if (unsignedAgreementIds.any { awaitingRefreshIds.contains(it) }) {
            Phase.AwaitingRefresh
        } else {
            Phase.Idle
        }
    }
}
