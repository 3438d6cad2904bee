// Stand-in for the Stripe Terminal Android SDK 3.x (not served by any registry here): only what
// com.galrelor.cardpresent calls, backed by one simulated Bluetooth reader (see Terminal.kt).
package com.stripe.stripeterminal.external.models

class CollectConfiguration private constructor(val skipTipping: Boolean) {
    class Builder {
        private var skipTipping = false

        fun skipTipping(skipTipping: Boolean) = apply { this.skipTipping = skipTipping }

        fun build() = CollectConfiguration(skipTipping)
    }
}
