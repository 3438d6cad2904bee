/*
 * Returns the busy time blocks booked against a single resource for one day.
 */
package com.elterix.android.calendar

import com.elterix.android.api.BookerRepository
import com.elterix.android.bookerobject.BusyTimeBlock
import com.elterix.android.bookerobject.Resource
import java.util.ArrayList
import org.joda.time.DateTime

/**
 * The range starts at date itself rather than midnight; Joda plusDays keeps the local time, so
 * across a daylight-saving change the span is 23 or 25 hours.
 */
internal suspend fun busyBlocksB(
    repository: BookerRepository,
    resourceTypeID: Int,
    resource: Resource,
    date: DateTime,
): ArrayList<BusyTimeBlock> = repository.findBusyTimeBlocks(
    resourceTypeID, resource.getID(), date, date.plusDays(1),
).getResults()
