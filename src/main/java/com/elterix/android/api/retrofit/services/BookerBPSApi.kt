/*
 * Declares Retrofit GET calls that fetch appointments for one employee or one location within a
 * from/to window, each returning a BPSAppointmentResult. Every call sends the subscription key and
 * an authorization header whose value is used unchanged. The dates are passed as plain strings.
 */
package com.elterix.android.api.retrofit.services

import com.elterix.android.api.Responses.BPSAppointmentResult
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface BookerBPSApi {

    /**
     * Only the employee and room queries send pageSize; findLocationAppointments sends no paging
     * value. The room query reuses the location path, and Retrofit drops a null roomId from the
     * URL. locationId must be non-null, because Retrofit refuses a null path value.
     */
    @GET("appointment/by-employee/{employeeId}")
    suspend fun findEmployeeAppointments(@Header("Ocp-Apim-Subscription-Key") apimKey: String, @Header("authorization") token: String,
         @Path("employeeId") employeeId: Long, @Query("from") fromDate:String, @Query("pageSize") pageSize: Int, @Query("to") toDate:String):
            BPSAppointmentResult?

    @GET("appointment/by-location/{locationId}")
    suspend fun findLocationAppointments(@Header("Ocp-Apim-Subscription-Key") apimKey: String, @Header("authorization") token: String,
                                       @Path("locationId") locationId: String?, @Query("from") fromDate:String, @Query("to") toDate:String):
            BPSAppointmentResult?
    @GET("appointment/by-location/{locationId}")
    suspend fun findLocationAppointmentsByRoom(@Header("Ocp-Apim-Subscription-Key") apimKey: String, @Header("authorization") token: String,
                                      @Path("locationId") locationId: String?, @Query("roomId") roomId: Long?, @Query("from") fromDate:String, @Query("pageSize") pageSize: Int, @Query("to") toDate:String):
            BPSAppointmentResult?
}
