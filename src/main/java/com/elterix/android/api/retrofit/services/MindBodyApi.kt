/*
 * Fetches one waiver form by its string ID, sending only an Authorization header.
 */
package com.elterix.android.api.retrofit.services

import com.elterix.android.mindbody.waivers.Waiver

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

interface MindBodyApi {
    @GET("waivers/form/v2/forms/{formId}")
    suspend fun getWaiver(
        @Header("Authorization") token: String,
        @Path("formId") formId: String
    ) : Waiver
}
