/*
 * Loads busy time blocks for one resource over the day that begins at date.
 */
package com.elterix.android.calendar

import com.elterix.android.api.BookerRepository
import com.elterix.android.bookerobject.BusyTimeBlock
import com.elterix.android.bookerobject.Resource
import java.util.ArrayList
import org.joda.time.DateTime

/**
 * Nothing here catches failures, unlike fetchAppointment, so any repository exception reaches the
 * caller; the end bound is date.plusDays(1).
 */
internal suspend fun busyBlocksC(
    repository: BookerRepository,
    resourceTypeID: Int,
    resource: Resource,
    date: DateTime,
): ArrayList<BusyTimeBlock> = repository.findBusyTimeBlocks(
    resourceTypeID, resource.getID(), date, date.plusDays(1),
).getResults()
