/*
 * Bridges the reader's battery-info request to a channel. The producer listens for battery info
 * and reader exceptions, then requests the info. Both subscriptions are disposed once the channel
 * closes or is cancelled. Battery info is converted and sent, then the channel closes; an
 * exception sends null.
 */
package com.stripe.stripeterminal.adapter

import com.stripe.core.hardware.status.ReaderException
import com.stripe.core.hardware.status.ReaderInfo
import com.stripe.stripeterminal.external.models.ReaderBatteryInfo
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking

/** Requests, then waits for reader battery info; emits null if the reader reports an exception. */
@OptIn(ExperimentalCoroutinesApi::class)
internal suspend fun ProducerScope<ReaderBatteryInfo?>.readerBatteryInfo(adapter: BbposAdapter) {
  val callback =
    adapter.readerStatusListener.readerBatteryInfoObservable.subscribe { info ->
      sendBatteryInfo(this, info)
    }
  val errorCallback =
    adapter.readerStatusListener.readerExceptionObservable.subscribe {
      onReaderException(this, it)
    }

  adapter.readerInfoController.requestReaderBatteryInfo()

  awaitClose {
    callback.dispose()
    errorCallback.dispose()
  }
}

/**
 * trySendBlocking blocks the callback thread until the value is accepted. Closing afterwards lets
 * awaitClose dispose both subscriptions.
 */
private fun sendBatteryInfo(channel: ProducerScope<ReaderBatteryInfo?>, info: ReaderInfo) {
  channel.trySendBlocking(ReaderBatteryInfo.fromReaderInfo(info))
  channel.close()
}

/** A reader exception is reported as a null result. */
private fun onReaderException(
  channel: ProducerScope<ReaderBatteryInfo?>,
  readerException: ReaderException
) {
  channel.trySendBlocking(null)
}
