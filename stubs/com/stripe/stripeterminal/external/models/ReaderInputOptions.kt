// Stand-in for the Stripe Terminal Android SDK 3.x (not served by any registry here): only what
// com.galrelor.cardpresent calls, backed by one simulated Bluetooth reader (see Terminal.kt).
package com.stripe.stripeterminal.external.models

class ReaderInputOptions(val options: List<ReaderInputOption>) {
    enum class ReaderInputOption(private val text: String) {
        SWIPE("Swipe"), INSERT("Insert"), TAP("Tap");

        override fun toString() = text
    }

    override fun toString(): String = options.joinToString(" / ")
}
