/*
 * Supplies a battery polling callback whose invocation does nothing.
 */
package com.stripe.stripeterminal.adapter

private object NoOpBatteryPollingCallback : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
