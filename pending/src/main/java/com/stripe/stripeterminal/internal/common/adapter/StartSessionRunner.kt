/*
 * Awaits the first value of the operation's session flow, routing failures to
 * handleStartSessionFailure, then sets Unit on the operation, ends the connection operation and
 * updates the adapter.
 */
package com.stripe.stripeterminal.internal.common.adapter

import com.stripe.core.hardware.Reader

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull

internal suspend fun startSessionAndFinish(
    operation: BbposAdapterLegacy.StartSessionOperation,
    hardwareReader: Reader,
    adapter: BbposAdapterLegacy
) {
    operation
        .startSession(hardwareReader)
        .catch { e -> handleStartSessionFailure(operation, e) }
        .firstOrNull()

    operation.set(Unit)

    adapter.connectionManager.endOperation()
    adapter.update()
}
