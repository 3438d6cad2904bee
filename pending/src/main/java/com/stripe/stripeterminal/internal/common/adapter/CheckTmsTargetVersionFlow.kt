/*
 * Runs one target-version check inside a channel producer: it subscribes a ReaderUpdateConsumer
 * and a SoftwareUpdateExceptionConsumer to the adapter's target-version and reader-exception
 * streams, starts the check, then suspends until the channel closes and disposes both
 * subscriptions through DisposeSubscriptions.
 */
package com.stripe.stripeterminal.internal.common.adapter

import com.stripe.stripeterminal.external.models.Reader
import com.stripe.stripeterminal.external.models.ReaderSoftwareUpdate
import k7.a_2
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal class CheckTmsTargetVersionFlow(
    private val adapter: BbposAdapterLegacy,
    private val reader: Reader,
    private val operation: BbposAdapterLegacy.CheckForUpdateOperation
) {
    suspend operator fun invoke(scope: ProducerScope<ReaderSoftwareUpdate?>) {
        val cb = a_2.e
        val updateSubscription = adapter.updateListener.readerTargetVersionObservable.subscribe(
            ReaderUpdateConsumer(adapter, reader, scope, operation), cb
        )
        val exceptionSubscription = adapter.readerStatusListener.readerExceptionObservable.subscribe(
            SoftwareUpdateExceptionConsumer(scope), cb
        )

        // The check starts only after both subscriptions exist, so a reply that comes back at once
        // still reaches a consumer.
        adapter.readerUpdateController.checkForUpdates()

        // Suspend until the channel is closed, then dispose both subscriptions.
        scope.awaitClose(DisposeSubscriptions(updateSubscription, exceptionSubscription))
    }
}
