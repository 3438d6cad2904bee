package com.elterix.android.api.retrofit.services

import com.elterix.android.bookerobject.login.AccessTokenResult
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface BookerAuthApi {
    /**
     * Uses the OAuth 2.0 password grant. When callers omit scope and grant_type, Kotlin fills in
     * these defaults before Retrofit builds the form. acr_values is passed raw and Retrofit
     * form-encodes it.
     */
    @FormUrlEncoded
    @POST("connect/token")
    suspend fun login(@Header("Ocp-Apim-Subscription-Key") apimKey: String,
                      @Field("client_id") clientId: String,
                      @Field("client_secret") clientSecret: String,
                      @Field(value="acr_values", encoded=false) acr_values: String,
                      @Field("username") username: String,
                      @Field("password") password: String,
                      @Field("scope") scope: String = "internal merchant userinfo offline_access",
                      @Field("grant_type") grant_type: String = "password"): AccessTokenResult?

    @FormUrlEncoded
    @POST("connect/token")
    suspend fun refreshToken(@Header("Ocp-Apim-Subscription-Key") apimKey: String,
                             @Field("client_id") clientId: String,
                             @Field("client_secret") clientSecret: String,
                             @Field("refresh_token") refreshToken: String,
                             @Field("grant_type") grant_type: String = "refresh_token"
    ): AccessTokenResult?

    @FormUrlEncoded
    @POST("connect/revocation")
    suspend fun logout(@Header("Ocp-Apim-Subscription-Key") apimKey: String,
                       @Field("client_id") clientId: String,
                       @Field("client_secret") clientSecret: String,
                       @Field("token") refreshToken: String)

    /**
     * Sends no request body. brandId and the lower-case locationid go as query parameters.
     * bearerToken is put in Authorization exactly as given, so any scheme prefix must already be
     * part of the string.
     */
    @POST("context/update")
    suspend fun updateContext(@Header("Ocp-Apim-Subscription-Key") apimKey: String, @Header("Authorization") bearerToken: String,
         @Query("brandId") brandId: Int, @Query("locationid") locationid: String): String?
}
