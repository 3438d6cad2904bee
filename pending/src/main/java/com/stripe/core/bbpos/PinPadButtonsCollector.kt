package com.stripe.core.bbpos

import android.graphics.Rect
import java.util.Hashtable
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes each emitted PIN pad button layout on to the collector's controller.
 */
internal class PinPadButtonsCollector(
    private val collector: BbposPaymentCollector
) : FlowCollector<Map<String, Rect>> {
    override suspend fun emit(value: Map<String, Rect>) {
        // Each emission hands over a fresh Hashtable copy; Hashtable rejects null keys and values.
        collector.controller.setPinPadButtons(Hashtable(value))
    }
}
