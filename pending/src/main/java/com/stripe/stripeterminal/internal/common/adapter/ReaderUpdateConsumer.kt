/*
 * Handles one target-version reply during an update check: a present version becomes a
 * ReaderSoftwareUpdate sent on the producer channel, while an absent one records an
 * UNEXPECTED_SDK_ERROR on the operation; the channel is closed either way.
 */
package com.stripe.stripeterminal.internal.common.adapter

import com.stripe.core.hardware.Optional
import com.stripe.core.hardware.updates.ReaderVersion
import com.stripe.stripeterminal.external.models.Reader
import com.stripe.stripeterminal.external.models.ReaderSoftwareUpdate
import com.stripe.stripeterminal.external.models.TerminalException
import com.stripe.stripeterminal.internal.common.makers.ReaderSoftwareUpdateMaker
import io.reactivex.rxjava3.functions.Consumer
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

internal class ReaderUpdateConsumer(
    private val adapter: BbposAdapterLegacy,
    private val reader: Reader,
    private val scope: ProducerScope<ReaderSoftwareUpdate?>,
    private val operation: BbposAdapterLegacy.CheckForUpdateOperation
) : Consumer<Optional<ReaderVersion>> {
    override fun accept(it: Optional<ReaderVersion>) {
        // A reply that arrives while no check-for-update operation is in progress is neither sent
        // nor recorded, but it still closes the channel.
        if (adapter.operationInProgress is BbposAdapterLegacy.CheckForUpdateOperation) {
            when (it) {
                is Optional.Present -> {
                    val update = ReaderSoftwareUpdateMaker.create(reader, it.value)
                    scope.trySendBlocking(update)
                }
                is Optional.Absent -> {
                    // Nothing is sent on this path, so a collector sees the channel close with no
                    // value and must read the error from the operation.
                    operation.setException(
                        TerminalException(
                            TerminalException.TerminalErrorCode.UNEXPECTED_SDK_ERROR,
                            "No target version returned"
                        )
                    )
                }
            }
        }
        // Closing here ends the awaitClose wait in CheckTmsTargetVersionFlow, which then disposes
        // both subscriptions.
        scope.close()
    }
}
