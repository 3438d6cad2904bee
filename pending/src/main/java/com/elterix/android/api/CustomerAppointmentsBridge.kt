/*
 * Starts a coroutine that resolves a session-scoped repository, fetches one customer's
 * appointments on the IO dispatcher in descending order, and passes the result or a wrapped error
 * to the callback. The returned Request holds the launched Job so callers can cancel the fetch,
 * and the shared SupervisorJob keeps one failing fetch from cancelling the others.
 */
package com.elterix.android.api

import com.android.volley.VolleyError
import com.elterix.android.api.Responses.AppointmentResult
import com.elterix.android.api.dto.BookerSortDirection
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.joda.time.DateTime
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

private const val TAG = "CustomerAppointments"

object CustomerAppointmentsBridge : KoinComponent {

    class Request(private val job: Job) {
        fun cancel() = job.cancel()
    }

    /**
     * Main.immediate together with the withContext switch means the handler is called back on the
     * main thread.
     */
    private val scope =
        CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    @JvmStatic
    fun fetch(
        customerId: Long,
        startDate: DateTime,
        endDate: DateTime,
        pageSize: Int,
        handler: ApiResultCallback<AppointmentResult>
    ): Request {
        val job = scope.launch {
            try {
                // Gets or creates the SESSION scope on each call, so the repository is resolved
                // once per fetch.
                val scope: Scope = getKoin()
                    .getOrCreateScope("SESSION", named("SESSION"))
                val bookerRepository = scope.get<BookerRepository>()

                val response = withContext(Dispatchers.IO) {
                    bookerRepository.findAllCustomerAppointmentsCrm(
                        startDate,
                        endDate,
                        customerId,
                        pageSize,
                        BookerSortDirection.DESCENDING.value
                    )
                }

                response.results

                handler.handleResponse(response)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                LogInstrumentation.e(TAG, "[Bridge] fetch failed: customerId=$customerId error=${e.message}", e)
                handler.handleFailure(VolleyError(e))
            }
        }
        return Request(job)
    }
}
