// Stand-in for the Stripe Terminal Android SDK 3.x (not served by any registry here): only what
// com.galrelor.cardpresent calls, backed by one simulated Bluetooth reader (see Terminal.kt).
package com.stripe.stripeterminal.external.models

sealed class ReaderSupportResult(val isSupported: Boolean) {
    object Supported : ReaderSupportResult(true)

    class NotSupported(val error: TerminalException) : ReaderSupportResult(false)
}
