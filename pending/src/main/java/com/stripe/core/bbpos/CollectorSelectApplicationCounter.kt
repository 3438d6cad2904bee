/*
 * Assigns the given Counter to the select_application field of a PaymentsScope builder,
 * overwriting any value set there earlier.
 */
package com.stripe.core.bbpos

import com.stripe.proto.terminal.clientlogger.pub.message.health.domains.bbpos.PaymentsScope
import com.stripe.proto.terminal.clientlogger.pub.message.health.metrictype.Counter

internal val CollectorSelectApplicationCounter = {
        builder: PaymentsScope.Builder,
        event: Counter,
    ->
    builder.select_application = event
}
