/*
 * Attaches a built PaymentsScope to the payments field of a BbposDomain builder; its body matches
 * CollectorPaymentHealthScopeSetter exactly.
 */
package com.stripe.core.bbpos

import com.stripe.proto.terminal.clientlogger.pub.message.health.domains.bbpos.BbposDomain
import com.stripe.proto.terminal.clientlogger.pub.message.health.domains.bbpos.PaymentsScope

internal val ListenerPaymentsScopeSetter = { builder: BbposDomain.Builder, scope: PaymentsScope ->
    builder.payments = scope
}
