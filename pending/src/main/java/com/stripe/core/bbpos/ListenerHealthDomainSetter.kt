/*
 * Places a BbposDomain into the bbpos field of a HealthMetric builder; its body matches
 * CollectorPaymentHealthDomainSetter exactly.
 */
package com.stripe.core.bbpos

import com.stripe.proto.terminal.clientlogger.pub.message.health.HealthMetric
import com.stripe.proto.terminal.clientlogger.pub.message.health.domains.bbpos.BbposDomain

internal val ListenerHealthDomainSetter = { builder: HealthMetric.Builder, domain: BbposDomain ->
    builder.bbpos = domain
}
