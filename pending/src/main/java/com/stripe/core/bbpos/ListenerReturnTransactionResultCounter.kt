/*
 * Assigns the given Counter to the on_return_transaction_result field of a PaymentsScope builder,
 * overwriting any value set there earlier.
 */
package com.stripe.core.bbpos

import com.stripe.proto.terminal.clientlogger.pub.message.health.domains.bbpos.PaymentsScope
import com.stripe.proto.terminal.clientlogger.pub.message.health.metrictype.Counter

internal val ListenerReturnTransactionResultCounter = {
        builder: PaymentsScope.Builder,
        event: Counter,
    ->
    builder.on_return_transaction_result = event
}
