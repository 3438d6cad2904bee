/*
 * Declares Retrofit suspend endpoints for a location's settings and general info, the waiver forms
 * of a customer or an appointment, and an employee's time-clock entries, including clocking in and
 * out. Each call takes the subscription key and the authorization token as per-request headers, so
 * callers pass both every time. The numeric ID argument fills the path placeholder named in its
 * `@Path` annotation.
 */
package com.elterix.android.api.retrofit.services

import com.elterix.android.bookerobject.v5Api.Location.LocationGeneralInfo
import com.elterix.android.bookerobject.v5Api.Location.LocationSettingsV5
import com.elterix.android.bookerobject.v5Api.timeClock.TimeClockEntries
import com.elterix.android.bookerobject.v5Api.timeClock.TimeClockEntry
import com.elterix.android.bookerobject.v5Api.waiverForms.WaiverFormsResult

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface BookerV5Api {

    /**
     * The settings path is under merchant/, while the general-info path below is under internal/;
     * both take the same location ID.
     */
    @GET("merchant/locations/{locationId}/settings")
    suspend fun getLocationSettings(
        @Header("Ocp-Apim-Subscription-Key") apimKey: String,
        @Header("authorization") token: String,
        @Path("locationId") locationId: Long
    ) : LocationSettingsV5

    @GET("internal/locations/{locationId}")
    suspend fun getLocation(
        @Header("Ocp-Apim-Subscription-Key") apimKey: String,
        @Header("authorization") token: String,
        @Path("locationId") locationId: Long
    ) : LocationGeneralInfo

    @GET("merchant/customer/{customerId}/waivers")
    suspend fun customerWaiverForms(
        @Header("Ocp-Apim-Subscription-Key") apimKey: String,
        @Header("authorization") token: String,
        @Path("customerId") locationId: Long
    ) : WaiverFormsResult

    @GET("merchant/appointment/{appointmentId}/waivers")
    suspend fun appointmentWaiverForms(
        @Header("Ocp-Apim-Subscription-Key") apimKey: String,
        @Header("authorization") token: String,
        @Path("appointmentId") locationId: Long
    ) : WaiverFormsResult


    /**
     * Lists every entry for the employee whose ID fills the path.
     */
    @GET("merchant/employees/{employeeId}/time-clock-entries")
    suspend fun clockEntries(
        @Header("Ocp-Apim-Subscription-Key") apimKey: String,
        @Header("authorization") token: String,
        @Path("employeeId") locationId: Long
    ) : TimeClockEntries

    /**
     * Clock-in and clock-out are POSTs with no body, and their result is declared nullable, so
     * callers must handle a null entry.
     */
    @POST("merchant/employees/{employeeId}/time-clock-entries/clock-in")
    suspend fun clockIn(
        @Header("Ocp-Apim-Subscription-Key") apimKey: String,
        @Header("authorization") token: String,
        @Path("employeeId") locationId: Long
    ) : TimeClockEntry?

    @POST("merchant/employees/{employeeId}/time-clock-entries/clock-out")
    suspend fun clockOut(
        @Header("Ocp-Apim-Subscription-Key") apimKey: String,
        @Header("authorization") token: String,
        @Path("employeeId") locationId: Long
    ) : TimeClockEntry?
}
