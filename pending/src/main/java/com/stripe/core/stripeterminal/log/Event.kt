/*
 * Records one timed event: it starts with a timestamp, end() sets its result, outcome and
 * duration, and toProto() turns it into an EventResultPb. Call end() before toProto(), or the
 * proto shows OK with no outcome and zero duration.
 */
package com.stripe.core.stripeterminal.log

import com.stripe.proto.api.gator.EventResultPb

internal class Event private constructor(val event: String, val scope: String, val domain: String, val startTimeMs: Long) {

    companion object {
        private const val SUCCESS = "success"

        fun create(
            event: String,
            scope: String,
            domain: String,
            startTimeMs: Long
        ): Event {
            return Event(event, scope, domain, startTimeMs)
        }
    }

    private var result: EventResult? = null // null means it hasn't been finished yet
    private var outcome: String? = null
    private var duration: Long = 0

    fun end(now: Long, cause: String? = null) {
        // Any non-null cause marks ERROR. For example, start 1000 and end(1500, "timeout") give
        // ERROR, duration 500 and outcome "timeout".
        result = if (cause != null) EventResult.ERROR else EventResult.OK
        duration = now - startTimeMs
        outcome = cause ?: SUCCESS
    }

    fun toProto(): EventResultPb {
        // A null result means the event was never ended, and it maps to OK.
        return EventResultPb(domain, scope, event, null, when (result) {
            EventResult.ERROR -> EventResultPb.Result.ERROR
            else -> EventResultPb.Result.OK
        }, outcome.orEmpty(), duration)
    }

    enum class EventResult {
        OK,
        ERROR
    }
}
