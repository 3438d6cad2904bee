/*
 * Gathers every page of BPS appointments into one result by calling a caller-supplied page fetcher
 * in a loop, passing each page's continuation token into the next request. The top-level function
 * runs one pass and, if that pass reports a stale continuation token, runs a second pass starting
 * from the first page. A second stale result is logged and thrown. The single pass reports
 * staleness through a BpsAppointmentPageOutcome flag rather than throwing, so only the outer
 * function decides whether to retry.
 */
package com.elterix.android.api

import com.elterix.android.api.Responses.AppointmentsResult
import com.elterix.android.api.Responses.BPSAppointmentResult
import com.elterix.android.api.Responses.toBookerModel
import com.elterix.android.bookerobject.Appointment
import com.elterix.android.bookerobject.VolleyErrorExtended
import com.newrelic.agent.android.instrumentation.LogInstrumentation

/**
 * Fetches all BPS appointments by following continuation tokens until exhausted.
 * [fetchPage] returns one page; a stale continuation token triggers one full retry.
 */
suspend fun fetchAllBpsAppointments(
    pageSize: Int,
    fetchPage: suspend (continuationToken: String?) -> BPSAppointmentResult
): AppointmentsResult {
    val firstAttempt = fetchAllBpsAppointmentsOnce(pageSize, fetchPage)
    if (!firstAttempt.staleContinuationToken) {
        return firstAttempt.appointments
    }

    // The retry starts again with a null token and a fresh map, so appointments gathered by the
    // failed pass are dropped, not combined.
    val retryAttempt = fetchAllBpsAppointmentsOnce(pageSize, fetchPage)
    if (retryAttempt.staleContinuationToken) {
        val allAppointments = retryAttempt.appointments
        // The count covers only the retry pass; a null result list counts as zero.
        val count = allAppointments.result?.size ?: 0
        LogInstrumentation.e(
            BPS_APPOINTMENT_FETCH_TAG,
            "BPS appointment retry also failed after $count appointments from partial fetch"
        )
        // Uses the same code and message that isBpsContinuationTokenFailure matches, so callers
        // that check with it classify this as a token failure too.
        throw VolleyErrorExtended(-1, "Request failed", null)
    }

    return retryAttempt.appointments
}

internal suspend fun fetchAllBpsAppointmentsOnce(
    pageSize: Int,
    fetchPage: suspend (continuationToken: String?) -> BPSAppointmentResult
): BpsAppointmentPageOutcome {
    // The insertion-ordered map is filled across pages by mergeAppointmentsById, so the result
    // keeps the order in which keys were first added.
    val merged = LinkedHashMap<String, Appointment>()
    var continuationToken: String? = null
    var pageNumber = 0

    do {
        pageNumber++
        val pageResult: BPSAppointmentResult
        try {
            pageResult = fetchPage(continuationToken)
        } catch (e: Exception) {
            // Page 1 is sent with a null token, so a matching failure there is rethrown; on later
            // pages the appointments collected so far are returned with the stale flag.
            if (
                pageNumber > 1 &&
                isBpsContinuationTokenFailure(e)
            ) {
                return BpsAppointmentPageOutcome(
                    appointments = AppointmentsResult(merged.values.toMutableList()),
                    staleContinuationToken = true
                )
            }
            throw e
        }

        // A page is usable if it succeeded or still carries a results envelope, even when it is
        // not marked successful.
        val hasResults = pageResult.isSuccess() || pageResult.hasResultsEnvelope()
        if (!hasResults) {
            // With these defaults, a page that has neither a code nor a message matches the
            // token-failure check whenever pageNumber is above 1.
            val errorCode = pageResult.errorCode ?: -1
            val errorMessage = pageResult.errorMessage ?: "Request failed"
            if (
                pageNumber > 1 &&
                isBpsContinuationTokenFailure(errorCode, errorMessage)
            ) {
                return BpsAppointmentPageOutcome(
                    appointments = AppointmentsResult(merged.values.toMutableList()),
                    staleContinuationToken = true
                )
            }
            throw VolleyErrorExtended(
                errorCode,
                errorMessage,
                pageResult.argumentErrors
            )
        }

        val converted = pageResult.toBookerModel()
        val batch = converted.result ?: emptyList()
        AppointmentPaging.mergeAppointmentsById(merged, batch)

        continuationToken = pageResult.continuationToken

        // Whether to continue is decided by shouldFetchNextBpsPage, which receives the new token
        // and the current page count.
        if (!AppointmentPaging.shouldFetchNextBpsPage(continuationToken, pageNumber)) {
            break
        }

        // Hard cap on the number of pages fetched in one pass
        if (pageNumber >= 70) {
            // At page 70 with a token still pending, the pass stops and returns non-stale, so the
            // remaining pages are skipped and no retry happens.
            if (continuationToken != null && continuationToken.isNotBlank()) {
                return BpsAppointmentPageOutcome(
                    appointments = AppointmentsResult(merged.values.toMutableList()),
                    staleContinuationToken = false
                )
            }
            break
        }
    } while (true)

    return BpsAppointmentPageOutcome(
        appointments = AppointmentsResult(merged.values.toMutableList()),
        staleContinuationToken = false
    )
}

fun isBpsContinuationTokenFailure(error: Throwable): Boolean {
    // Walks the cause chain and decides on the first VolleyErrorExtended found; a chain without
    // one gives false.
    var current: Throwable? = error
    while (current != null) {
        if (current is VolleyErrorExtended) {
            return isBpsContinuationTokenFailure(current.errorCode, current.errorDescription)
        }
        current = current.cause
    }
    return false
}

fun isBpsContinuationTokenFailure(errorCode: Int, errorMessage: String?): Boolean {
    // The comparison is case-sensitive, and a null message gives false.
    return errorCode == -1 && errorMessage.equals("Request failed")
}

private const val BPS_APPOINTMENT_FETCH_TAG = "AppointmentPaging"
