/*
 * Asks the repository for one resource's busy time blocks within a one-day window.
 */
package com.elterix.android.calendar

import com.elterix.android.api.BookerRepository
import com.elterix.android.bookerobject.BusyTimeBlock
import com.elterix.android.bookerobject.Resource
import java.util.ArrayList
import org.joda.time.DateTime

/**
 * The window runs from date to the same local time next day, so a date at 09:00 covers 09:00 to
 * 09:00; repository exceptions propagate uncaught.
 */
internal suspend fun busyBlocksA(
    repository: BookerRepository,
    resourceTypeID: Int,
    resource: Resource,
    date: DateTime,
): ArrayList<BusyTimeBlock> = repository.findBusyTimeBlocks(
    resourceTypeID, resource.getID(), date, date.plusDays(1),
).getResults()
