/*
 * Koin module that tells the dependency container how to build the app's networking objects.
 * Qualified string definitions read fixed values from BuildConfig, so they are set at build time,
 * and the environment settings collect them by qualifier name. Each Retrofit service interface is
 * created from a Retrofit instance that the container resolves. Factory definitions build a new
 * object on every resolution, while the single Gson is created once and shared.
 */
package com.elterix.android.di

import com.elterix.android.BuildConfig
import com.elterix.android.api.BookerRepository
import com.elterix.android.api.BookerVolleyClient
import com.elterix.android.api.retrofit.services.BookerAuthApi
import com.elterix.android.api.retrofit.services.BookerBPSApi
import com.elterix.android.api.retrofit.services.BookerCRMApi
import com.elterix.android.api.retrofit.services.BookerV4InternalApi
import com.elterix.android.api.retrofit.services.BookerV4MerchantApi
import com.elterix.android.api.retrofit.services.BookerV5Api
import com.elterix.android.api.retrofit.services.EmployeeScheduleV2Api
import com.elterix.android.api.retrofit.services.MindBodyApi
import com.google.gson.Gson
import okhttp3.OkHttpClient
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

val applicationModule = module {
  scope(named("SESSION")) {
  }

  // Each resolution builds a new repository, with the BookerVolleyClient it needs resolved from
  // the container.
  factory<BookerRepository> {
    BookerRepository(
        bookerVolleyClient = get()
    )
  }

  factory<OkHttpClient.Builder> {
    OkHttpClient.Builder()
  }

  // Each client is built from a fresh Builder from the factory above, so separate resolutions get
  // separate clients.
  factory<OkHttpClient> {
    get<OkHttpClient.Builder>()
      .build()
  }

  // Each argument is looked up by its qualifier name, so every name here must match a named
  // definition below exactly; if one has no matching definition, Koin throws when it resolves
  // these settings.
  factory<BookerVolleyClient.EnvironmentSettings> {
    BookerVolleyClient.EnvironmentSettings(
        authBaseUrl = get(named("AUTH_BASE_URL")),
        defaultHeaders = get(named("AUTHENTICATION")),
        v5BaseUrl = get(named("V5_BASE_URL")),
        bpsBaseUrl = get(named("BPS_BASE_URL")),
        crmBaseUrl = get(named("CRM_BASE_URL")),
        v4BaseUrl = get(named("V4_BASE_URL")),
        v4InternalBaseUrl = get(named("V4_INTERNAL_BASE_URL")),
        merchantApiKey = get(named("MERCHANT_APIM_KEY")),
        v2BaseUrl = get(named("V2_BASE_URL")),
        employeeScheduleV2BaseUrl = get(named("EMPLOYEE_SCHEDULE_V2_BASE_URL")))
  }

  // Declared with single, so every consumer gets the same Gson instance.
  single<Gson> {
    Gson()
  }

  // Retrofit's create returns a generated implementation of the interface; each API factory below
  // does the same with the resolved Retrofit.
  factory<BookerAuthApi> {
    get<Retrofit>().create(BookerAuthApi::class.java)
  }

  factory<BookerV5Api> {
    get<Retrofit>().create(BookerV5Api::class.java)
  }

  factory<BookerBPSApi> {
    get<Retrofit>().create(BookerBPSApi::class.java)
  }

  factory<BookerCRMApi> {
    get<Retrofit>().create(BookerCRMApi::class.java)
  }

  factory<BookerV4MerchantApi> {
    get<Retrofit>().create(BookerV4MerchantApi::class.java)
  }

  factory<BookerV4InternalApi> {
    get<Retrofit>().create(BookerV4InternalApi::class.java)
  }

  factory<MindBodyApi> {
    get<Retrofit>().create(MindBodyApi::class.java)
  }

  factory<EmployeeScheduleV2Api> {
    get<Retrofit>().create(EmployeeScheduleV2Api::class.java)
  }

  // Qualifier names need not match the BuildConfig field names: V5 reads BOOKER_API_BASE_URL and
  // V4 reads FRONTEND_API_BASE_URL.
  factory<String>(named("V5_BASE_URL")) {
    BuildConfig.BOOKER_API_BASE_URL
  }

  factory<String>(named("BPS_BASE_URL")) {
    BuildConfig.BPS_API_BASE_URL
  }

  factory<String>(named("CRM_BASE_URL")) {
    BuildConfig.CRM_API_BASE_URL
  }

  factory<String>(named("V4_BASE_URL")) {
    BuildConfig.FRONTEND_API_BASE_URL
  }

  factory<String>(named("V4_INTERNAL_BASE_URL")) {
    BuildConfig.INTERNAL_API_BASE_URL
  }

  factory<String>(named("V2_BASE_URL")) {
    BuildConfig.BOOKER_API_V2_BASE_URL
  }

  factory<String>(named("EMPLOYEE_SCHEDULE_V2_BASE_URL")) {
    BuildConfig.EMPLOYEE_SCHEDULE_API_BASE_URL
  }

  factory<String>(named("MERCHANT_APIM_KEY")) {
    BuildConfig.MERCHANT_APIM_KEY
  }

  factory<String>(named("AUTH_BASE_URL")) {
    BuildConfig.AUTH_BASE_URL
  }

  factory<String>(named("AUTHENTICATION")) {
    BuildConfig.BOOKER_AUTHENTICATION
  }
}
