/*
 * Declares one Retrofit GET that pages through a customer's appointments between two date strings
 * and returns a CrmAppointmentResult.
 */
package com.elterix.android.api.retrofit.services

import com.elterix.android.api.Responses.CrmAppointmentResult
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface BookerCRMApi {

    /**
     * page and pageSize select the slice of results; sortDirection is sent as a bare integer.
     */
    @GET("Appointments?")
    suspend fun findCustomerAppointments(@Header("Ocp-Apim-Subscription-Key") apimKey: String, @Header("authorization") token: String, @Query("customerId") customerId: Long,
                               @Query("startDateTime") startDateTime: String, @Query("endDateTime") endDateTime: String, @Query("pageSize") pageSize: Int,
                                         @Query("page") pageNumber: Int, @Query("sortDirection") sort: Int): CrmAppointmentResult?

}
