/*
 * Turns any failure while starting a session into an UNEXPECTED_SDK_ERROR TerminalException set on
 * the operation, with the failure's message in its text.
 */
package com.stripe.stripeterminal.internal.common.adapter

import com.stripe.stripeterminal.external.models.TerminalException

internal fun handleStartSessionFailure(operation: BbposAdapterLegacy.StartSessionOperation, e: Throwable) {
    operation.setException(
        TerminalException(
            TerminalException.TerminalErrorCode.UNEXPECTED_SDK_ERROR,
            "Session initialization failed: ${e.message}"
        )
    )
}
