/*
 * Last step of the nesting: places a BbposDomain into the bbpos field of a HealthMetric builder,
 * replacing any earlier domain.
 */
package com.stripe.core.bbpos

import com.stripe.proto.terminal.clientlogger.pub.message.health.HealthMetric
import com.stripe.proto.terminal.clientlogger.pub.message.health.domains.bbpos.BbposDomain

internal val CollectorPaymentHealthDomainSetter = { builder: HealthMetric.Builder, domain: BbposDomain ->
    builder.bbpos = domain
}
