/*
 * Stores the given Counter in the handle_authorisation_response field of a PaymentsScope builder,
 * replacing any value that builder held before.
 */
package com.stripe.core.bbpos

import com.stripe.proto.terminal.clientlogger.pub.message.health.domains.bbpos.PaymentsScope
import com.stripe.proto.terminal.clientlogger.pub.message.health.metrictype.Counter

internal val CollectorHandleAuthorisationResponseDataCounter = {
        builder: PaymentsScope.Builder,
        event: Counter,
    ->
    builder.handle_authorisation_response = event
}
