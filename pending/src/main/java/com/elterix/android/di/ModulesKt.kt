/*
 * Wires the app's HTTP stack into a Koin module. Each API definition builds an OkHttpClient from
 * one shared builder and resolves its base URL from the selected EnvironmentSettings. It then
 * hands both to provideRetrofit, which adds the given interceptors and a Chucker recorder to a
 * copy of that client. Seven of the eight definitions pass tokenInterceptor, which parses each
 * response body as the common response envelope. When the envelope reports error code 1000, it
 * retries once with a token from tokenProvider; any other failed envelope becomes an IOException.
 * The accessToken and refreshToken setters copy their values into the Volley client so both
 * clients see the same tokens.
 */
package com.elterix.android.di

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import com.elterix.android.api.BookerVolleyClient
import com.elterix.android.api.BookerVolleyClient.EnvironmentSettings
import com.elterix.android.api.LocalConfig
import com.elterix.android.api.Responses.BookerResponse
import com.elterix.android.api.retrofit.services.BookerAuthApi
import com.elterix.android.api.retrofit.services.BookerBPSApi
import com.elterix.android.api.retrofit.services.BookerCRMApi
import com.elterix.android.api.retrofit.services.BookerV4InternalApi
import com.elterix.android.api.retrofit.services.BookerV4MerchantApi
import com.elterix.android.api.retrofit.services.BookerV5Api
import com.elterix.android.api.retrofit.services.EmployeeScheduleV2Api
import com.elterix.android.api.retrofit.services.MindBodyApi
import com.elterix.android.bookerobject.Appointment
import com.elterix.android.bookerobject.BookerBlob
import com.elterix.android.bookerobject.JsonToBooker
import com.elterix.android.bookerobject.VolleyErrorExtended
import com.elterix.android.bookerobject.bps.customer.BPSPhone
import com.elterix.android.bookerobject.bps.customer.MobilePhoneDeserializer
import com.chuckerteam.chucker.api.ChuckerCollector
import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.chuckerteam.chucker.api.RetentionManager
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException

import java.io.IOException
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.runBlocking

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

import okio.Buffer

import org.joda.time.DateTime
import org.json.JSONObject
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * override = true lets these definitions replace earlier ones for the same type when modules are
 * loaded together; each single is created on its first get and reused afterwards.
 */
var applicationModule: Module = module(override = true) {
    // This builder is shared by every definition: provideOkHttpClient puts the same timeouts on it
    // each time, while provideRetrofit adds per-API interceptors to a newBuilder() copy, so
    // interceptors do not pile up across APIs.
    single { provideOkHttpBuilder() }

    single { provideGson() }

    // Resolved once from the debug preference index; every base URL below is derived from this
    // value.
    single { provideEnvironment(get()) }

    single<BookerV4InternalApi> {
        val okHttpClient = provideOkHttpClient(get())
        val baseURL = provideV4InternalBaseUrl(get())
        // Interceptors run in list order ahead of Chucker, so tokenInterceptor is outermost and
        // Chucker records a token retry as a second call.
        val interceptors = listOf(tokenInterceptor(get()),v2RequestUrlLoggingInterceptor())

        val retrofit = provideRetrofit(get(), okHttpClient, get(), baseURL, interceptors)
        provideBookerV4InternalApi(retrofit)
    }

    // Merchant Apim Key for V4 Merchant API
    single(named(MERCHANT_APIM_KEY)) { provideMerchantApimKey(get()) }
    single<BookerV4MerchantApi> {
        val okHttpClient = provideOkHttpClient(get())
        val baseURL = provideV4MerchantBaseUrl(get())
        // Same two interceptors in the same order as the internal API, assembled in a mutable list
        // and copied with toList.
        val interceptors = mutableListOf<Interceptor>(
            tokenInterceptor(get())
        ).apply{
            add(v2RequestUrlLoggingInterceptor())
        }.toList()

        val retrofit = provideRetrofit(get(), okHttpClient, get(), baseURL, interceptors)
        provideBookerV4Api(retrofit)
    }

    single<BookerAuthApi> {
        val okHttpClient = provideOkHttpClient(get())
        val baseURL = provideAuthBaseUrl(get())
        // Auth, CRM, BPS and employee schedule clients get only the token interceptor.
        val interceptors = mutableListOf<Interceptor>(tokenInterceptor(get()))
        val retrofit = provideRetrofit(get(), okHttpClient, get(), baseURL, interceptors)
        provideAuthApi(retrofit)
    }

    single<BookerV5Api> {
        val okHttpClient = provideOkHttpClient(get())
        val baseURL = provideV5BaseUrl(get())
        val interceptors = mutableListOf<Interceptor>(tokenInterceptor(get()))
            .apply{
                add(v2RequestUrlLoggingInterceptor())
            }.toList()
        val retrofit = provideRetrofit(get(), okHttpClient, get(), baseURL, interceptors)
        provideBookerV5Api(retrofit)
    }

    single<BookerCRMApi> {
        val okHttpClient = provideOkHttpClient(get())
        val baseURL = provideCrmBaseUrl(get())
        val interceptors = mutableListOf<Interceptor>(tokenInterceptor(get()))
        val retrofit = provideRetrofit(get(), okHttpClient, get(), baseURL, interceptors)
        provideBookerCRMApi(retrofit)
    }

    single<BookerBPSApi> {
        val okHttpClient = provideOkHttpClient(get())
        val baseURL = provideBpsBaseUrl(get())
        val interceptors = mutableListOf<Interceptor>(tokenInterceptor(get()))
        val retrofit = provideRetrofit(get(), okHttpClient, get(), baseURL, interceptors)
        provideBookerBpsApi(retrofit)
    }

    single<EmployeeScheduleV2Api> {
        val okHttpClient = provideOkHttpClient(get())
        val baseURL = provideEmployeeScheduleV2BaseUrl(get())
        val interceptors = mutableListOf<Interceptor>(tokenInterceptor(get()))
        val retrofit = provideRetrofit(get(), okHttpClient, get(), baseURL, interceptors)
        provideEmployeeScheduleV2Api(retrofit)
    }

    single<MindBodyApi> {
        val okHttpClient = provideOkHttpClient(get())
        // The gson argument is omitted, so the default Gson() is used: the custom adapters and
        // UPPER_CAMEL_CASE naming do not apply here, and the base URL is a fixed constant rather
        // than taken from the environment.
        val retrofit = provideRetrofit(get(), okHttpClient, baseUrl = MIND_BODY_BASE_URL)
        provideMindBodyApi(retrofit)
    }

}

/**
 * The setter forwards the value to the Volley client before storing it, keeping both HTTP stacks
 * on the same token.
 */
var accessToken: String? = null
    set(value) {
        BookerVolleyClient.setAccessToken(value)
        field = value
    }

var multiLocationAccessToken: String? = null

var refreshToken: String? = null
    set(value) {
        BookerVolleyClient.setRefreshToken(value)
        field = value
    }

/**
 * Source of fresh tokens for tokenInterceptor; while it is null, a code-1000 failure gets no retry
 * and the response is returned as received.
 */
var tokenProvider: TokenProvider? = null

/**
 * These values equal their own names and act as keys; MIND_BODY_BASE_URL and the private schedule
 * fallback are the only constants here that hold URLs.
 */
const val AUTH_BASE_URL = "AUTH_BASE_URL"
const val MIND_BODY_BASE_URL = "https://www.wellness-api.example"
const val V4_MERCHANT_BASE_URL = "V4_BASE_URL"
const val V4_INTERNAL_BASE_URL = "V4_INTERNAL_BASE_URL"
const val V5_BASE_URL = "V5_BASE_URL"
const val V2_BASE_URL = "V2_BASE_URL"
const val CRM_BASE_URL = "CRM_BASE_URL"
const val BPS_BASE_URL = "BPS_BASE_URL"
const val EMPLOYEE_SCHEDULE_V2_BASE_URL = "EMPLOYEE_SCHEDULE_V2_BASE_URL"
private const val EMPLOYEE_SCHEDULE_V2_PRODUCTION_FALLBACK = "https://api.scheduling.example/employeeschedule/api/v2/"

private const val EMPLOYEE_SCHEDULE_LOG_TAG = "EmployeeSchedule"
const val ACCESS_TOKEN = "AUTHENTICATION"
const val ENVIRONMENT_SCOPE = "SESSION"
/**
 * Used as a Koin qualifier so this String definition is kept apart from any other String
 * definition.
 */
const val MERCHANT_APIM_KEY = "MERCHANT_APIM_KEY"
/**
 * Responses with this status skip envelope parsing in tokenInterceptor, so they are neither
 * retried nor turned into an IOException.
 */
const val HTTP_FORBIDDEN = 403

fun provideMindBodyApi(retrofit: Retrofit): MindBodyApi = retrofit.create(MindBodyApi::class.java)
fun provideAuthBaseUrl(environment: EnvironmentSettings): String = environment.authUrl
fun provideV2BaseUrl(environment: EnvironmentSettings): String = environment.v2Api
/**
 * Plain concatenation: no separator is inserted between environment.url and the V5 path.
 */
fun provideV5BaseUrl(environment: EnvironmentSettings): String = environment.url + environment.v5baseUrl
fun provideMerchantApimKey(environment: EnvironmentSettings): String = environment.merchantApimKey
fun provideCrmBaseUrl(environment: EnvironmentSettings): String {
    // The !! throws NullPointerException when the environment has no CRM URL, which makes the CRM
    // definition fail on its first get.
    val crmUrl = environment.geCrmBaseUrl()!!
    return if (crmUrl.startsWith("http")) {
        val resolvedUrl = crmUrl.trimEnd(*charArrayOf()) + "/"
        if (resolvedUrl.contains("crm-dev.example/api")) {
            resolvedUrl.replace("crm-dev.example/api/", "crm-dev.example/")
                .replace("crm-dev.example/api", "crm-dev.example/")
        } else {
            resolvedUrl
        }
    } else {
        environment.url + crmUrl
    }
}
fun provideBpsBaseUrl(environment: EnvironmentSettings): String {
    val url = environment.bpsBaseUrl!!
    // Absolute BPS URLs get a trailing "/"; relative paths are appended to environment.url, except
    // that a URL containing dev18 or dev15 gives an empty prefix and the path is used alone.
    return when {
        url.startsWith("http") -> url.trimEnd(*charArrayOf()) + "/"
        else -> {
            val environmentUrl = environment.url!!
            val prefix = if (environmentUrl.contains("dev18")) {
                ""
            } else if (environmentUrl.contains("dev15")) {
                ""
            } else {
                environmentUrl
            }
            prefix + url
        }
    }
}

fun provideEmployeeScheduleV2BaseUrl(environment: EnvironmentSettings): String {
    val baseUrl = environment.employeeScheduleV2Api!!
    return when {
        // Example: a URL on employeeschedule-app.example without "-dev" resolves to the fixed
        // production URL; a "-dev" host is kept exactly as configured.
        baseUrl.contains("employeeschedule-app.example") && !baseUrl.contains("-dev") ->
            EMPLOYEE_SCHEDULE_V2_PRODUCTION_FALLBACK

        else -> baseUrl
    }
}
private fun provideOkHttpBuilder(): OkHttpClient.Builder = OkHttpClient.Builder()
/**
 * With UPPER_CAMEL_CASE, a field named errorCode reads and writes the JSON key "ErrorCode"; the
 * adapters cover DateTime, BookerBlob, BPSPhone and Gender values.
 */
fun provideGson(): Gson? =
    GsonBuilder()
        .setLenient()
        .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
        .registerTypeAdapter(DateTime::class.java, JsonToBooker.DateTimeDeserializer())
        .registerTypeAdapter(DateTime::class.java, JsonToBooker.DateTimeSerializer())
        .registerTypeAdapter(BookerBlob::class.java, JsonToBooker.BookerBlobSerializer())
        .registerTypeAdapter(BPSPhone::class.java, MobilePhoneDeserializer())
        .registerTypeAdapter(BookerBlob::class.java, JsonToBooker.BookerBlobDeserializer())
        .registerTypeAdapter(Appointment.Gender::class.java, JsonToBooker.GenderDeserializer())
        .create()


fun provideV4InternalBaseUrl(environment: EnvironmentSettings): String = environment.internalApi

fun provideV4MerchantBaseUrl(environment: EnvironmentSettings): String = environment.baseURL

fun provideAuthApi(retrofit: Retrofit): BookerAuthApi = retrofit.create(BookerAuthApi::class.java)
fun provideBookerV4Api(retrofit: Retrofit): BookerV4MerchantApi = retrofit.create(BookerV4MerchantApi::class.java)
fun provideBookerV4InternalApi(retrofit: Retrofit): BookerV4InternalApi = retrofit.create(BookerV4InternalApi::class.java)
fun provideBookerV5Api(retrofit: Retrofit): BookerV5Api = retrofit.create(BookerV5Api::class.java)
fun provideBookerCRMApi(retrofit: Retrofit): BookerCRMApi = retrofit.create(BookerCRMApi::class.java)
fun provideBookerBpsApi(retrofit: Retrofit): BookerBPSApi = retrofit.create(BookerBPSApi::class.java)
fun provideEmployeeScheduleV2Api(retrofit: Retrofit): EmployeeScheduleV2Api = retrofit.create(EmployeeScheduleV2Api::class.java)

fun tokenInterceptor(gson: Gson): Interceptor = Interceptor { chain ->
    val bodyAsString = bodyToString(chain.request().newBuilder().build())
    val request = chain.request()
    val response = chain.proceed(request)
    // string() consumes the body, so every path that returns this response rebuilds it from
    // responseBodyAsString first.
    val originalResponseBody = response.body

    // If reading fails, the value is null; Gson's fromJson then returns null for it, so the
    // response is passed on without envelope checks.
    val responseBodyAsString = originalResponseBody?.let {
        try {
            originalResponseBody.string()
        } catch (_: Throwable) {
            null
        }
    }

    val bookerResponse =
        if (response.code != HTTP_FORBIDDEN) {
            try {
                gson.fromJson(responseBodyAsString, BookerResponse::class.java)
            } catch (_: JsonSyntaxException) {
                null
            }
        } else null

    // Only an explicit false triggers handling; a missing or unparseable envelope leaves the
    // response alone.
    if (bookerResponse?.isSuccess == false ) {
        val errorCode = bookerResponse.errorCode
        // Code 1000 is treated as an expired token; every other error code falls through to the
        // failure branch below.
        val isTokenExpired = if (errorCode != null) 1000 == errorCode else false

        if (errorCode != null && isTokenExpired) {
            // runBlocking holds the OkHttp thread until the provider answers; a null provider or a
            // null token skips the retry.
            val newToken = runBlocking { tokenProvider?.getToken() }
            val hasTokenChanged = newToken != null
            newToken?.let{
                // For GET, the token travels in the query: every access_token parameter is removed
                // and one is added with the new value; other methods keep the URL unchanged.
                val url = if (chain.request().method == "GET") {
                    chain.request().url.newBuilder()
                        .removeAllQueryParameters("access_token")
                        .addQueryParameter("access_token", it)
                        .build()
                } else {
                    chain.request().url
                }

                // Swap the access_token in a JSON body; a body that is not JSON is resent as it was
                val newBodyAsString = bodyAsString?.let { body ->
                    if(body.isEmpty()) return@let null
                    try {
                        val json = JSONObject(body)
                        val accessToken = json.optString("access_token")
                        // Only a body that already carries a non-blank access_token gets the new
                        // one; other fields are kept, and an empty body yields null, so no body is
                        // replaced.
                        if (!accessToken.isNullOrBlank() && hasTokenChanged) {
                            json.remove("access_token")
                            json.put("access_token", it)
                        }
                        json.toString()
                    } catch (_: Exception) {
                        body
                    }
                }

                val tempRequest = request.newBuilder().url(url)
                // The Authorization header is rewritten only if the request had one in either
                // case, so requests that carry the token in the query or body do not gain a
                // header.
                if (chain.request().header("Authorization") != null || chain.request().header("authorization") != null ) {
                    tempRequest.removeHeader("Authorization")
                    tempRequest.removeHeader("authorization")
                    tempRequest.header("Authorization", "Bearer $it")
                }


                // The body is replaced only for PUT, POST and PATCH with a content type; other
                // methods keep the original body through newBuilder.
                val currentContentType = request.body?.contentType()
                if (request.method == "PUT" && newBodyAsString != null && currentContentType != null) {
                    tempRequest.put(newBodyAsString.toRequestBody(currentContentType))
                }

                if (request.method == "POST" && newBodyAsString != null && currentContentType != null) {
                    tempRequest.post(newBodyAsString.toRequestBody(currentContentType))
                }

                if (request.method == "PATCH" && newBodyAsString != null && currentContentType != null) {
                    tempRequest.patch(newBodyAsString.toRequestBody(currentContentType))
                }

                // The retry's response goes straight to the caller without envelope checks, so a
                // second failure is not converted into an IOException.
                return@Interceptor chain.proceed(tempRequest.build())
            }

            // Reached when no new token is available: the failed response is returned, rebuilt
            // from the read string, instead of throwing.
            val finalResponse =
                if (originalResponseBody != null && responseBodyAsString != null) {
                    response.newBuilder().body(originalResponseBody.contentType().let { contentType ->
                        responseBodyAsString.toResponseBody(contentType)
                    }).build()
                } else {
                    response
                }
            return@Interceptor finalResponse
        }
    }

    // Failed envelopes from appointment paths whose Results is an array are let through; all
    // others become errors.
    if (bookerResponse?.isSuccess == false && !shouldPassThroughBpsAppointmentResponse(
            url = request.url,
            responseString = responseBodyAsString
        )
    ){
        // Missing fields default to code -1 and the message "Request failed".
        val code = bookerResponse.errorCode ?: -1
        val message = bookerResponse.errorMessage ?: "Request failed"
        try {
            val requestUrl = request.url
            val token = requestUrl.queryParameter("continuationToken")
            // Example: a 20-character continuationToken is logged as "***" plus its last 12
            // characters; 12 or fewer are logged in full.
            val tokenForLog = token?.let { if (it.length > 12) "***" + it.takeLast(12) else it }
            val loggableUrl = requestUrl.newBuilder().removeAllQueryParameters("access_token").build()
            Log.e(
                "TokenInterceptor",
                "API error isSuccess=false code=$code msg=$message http=${response.code} url=$loggableUrl token=${tokenForLog ?: "null"}"
            )
        } catch (_: Throwable) {
            // Fallback log without the HTTP status or continuation token, used if building the
            // detailed line throws.
            Log.e(
                "TokenInterceptor",
                "API error isSuccess=false code=$code msg=$message url=${request.url.newBuilder().removeAllQueryParameters("access_token").build()}"
            )
        }
        // VolleyErrorExtended travels as the cause of the IOException, carrying the code, message
        // and argument errors to the caller.
        throw IOException(VolleyErrorExtended(code, message, bookerResponse.argumentErrors))
    }

    // The body was consumed above, so the response is rebuilt with the same content type before it
    // is returned.
    val finalResponse =
        if (originalResponseBody != null && responseBodyAsString != null) {
            response.newBuilder().body(originalResponseBody.contentType().let { contentType ->
                responseBodyAsString.toResponseBody(contentType)
            }).build()
        } else {
            response
        }

    finalResponse
}


/**
 * Whether a failed-looking response from an `/appointment/` path is passed through [tokenInterceptor]
 * instead of raising an [IOException]: true when the body is a JSON object whose `Results` is an array.
 */
fun shouldPassThroughBpsAppointmentResponse(url: HttpUrl, responseString: String?): Boolean {
    if (!url.encodedPath.contains("/appointment/")) return false
    if (responseString.isNullOrBlank()) return false
    return try {
        // Example: path "/x/appointment/42" with {"Results":[]} gives true; {"Results":null} gives
        // false; a non-object body makes asJsonObject throw, which also gives false.
        val obj = JsonParser.parseString(responseString).asJsonObject
        if (!obj.has("Results")) return false
        val resultsEl = obj["Results"]
        resultsEl.isJsonArray
    } catch (_: Exception) {
        false
    }
}


private fun provideRetrofit(
    context: Context,
    okHttpClient: OkHttpClient,
    gson: Gson = Gson(),
    baseUrl: String,
    interceptors: List<Interceptor>? = null
): Retrofit {
    // Each call creates its own collector that keeps records for one day and redacts these headers
    // in what it stores.
    val collector = ChuckerCollector(
        context = context,
        retentionPeriod = RetentionManager.Period.ONE_DAY
    )
    val chuckerInterceptor = ChuckerInterceptor.Builder(context)
        .collector(collector)
        .redactHeaders("Auth-Token", "Bearer", "Authorization")
        .build()

    // A copy of the client is changed, so the shared client and builder keep no interceptors.
    val clientBuilder = okHttpClient.newBuilder().apply {

        interceptors?.forEach { interceptor: Interceptor -> addInterceptor(interceptor) }
        addInterceptor(chuckerInterceptor)
    }

    // Retrofit's baseUrl throws IllegalArgumentException when the URL's path does not end in "/",
    // so base URL problems show up when the definition is first resolved.
    return Retrofit.Builder()
        .addConverterFactory(GsonConverterFactory.create(gson))
        .baseUrl(baseUrl)
        .client(clientBuilder.build()).build()
}

fun provideEnvironment(context: Context): EnvironmentSettings? {
    // The stored index picks the environment; when nothing is stored, index 0 selects the first
    // entry.
    val sharedPreference: SharedPreferences = context.getSharedPreferences("DEBUG_PREFS", Context.MODE_PRIVATE)

    return LocalConfig.getInstance().environmentSettings
        .get(sharedPreference.getInt("ENVIRONMENT_PREFS", 0))
}

/**
 * This changes the builder passed in, so the shared singleton keeps these settings after each
 * call.
 */
fun provideOkHttpClient(builder: OkHttpClient.Builder): OkHttpClient = builder.apply {
    this.writeTimeout(60L, TimeUnit.SECONDS)
    this.readTimeout(60L, TimeUnit.SECONDS)
    this.connectTimeout(60L, TimeUnit.SECONDS)
    this.followRedirects(true)
}.build()

/**
 * Passes each request through unchanged.
 */
private fun v2RequestUrlLoggingInterceptor(): Interceptor = Interceptor { chain ->
    chain.proceed(chain.request())
}

/**
 * The key is computed per request from the environment; addHeader adds this header alongside any
 * existing one with the same name.
 */
private fun provideApimInterceptor(
    environment: EnvironmentSettings,
    apimKeyProvider: (environment: EnvironmentSettings) -> String
): Interceptor = Interceptor { chain ->
    val updatedRequest = chain.request()
        .newBuilder()
        .addHeader("Ocp-Apim-Subscription-Key", apimKeyProvider(environment))
        .build()
    chain.proceed(updatedRequest)
}


fun bodyToString(request: Request): String? {

    return try {
        val copy = request.newBuilder().build()
        val buffer = Buffer()
        // A null body is only logged, and the empty buffer then yields ""; null is returned only
        // when writing the body throws.
        if (copy.body == null) {
            Log.d(
                "ApiClient",
                "Request body is null for ${copy.url.newBuilder().removeAllQueryParameters("access_token").build()}"
            )
        } else {
            copy.body!!.writeTo(buffer)
        }
        buffer.readUtf8()
    } catch (e: Throwable) {
        e.printStackTrace()
        null
    }

}
