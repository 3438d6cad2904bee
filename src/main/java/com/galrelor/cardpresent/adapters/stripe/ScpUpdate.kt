/*
 * Wraps a Stripe ReaderSoftwareUpdate, turning its coarse time-estimate bucket into a millisecond
 * range and passing on the estimate's description and the update version.
 */
package com.galrelor.cardpresent.adapters.stripe

import com.galrelor.cardpresent.interfaces.Update
import com.stripe.stripeterminal.external.models.ReaderSoftwareUpdate
import kotlin.ranges.ClosedRange

class ScpUpdate(val update: ReaderSoftwareUpdate) : com.galrelor.cardpresent.interfaces.Update {
    /**
     * Each bucket maps to bounds in milliseconds; for example, TWO_TO_FIVE_MINUTES gives
     * 2*60*1000=120000 to 5*60*1000=300000. Any estimate not listed falls to else and yields the
     * empty-width range 0..0.
     */
    override val updateTimeRangeMs: ClosedRange<Long> = when(update.timeEstimate) {
        ReaderSoftwareUpdate.UpdateTimeEstimate.LESS_THAN_ONE_MINUTE -> 0.minutes..1.minutes
        ReaderSoftwareUpdate.UpdateTimeEstimate.ONE_TO_TWO_MINUTES -> 1.minutes..2.minutes
        ReaderSoftwareUpdate.UpdateTimeEstimate.TWO_TO_FIVE_MINUTES -> 2.minutes..5.minutes
        ReaderSoftwareUpdate.UpdateTimeEstimate.FIVE_TO_FIFTEEN_MINUTES -> 5.minutes..15.minutes
        else-> 0L..0L
    }

    /**
     * Read straight from the estimate enum, so it describes the same bucket the range was built
     * from.
     */
    override val updateTimeString = update.timeEstimate.description
    /**
     * A null version passes through unchanged.
     */
    override val softwareVersion: String? = update.version

    // Converts a number of minutes to milliseconds.
    private val Int.minutes: Long
        get() = this * 60 * 1000L
}
