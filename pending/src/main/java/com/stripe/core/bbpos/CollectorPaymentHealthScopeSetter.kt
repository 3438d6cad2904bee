/*
 * Middle step of the nesting: attaches a built PaymentsScope to the payments field of a
 * BbposDomain builder, replacing any earlier scope.
 */
package com.stripe.core.bbpos

import com.stripe.proto.terminal.clientlogger.pub.message.health.domains.bbpos.BbposDomain
import com.stripe.proto.terminal.clientlogger.pub.message.health.domains.bbpos.PaymentsScope

internal val CollectorPaymentHealthScopeSetter = { builder: BbposDomain.Builder, scope: PaymentsScope ->
    builder.payments = scope
}
