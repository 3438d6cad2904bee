package com.galrelor.cardpresent.adapters.stripe

import com.stripe.stripeterminal.external.models.TerminalException

/**
 * An SDK failure as the module reports it: the SDK's exception is the cause, and error is the
 * name of its error code (for example "MUST_BE_DISCOVERING_TO_CONNECT").
 */
class ScpException(e: TerminalException) : Exception(e.errorMessage, e) {
    val error: String = e.errorCode.name
}
