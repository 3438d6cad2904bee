/*
 * Assigns the given Counter to the on_request_display_text field of a PaymentsScope builder,
 * overwriting any value set there earlier.
 */
package com.stripe.core.bbpos

import com.stripe.proto.terminal.clientlogger.pub.message.health.domains.bbpos.PaymentsScope
import com.stripe.proto.terminal.clientlogger.pub.message.health.metrictype.Counter

internal val ListenerRequestDisplayTextCounter = {
        builder: PaymentsScope.Builder,
        event: Counter,
    ->
    builder.on_request_display_text = event
}
