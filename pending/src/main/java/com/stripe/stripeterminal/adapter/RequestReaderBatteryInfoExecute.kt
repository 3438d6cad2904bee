/*
 * Completes the battery-info operation with the first value the producer sends: either battery
 * info, or null after a reader exception.
 */
package com.stripe.stripeterminal.adapter

import com.stripe.stripeterminal.external.models.ReaderBatteryInfo
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first

internal suspend fun BbposAdapter.RequestReaderBatteryInfoOperation.executeReaderBatteryInfo(
  adapter: BbposAdapter
) {
  return set(
    callbackFlow<ReaderBatteryInfo?> {
        readerBatteryInfo(adapter)
      }
      .first()
  )
}
