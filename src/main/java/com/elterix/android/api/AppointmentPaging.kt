/*
 * Decides whether to request another page under two paging schemes and merges each page's items
 * into a caller-held insertion-ordered map keyed by id, so the first copy of an id wins and later
 * duplicates are dropped. Callers reuse one map across pages.
 */
package com.elterix.android.api

import com.elterix.android.bookerobject.Appointment
import com.elterix.android.bookerobject.ClassInstance
import java.util.LinkedHashMap

internal object AppointmentPaging {
    /** Maximum number of BPS pages to fetch. */
    const val MAX_PAGES: Int = 70

    /** Page size used for legacy paging. */
    const val LEGACY_PAGE_SIZE: Int = 20

    /** Page size used for BPS paging. */
    const val BPS_PAGE_SIZE: Int = 30

    @JvmStatic
    fun shouldFetchNextLegacyPage(pageSize: Int, rawPageItemsCount: Int): Boolean {
        // The zero check stops paging even when pageSize is zero or negative; otherwise a full
        // page (20 of 20) continues.
        if (rawPageItemsCount == 0) return false
        return rawPageItemsCount >= pageSize
    }

    @JvmStatic
    fun shouldFetchNextBpsPage(continuationToken: String?, pageCount: Int): Boolean {
        if (continuationToken.isNullOrBlank()) return false
        // A token still stops after page 70.
        return pageCount < MAX_PAGES
    }

    internal fun mergeAppointmentsById(merged: LinkedHashMap<Long, Appointment>, appointments: List<Appointment>?) {
        appointments?.forEach { appointment ->
            merged.putIfAbsent(appointment.getId(), appointment)
        }
    }

    internal fun mergeClassInstancesById(merged: LinkedHashMap<Long, ClassInstance>, classInstances: List<ClassInstance>?) {
        // Instances with a null id are skipped.
        classInstances?.forEach { instance ->
            instance.id?.let { merged.putIfAbsent(it.toLong(), instance) }
        }
    }
}
