package com.stripe.stripeterminal.adapter

/**
 * A single stateless function object; calling it has no effect.
 */
private object BbposAdapterEndBatteryInfoPolling1 : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
