/*
 * Stamps each new Event with the clock's current time, so its duration counts from creation.
 */
package com.stripe.core.stripeterminal.log

import com.stripe.core.time.Clock

internal class EventFactory(private val clock: Clock) {
    fun create(event: String, scope: String, domain: String): Event {
        return Event.create(event, scope, domain, clock.currentTimeMillis())
    }
}
