/*
 * Unlike its neighbours, takes a Gauge, not a Counter, and stores it in the
 * on_request_select_application field of a PaymentsScope builder.
 */
package com.stripe.core.bbpos

import com.stripe.proto.terminal.clientlogger.pub.message.health.domains.bbpos.PaymentsScope
import com.stripe.proto.terminal.clientlogger.pub.message.health.metrictype.Gauge

internal val ListenerRequestSelectApplicationGauge = {
        builder: PaymentsScope.Builder,
        event: Gauge,
    ->
    builder.on_request_select_application = event
}
