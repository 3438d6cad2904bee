/*
 * Fetches busy time blocks for one resource, given by type id and resource id, between day and
 * nextDay through the context's repository.
 */
package com.elterix.android.calendar

import com.elterix.android.bookerobject.BusyTimeBlock
import org.joda.time.DateTime

internal class BusyTimeBlocksLoader(
    private val context: CalendarLoadContext,
    private val resourceTypeId: Int,
    private val resourceId: Long,
    private val day: DateTime,
    private val nextDay: DateTime
) {
    suspend fun load(): ArrayList<BusyTimeBlock> {
        return context.repository.findBusyTimeBlocks(resourceTypeId, resourceId, day, nextDay).results
    }
}
