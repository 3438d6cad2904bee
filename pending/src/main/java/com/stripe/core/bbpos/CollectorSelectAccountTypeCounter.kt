/*
 * Assigns the given Counter to the select_account_type field of a PaymentsScope builder,
 * overwriting any value set there earlier.
 */
package com.stripe.core.bbpos

import com.stripe.proto.terminal.clientlogger.pub.message.health.domains.bbpos.PaymentsScope
import com.stripe.proto.terminal.clientlogger.pub.message.health.metrictype.Counter

internal val CollectorSelectAccountTypeCounter = {
        builder: PaymentsScope.Builder,
        event: Counter,
    ->
    builder.select_account_type = event
}
