package com.elterix.android.api.retrofit.services

import com.elterix.android.api.dto.ESBusyTimeBlock
import com.elterix.android.api.dto.EmployeeScheduleItemV2
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/**
 * Every call sends the same five headers. Content-Type and Accept default to JSON. Query names
 * carry the request-object prefix, such as "busyTimeBlockGetRequest.", so they must match it
 * exactly. fromDate and toDate are marked encoded, so Retrofit sends them unescaped and callers
 * must pass them already URL-encoded. Query arguments left null are omitted from the URL.
 * defaultSchedule is always sent, as false unless set.
 */
interface EmployeeScheduleV2Api {

    /**
     * Get the busy time blocks of a particular set of resources
     * @param resourceTypeId - The desired resource type
     * @param startDateTime - Start of the time range
     * @param endDateTime - End of the time range
     * @param resourceIds - Resource IDs
     * @param apimKey - API subscription key
     * @param authorization - Authorization header value
     * @param locationId - Location header
     * @param contentType - Content type header
     * @param accept - Accept header
     */
    @GET("busytimeblock")
    suspend fun getBusyTimeBlocks(
        @Header("Ocp-Apim-Subscription-Key") apimKey: String,
        @Header("Authorization") authorization: String,
        @Header("locationid") locationId: String,
        @Header("Content-Type") contentType: String = "application/json",
        @Header("Accept") accept: String = "application/json",

        @Query("busyTimeBlockGetRequest.resourceTypeId") resourceTypeId: Int,
        @Query("busyTimeBlockGetRequest.startDateTime") startDateTime:String,
        @Query("busyTimeBlockGetRequest.endDateTime") endDateTime:String,
        @Query("busyTimeBlockGetRequest.resourceIds") resourceIds:String
    ): List<ESBusyTimeBlock>

    /**
     * Get the schedule information of employees within a specified timeframe.
     * @param fromDate - Start of the timeframe
     * @param toDate - End of the timeframe
     * @param employeeIds - Employee IDs
     * @param apimKey - API subscription key
     * @param authorization - Authorization header value
     * @param locationId - Location header
     * @param contentType - Content type header
     * @param accept - Accept header
     */
    @GET("employee/schedules" )
    suspend fun getEmployeeSchedules(
        @Header("Ocp-Apim-Subscription-Key") apimKey: String,
        @Header("Authorization") authorization: String,
        @Header("locationid") locationId: String,
        @Header("Content-Type") contentType: String = "application/json",
        @Header("Accept") accept: String = "application/json",

        @Query(value ="employeeSchedulesGetRequest.fromDate", encoded = true)fromDate:String? = null,
        @Query(value ="employeeSchedulesGetRequest.toDate", encoded = true)toDate:String?       = null,
        @Query(value ="employeeSchedulesGetRequest.defaultSchedule")defaultSchedule:Boolean = false,
        @Query(value ="employeeSchedulesGetRequest.employeeIds") employeeIds:String?     = null
    ): List<EmployeeScheduleItemV2>
}
