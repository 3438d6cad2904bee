/*
 * Loads one resource's busy time blocks from the repository for a single day.
 */
package com.elterix.android.calendar

import com.elterix.android.bookerobject.BusyTimeBlock
import com.elterix.android.bookerobject.Resource
import org.joda.time.DateTime

internal suspend fun CalendarViewModel.fetchBusyTimeBlocksForDayAlt(resourceTypeId: Int, resource: Resource, date: DateTime): ArrayList<BusyTimeBlock> {
    // A null response throws here via !!.
    return repository.findBusyTimeBlocks(
        resourceTypeId,
        resource.id,
        date,
        date.plusDays(1)
    )!!.results
}
