/*
 * Describes an update by its time text, millisecond time range and optional software version.
 */
package com.galrelor.cardpresent.interfaces

import kotlin.ranges.ClosedRange

interface Update {

    val updateTimeString: String

    val updateTimeRangeMs: ClosedRange<Long>

    val softwareVersion: String?
}
