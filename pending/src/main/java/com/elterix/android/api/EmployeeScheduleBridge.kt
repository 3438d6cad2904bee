package com.elterix.android.api

import android.content.Context
import com.android.volley.VolleyError
import com.elterix.android.api.Responses.EmployeeDayScheduleResult
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.joda.time.DateTime
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named
import kotlin.jvm.JvmStatic

object EmployeeScheduleBridge : KoinComponent {

    /**
     * Fetches the schedule for an employee between the given times.
     *
     * @param context       Android Context
     * @param employeeId    ID of the employee
     * @param startTime     Start of the time window
     * @param endTime       End of the time window
     * @param defaultSchedule passed through to the repository
     * @param handler       Callback delivered on the Main thread
     */
    @JvmStatic
    fun fetch(
        context: Context,
        employeeId: Long,
        startTime: DateTime?,
        endTime: DateTime?,
        defaultSchedule: Boolean,
        handler: ApiResultCallback<EmployeeDayScheduleResult>
    ) {
        // A fresh scope per call that nothing cancels, so the request outlives its caller;
        // Main.immediate skips dispatch when already on the main thread.
        val bridgeScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
        bridgeScope.launch {
            try {
                val repository = getKoin()
                    .getOrCreateScope("SESSION", named("SESSION"))
                    .get<BookerRepository>()

                // Only the repository call runs on IO; the result resumes on Main, where the
                // handler is called.
                val scheduleData = withContext(Dispatchers.IO) {
                    repository.getEmployeeSchedule(employeeId, startTime, endTime, defaultSchedule)
                }

                handler.handleResponse(scheduleData)
            } catch (e: Exception) {
                LogInstrumentation.e(
                    "EmployeeSchedule",
                    "[Bridge] fetch failed: employeeId=$employeeId error=${e.message}",
                    e
                )
                handler.handleFailure(VolleyError(e))
            }
        }
    }
}
