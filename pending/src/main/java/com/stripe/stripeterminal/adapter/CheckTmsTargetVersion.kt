/*
 * Turns the reader's asynchronous check-for-updates reply into a channel value. The producer
 * subscribes to the target-version and reader-exception streams and then triggers the check. It
 * then suspends until the channel closes or its collector cancels, and at that point both
 * subscriptions are disposed. A returned version is sent as a ReaderSoftwareUpdate, and a reader
 * exception is sent as null.
 */
package com.stripe.stripeterminal.adapter

import com.google.common.base.Optional
import com.stripe.core.hardware.status.ReaderException
import com.stripe.core.hardware.updates.ReaderVersion
import com.stripe.stripeterminal.external.models.Reader
import com.stripe.stripeterminal.external.models.ReaderSoftwareUpdate
import com.stripe.stripeterminal.external.models.TerminalException
import com.stripe.stripeterminal.makers.ReaderSoftwareUpdateMaker
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking

/**
 * Asks the reader to check for updates and emits the software update for the returned target
 * version, or null if the reader reports an exception.
 */
@OptIn(ExperimentalCoroutinesApi::class)
internal suspend fun ProducerScope<ReaderSoftwareUpdate?>.checkTmsTargetVersion(
  adapter: BbposAdapter,
  operation: BbposAdapter.CheckForUpdateOperation,
  reader: Reader
) {
  // Both subscriptions exist before checkForUpdates is called, so a reply raised by that call
  // already has a listener.
  val callback =
    adapter.updateListener.readerTargetVersionObservable.subscribe { targetReaderVersion ->
      onTargetVersion(adapter, operation, this, reader, targetReaderVersion)
    }

  val errorCallback =
    adapter.readerStatusListener.readerExceptionObservable.subscribe {
      onReaderException(this, it)
    }

  adapter.readerUpdateController.checkForUpdates()

  // Suspends until a callback closes the channel or the collector cancels, and only then disposes
  // the subscriptions.
  awaitClose {
    callback.dispose()
    errorCallback.dispose()
  }
}

private fun onTargetVersion(
  adapter: BbposAdapter,
  operation: BbposAdapter.CheckForUpdateOperation,
  channel: ProducerScope<ReaderSoftwareUpdate?>,
  reader: Reader,
  targetReaderVersion: Optional<ReaderVersion>
) {
  // The reply is used only while a check-for-updates operation is in progress. An absent Optional
  // fails the operation with UNEXPECTED_SDK_ERROR instead of sending a value.
  if (adapter.operationInProgress is BbposAdapter.CheckForUpdateOperation) {
    val version = targetReaderVersion.orNull()

    if (version != null) {
      val update = ReaderSoftwareUpdateMaker.create(reader, version)
      channel.trySendBlocking(update)
    } else {
      operation.setException(
        TerminalException(
          TerminalException.TerminalErrorCode.UNEXPECTED_SDK_ERROR,
          "No target version returned"
        )
      )
    }
  }

  // The channel is closed in every case, so this path sends at most one update.
  channel.close()
}

/** A reader exception is reported as a null result. */
private fun onReaderException(
  channel: ProducerScope<ReaderSoftwareUpdate?>,
  readerException: ReaderException
) {
  channel.trySendBlocking(null)
}
