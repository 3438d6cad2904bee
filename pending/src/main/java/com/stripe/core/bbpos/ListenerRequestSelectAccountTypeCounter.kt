/*
 * Assigns the given Counter to the on_request_select_account_type field of a PaymentsScope
 * builder, overwriting any value that builder held before.
 */
package com.stripe.core.bbpos

import com.stripe.proto.terminal.clientlogger.pub.message.health.domains.bbpos.PaymentsScope
import com.stripe.proto.terminal.clientlogger.pub.message.health.metrictype.Counter

internal val ListenerRequestSelectAccountTypeCounter = {
        builder: PaymentsScope.Builder,
        event: Counter,
    ->
    builder.on_request_select_account_type = event
}
