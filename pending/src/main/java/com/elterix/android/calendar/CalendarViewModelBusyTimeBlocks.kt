/*
 * Fetches busy time blocks for one resource and type between two dates; a null repository response
 * throws NullPointerException.
 */
package com.elterix.android.calendar

import com.elterix.android.api.BookerRepository
import org.joda.time.DateTime

internal suspend fun loadBusyTimeBlocks(
    repository: BookerRepository,
    resourceTypeID: Int,
    resourceID: Long,
    day: DateTime,
    nextDay: DateTime
) = repository.findBusyTimeBlocks(resourceTypeID, resourceID, day, nextDay)!!.results
