/*
 * Assigns the given Counter to the final_confirm field of a PaymentsScope builder, overwriting any
 * value set there earlier.
 */
package com.stripe.core.bbpos

import com.stripe.proto.terminal.clientlogger.pub.message.health.domains.bbpos.PaymentsScope
import com.stripe.proto.terminal.clientlogger.pub.message.health.metrictype.Counter

internal val CollectorHandleFinalConfirmationRequestCounter = {
        builder: PaymentsScope.Builder,
        event: Counter,
    ->
    builder.final_confirm = event
}
