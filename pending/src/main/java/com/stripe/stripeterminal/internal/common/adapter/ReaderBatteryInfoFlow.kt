/*
 * Feeds reader battery info into a producer channel: it suspends until the card status observable
 * emits a value matching CardStatusPredicate, then subscribes to the battery info, exception and
 * device-busy observables and asks the reader for battery info. All three subscriptions stay live
 * until the channel closes, when each is disposed.
 */
package com.stripe.stripeterminal.internal.common.adapter

import com.stripe.stripeterminal.external.models.ReaderBatteryInfo

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.rx3.asFlow

internal suspend fun ProducerScope<ReaderBatteryInfo>.readerBatteryInfoFlow(adapter: BbposAdapterLegacy) {
    // Wait for the first matching card status before requesting the battery info
    adapter.emvTransactionListener.cardStatusObservable.asFlow().first(CardStatusPredicate())

    val batteryInfoSubscription = adapter.readerStatusListener.readerBatteryInfoObservable.subscribe(BatteryInfoSubscription(this))
    val exceptionSubscription = adapter.readerStatusListener.readerExceptionObservable.subscribe(BatteryExceptionSubscription(this))
    val busySubscription = adapter.readerStatusListener.readerDeviceBusyObservable.subscribe(BatteryDeviceBusySubscription(adapter, this))
    // Requested only after the three subscriptions exist, so the listeners are in place when the
    // reply arrives.
    adapter.readerInfoController.requestReaderBatteryInfo()

    awaitClose {
        batteryInfoSubscription.dispose()
        exceptionSubscription.dispose()
        busySubscription.dispose()
    }
}
