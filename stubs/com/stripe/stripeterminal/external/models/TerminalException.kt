// Stand-in for the Stripe Terminal Android SDK 3.x (not served by any registry here): only what
// com.galrelor.cardpresent calls, backed by one simulated Bluetooth reader (see Terminal.kt).
package com.stripe.stripeterminal.external.models

class TerminalException(
    val errorCode: TerminalErrorCode,
    val errorMessage: String,
    cause: Throwable? = null,
) : Exception(errorMessage, cause) {

    enum class TerminalErrorCode {
        CANCELED,
        CANCEL_FAILED,
        NOT_CONNECTED_TO_READER,
        ALREADY_CONNECTED_TO_READER,
        MUST_BE_DISCOVERING_TO_CONNECT,
        BLUETOOTH_SCAN_TIMED_OUT,
        READER_BUSY,
        CARD_READ_TIMED_OUT,
        LOCAL_MOBILE_UNSUPPORTED_DEVICE,
        CONNECTION_TOKEN_PROVIDER_ERROR,
        STRIPE_API_ERROR,
    }
}
