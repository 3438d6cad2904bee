/*
 * Builds the Koin graph that turns a stored environment choice into Retrofit service interfaces,
 * and supplies the OkHttp interceptors those services share. Environment settings, base URLs, the
 * APIM key and Gson are singletons. The OkHttp builder, client, interceptor list and every API
 * service are scoped to the SESSION scope, so each scope instance gets its own set. Every call
 * through these services passes the APIM-key interceptor, then the token interceptor, then Chucker
 * capture, before reaching the network. The token interceptor reads each response as a
 * BookerResponse envelope, retries once with a newly fetched token on error code 1000, and turns
 * other failure envelopes into IOExceptions.
 */
package com.elterix.android.di

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import com.elterix.android.api.BookerRepository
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
import com.elterix.android.api.retrofit.services.MindBodyApi
import com.elterix.android.bookerobject.Appointment
import com.elterix.android.bookerobject.BookerBlob
import com.elterix.android.bookerobject.JsonToBooker
import com.elterix.android.bookerobject.VolleyErrorExtended
import com.elterix.android.bookerobject.bps.customer.BPSPhone
import com.elterix.android.bookerobject.bps.customer.MobilePhoneDeserializer
import com.chuckerteam.chucker.api.ChuckerCollector
import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.chuckerteam.chucker.api.RetentionManager.Period
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException

import java.io.IOException
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.runBlocking

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody

import okio.Buffer

import org.joda.time.DateTime
import org.json.JSONObject
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * These strings serve as Koin qualifier names; only their uniqueness matters, not their text.
 */
const val ACCESS_TOKEN = "AUTHENTICATION"
const val MERCHANT_APIM_KEY = "MERCHANT_APIM_KEY"
const val V4_MERCHANT_BASE_URL = "V4_BASE_URL"
const val V4_INTERNAL_BASE_URL = "V4_INTERNAL_BASE_URL"
const val V5_BASE_URL = "V5_BASE_URL"
const val BPS_BASE_URL = "BPS_BASE_URL"
const val CRM_BASE_URL = "CRM_BASE_URL"
const val AUTH_BASE_URL = "AUTH_BASE_URL"
/**
 * A 403 response is passed through by tokenInterceptor without trying to read it as a
 * BookerResponse.
 */
const val HTTP_FORBIDDEN = 403
const val ENVIRONMENT_SCOPE = "SESSION"

/**
 * The access and refresh tokens have one home, the session's data block, read and written through
 * BookerVolleyClient; these properties and the get/set functions below are views of it.
 */
var accessToken: String?
    @JvmName("accessTokenValue") get() = BookerVolleyClient.getAccessToken()
    @JvmName("accessTokenValue") set(value) = BookerVolleyClient.setAccessToken(value)

var refreshToken: String?
    @JvmName("refreshTokenValue") get() = BookerVolleyClient.getRefreshToken()
    @JvmName("refreshTokenValue") set(value) = BookerVolleyClient.setRefreshToken(value)

var tokenProvider: TokenProvider? = null

/**
 * override = true lets these definitions replace earlier ones of the same type and qualifier.
 * createdAtStart = false defers each single until it is first requested.
 */
var applicationModule: Module = module(createdAtStart = false, override = true) {

    single<EnvironmentSettings> {
        // The environment lookup may return null. If it does, !! makes resolving
        // EnvironmentSettings, and everything built from it, fail with a NullPointerException.
        provideEnvironment(androidContext())!!
    }

    single(named(AUTH_BASE_URL)) {
        provideAuthBaseUrl(get())
    }

    single(named(BPS_BASE_URL)) {
        provideBpsBaseUrl(get())
    }

    single(named(CRM_BASE_URL)) {
        provideCrmBaseUrl(get())
    }

    single(named(V5_BASE_URL)) {
        provideV5BaseUrl(get())
    }

    single(named(V4_MERCHANT_BASE_URL)) {
        provideV4MerchantBaseUrl(get())
    }

    single(named(V4_INTERNAL_BASE_URL)) {
        provideV4InternalBaseUrl(get())
    }

    single(named(MERCHANT_APIM_KEY)) {
        provideMerchantApimKey(get())
    }

    single<Gson> {
        provideGson()!!
    }

    // factory creates a new instance on every resolution and hands the resolving scope and
    // caller-supplied parameters to the factory function.
    factory<BookerRepository> { params -> BookerRepositoryFactory(this, params) }
    factory(named(ACCESS_TOKEN)) { params -> AccessTokenFactory(this, params) }
    scope(named(ENVIRONMENT_SCOPE)) {
        BookerRepositoryScope()
        // A single builder per scope instance. provideOkHttpClient configures and builds it once,
        // and each Retrofit below derives its own client from that result.
        scoped {
            provideOkHttpBuilder()
        }

        // Order matters: the APIM header is added before tokenInterceptor sees the request, so a
        // retried request built from chain.request() keeps the header.
        scoped(named("retrofitInterceptors")) {
            arrayListOf<Interceptor>(
                provideApimInterceptor(get<EnvironmentSettings>(), ::provideMerchantApimKey),
                tokenInterceptor(get<Gson>()),
            )
        }

        scoped {
            provideOkHttpClient(builder = get())
        }

        // Each service gets its own Retrofit and OkHttpClient. They differ only in base URL; the
        // shared Gson, interceptors and scoped client are the same.
        scoped<BookerV4MerchantApi> {
            provideBookerV4Api(
                provideRetrofit(
                    context = androidContext(),
                    okHttpClient = get(),
                    gson = get<Gson>(),
                    baseUrl = get(named(V4_MERCHANT_BASE_URL)),
                    interceptors = get<ArrayList<Interceptor>>(named("retrofitInterceptors"))
                )
            )
        }

        scoped<BookerV5Api> {
            provideBookerV5Api(
                provideRetrofit(
                    context = androidContext(),
                    okHttpClient = get(),
                    gson = get<Gson>(),
                    baseUrl = get(named(V5_BASE_URL)),
                    interceptors = get<ArrayList<Interceptor>>(named("retrofitInterceptors"))
                )
            )
        }

        scoped<BookerBPSApi> {
            provideBookerBpsApi(
                provideRetrofit(
                    context = androidContext(),
                    okHttpClient = get(),
                    gson = get<Gson>(),
                    baseUrl = get(named(BPS_BASE_URL)),
                    interceptors = get<ArrayList<Interceptor>>(named("retrofitInterceptors"))
                )
            )
        }

        scoped<BookerAuthApi> {
            provideAuthApi(
                provideRetrofit(
                    context = androidContext(),
                    okHttpClient = get(),
                    gson = get<Gson>(),
                    baseUrl = get(named(AUTH_BASE_URL)),
                    interceptors = get<ArrayList<Interceptor>>(named("retrofitInterceptors"))
                )
            )
        }

        scoped<BookerCRMApi> {
            provideBookerCRMApi(
                provideRetrofit(
                    context = androidContext(),
                    okHttpClient = get(),
                    gson = get<Gson>(),
                    baseUrl = get(named(CRM_BASE_URL)),
                    interceptors = get<ArrayList<Interceptor>>(named("retrofitInterceptors"))
                )
            )
        }

        scoped<BookerV4InternalApi> {
            provideBookerV4InternalApi(
                provideRetrofit(
                    context = androidContext(),
                    okHttpClient = get(),
                    gson = get<Gson>(),
                    baseUrl = get(named(V4_INTERNAL_BASE_URL)),
                    interceptors = get<ArrayList<Interceptor>>(named("retrofitInterceptors"))
                )
            )
        }

        // The MindBody base URL is read straight from the environment rather than through a named
        // base-URL single.
        scoped<MindBodyApi> {
            provideMindBodyApi(
                provideRetrofit(
                    context = androidContext(),
                    okHttpClient = get(),
                    gson = get<Gson>(),
                    baseUrl = get<EnvironmentSettings>().mindBodyBaseUrl,
                    interceptors = get<ArrayList<Interceptor>>(named("retrofitInterceptors"))
                )
            )
        }
    }
}

/**
 * Plain function aliases over the token properties for callers that use getter/setter calls.
 */
fun setAccessToken(value: String?) {
    accessToken = value
}

fun getAccessToken(): String? = accessToken

fun setRefreshToken(value: String?) {
    refreshToken = value
}

fun getRefreshToken(): String? = refreshToken

internal fun provideOkHttpBuilder(): OkHttpClient.Builder = OkHttpClient.Builder()

/**
 * The key provider is called on every request, so it reflects the EnvironmentSettings captured
 * when the interceptor was created. addHeader appends, so an existing header of the same name
 * stays alongside the new one.
 */
internal fun provideApimInterceptor(
    environment: EnvironmentSettings,
    apimKeyProvider: (EnvironmentSettings) -> String
): Interceptor =
    Interceptor { chain ->
        chain.request().newBuilder()
            .addHeader("Ocp-Apim-Subscription-Key", apimKeyProvider(environment))
            .build()
            .let {
                chain.proceed(it)
            }
    }

/**
 * Mutates and builds the given builder, applying the 30-second limit separately to connect, read
 * and write.
 */
fun provideOkHttpClient(builder: OkHttpClient.Builder): OkHttpClient =
    builder
        .apply {
            writeTimeout(REQUEST_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            readTimeout(REQUEST_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            connectTimeout(REQUEST_TIMEOUT_SECONDS, TimeUnit.SECONDS)

            followRedirects(true)
        }
        .build()

/**
 * The request body is captured as text before proceeding, because the retry path may need to
 * rewrite the access_token inside it.
 */
fun tokenInterceptor(gson: Gson): Interceptor =
    Interceptor { chain ->

        val bodyString: String? = bodyToString(chain.request().newBuilder().build())

        val response: Response = chain.proceed(chain.request())

        // string() consumes the body. That is why every path that returns this response rebuilds a
        // body from responseBodyString.
        val responseBodyString = response.body?.string()
        val bookerResponse = if (response.code != HTTP_FORBIDDEN) {
            try {
                // Malformed JSON is treated as a non-envelope response and returned unchanged.
                gson.fromJson(responseBodyString, BookerResponse::class.java)
            } catch (e: JsonSyntaxException) {
                null
            }
        } else {
            null
        }

        // Only an explicit isSuccess of false counts as a failure; a successful or unparsed
        // response goes straight to the final when.
        if (bookerResponse != null && bookerResponse.isSuccess == false) {
            val errorCode = bookerResponse.errorCode
            // Error code 1000: fetch a new token and retry the request with it
            if (errorCode?.toInt() == 1000) {
                // runBlocking holds the OkHttp calling thread until fetchToken completes.
                val newAccessToken = runBlocking { fetchToken() }

                if (newAccessToken != null) {
                    // For a GET, every access_token query parameter is dropped and one new one is
                    // appended. For example, ?access_token=old&x=1 becomes ?x=1&access_token=new.
                    // Other methods keep their URL as sent.
                    val url = if (chain.request().method == "GET") {
                        chain.request()
                            .url
                            .newBuilder()
                            .removeAllQueryParameters("access_token")
                            .addQueryParameter("access_token", newAccessToken)
                            .build()
                    } else {
                        chain.request().url
                    }

                    // Swap the access token inside a JSON request body
                    val body = try {
                        // Throws for a null, empty or non-object body and falls back to the
                        // original body text. The field is replaced only when the original body
                        // already had a non-blank access_token.
                        val json = JSONObject(bodyString)
                        // optString returns an empty string for a missing key. A body such as
                        // {"id":5} therefore passes through unchanged, while
                        // {"access_token":"old","id":5} gets the new token.
                        val oldAccessToken = json.optString("access_token")
                        if (!oldAccessToken.isNullOrBlank()) {
                            json.remove("access_token")
                            json.put("access_token", newAccessToken)
                        }
                        json.toString()
                    } catch (e: Exception) {
                        bodyString ?: ""
                    }

                    // The retry's response is returned directly, without envelope parsing. A
                    // second error 1000 does not trigger another retry, and a failure in the retry
                    // is not converted into an IOException.
                    return@Interceptor chain.request().newBuilder()
                        .url(url)
                        .apply {
                            // header() replaces the value. The Bearer header is rewritten only
                            // when the original request carried Authorization at all.
                            if (chain.request().header("Authorization") != null) {
                                header("Authorization", "Bearer $newAccessToken")
                            }
                            if (chain.request().method == "PUT") {
                                // OkHttp requires a body for PUT, POST and PATCH, so body is
                                // non-null here. After a parse failure, the retry resends the
                                // original body with the original content type.
                                put(RequestBody.create(chain.request().body!!.contentType(), body))
                            }

                            // As with PUT, POST and PATCH resend the rewritten body text with the
                            // original content type. Requests with other methods keep their
                            // original body from newBuilder().
                            if (chain.request().method == "POST") {
                                post(RequestBody.create(chain.request().body!!.contentType(), body))
                            }

                            if (chain.request().method == "PATCH") {
                                patch(RequestBody.create(chain.request().body!!.contentType(), body))
                            }
                        }
                        .build()
                        .let {
                            chain.proceed(it)
                        }
                } else {
                    // When no new token is available, the original failure response is returned as
                    // is, with its consumed body restored, and no exception is raised.
                    return@Interceptor response.newBuilder()
                        .body(ResponseBody.create(response.body?.contentType(), responseBodyString!!))
                        .build()
                }
            }
        }

        when {
            // Reached by any failure envelope whose code is not 1000. The IOException propagates
            // through OkHttp and Retrofit to the caller as a failed call.
            bookerResponse != null && bookerResponse.isSuccess == false -> {
                throw IOException(
                    VolleyErrorExtended(
                        bookerResponse.errorCode!!,
                        bookerResponse.errorMessage,
                        bookerResponse.argumentErrors
                    )
                )
            }

            else -> response.newBuilder()
                .body(ResponseBody.create(response.body?.contentType(), responseBodyString!!))
                .build()
        }
    }


// Method to convert RequestBody to String
fun bodyToString(request: Request): String? {
        // Returns an empty string when the request has no body, and null if writing the body
        // throws.
        return try {
            val copy: Request = request.newBuilder().build()
            val buffer = Buffer()
            if (copy.body == null) {
                Log.d("AppNetwork", "Request body is null for ${copy.url}")
            } else {
                copy.body!!.writeTo(buffer)
            }
            // readUtf8 drains the buffer; for a null body the buffer is empty, so the result is
            // "".
            buffer.readUtf8()
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }


internal fun provideRetrofit(
    context: Context,
    okHttpClient: OkHttpClient,
    gson: Gson? = Gson(),
    baseUrl: String,
    interceptors: List<Interceptor>? = null
): Retrofit {
    // Each provideRetrofit call creates its own collector, so each service records its calls
    // separately and keeps them for one day.
    val collector = ChuckerCollector(context, retentionPeriod = Period.ONE_DAY)
    return Retrofit.Builder()
        .addConverterFactory(GsonConverterFactory.create(gson))
        .baseUrl(baseUrl)
        .client(
            okHttpClient.newBuilder().apply {
                // Application interceptors run in the order added, so Chucker is innermost. It
                // records each network exchange, including a token retry, before tokenInterceptor
                // parses or throws.
                interceptors?.forEach { addInterceptor(it) }
                addInterceptor(
                    ChuckerInterceptor.Builder(context)
                        .collector(collector)
                        .redactHeaders("Auth-Token", "Bearer", "Authorization")
                        .build()
                )
            }.build()
        )
        .build()
}

fun provideAuthApi(retrofit: Retrofit): BookerAuthApi = retrofit.create(BookerAuthApi::class.java)

fun provideBookerV4Api(retrofit: Retrofit): BookerV4MerchantApi = retrofit.create(BookerV4MerchantApi::class.java)

fun provideBookerV5Api(retrofit: Retrofit): BookerV5Api = retrofit.create(BookerV5Api::class.java)

fun provideBookerBpsApi(retrofit: Retrofit): BookerBPSApi = retrofit.create(BookerBPSApi::class.java)

fun provideBookerCRMApi(retrofit: Retrofit): BookerCRMApi = retrofit.create(BookerCRMApi::class.java)

fun provideBookerV4InternalApi(retrofit: Retrofit): BookerV4InternalApi =
    retrofit.create(BookerV4InternalApi::class.java)

fun provideMindBodyApi(retrofit: Retrofit): MindBodyApi =
    retrofit.create(MindBodyApi::class.java)

/**
 * The integer stored under ENVIRONMENT_PREFS selects the entry, and 0 is used when nothing has
 * been stored.
 */
fun provideEnvironment(context: Context): EnvironmentSettings? {
    val sharedPreferences: SharedPreferences = context.getSharedPreferences("DEBUG_PREFS", Context.MODE_PRIVATE)
    return LocalConfig.getInstance().environmentSettings[sharedPreferences.getInt("ENVIRONMENT_PREFS", 0)]
}

/**
 * The concatenation must end in "/", or Retrofit's baseUrl rejects it with
 * IllegalArgumentException. The same holds for BPS and CRM.
 */
fun provideV5BaseUrl(environment: EnvironmentSettings): String =
    environment.url + environment.v5baseUrl

fun provideBpsBaseUrl(environment: EnvironmentSettings): String =
    environment.url + environment.bpsBaseUrl

/**
 * UPPER_CAMEL_CASE maps a Kotlin field such as errorCode to the JSON key ErrorCode for every model
 * this Gson reads or writes. DateTime and BookerBlob each get a separate serializer and
 * deserializer registration.
 */
fun provideGson(): Gson? = GsonBuilder()
    .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
    .registerTypeAdapter(DateTime::class.java, JsonToBooker.DateTimeDeserializer())
    .registerTypeAdapter(DateTime::class.java, JsonToBooker.DateTimeSerializer())
    .registerTypeAdapter(BookerBlob::class.java, JsonToBooker.BookerBlobSerializer())
    .registerTypeAdapter(BPSPhone::class.java, MobilePhoneDeserializer())
    .registerTypeAdapter(BookerBlob::class.java, JsonToBooker.BookerBlobDeserializer())
    .registerTypeAdapter(Appointment.Gender::class.java, JsonToBooker.GenderDeserializer())
    .create()

/**
 * The auth, V4 merchant and V4 internal URLs are used exactly as stored, with no prefix from
 * environment.url.
 */
fun provideAuthBaseUrl(environment: EnvironmentSettings): String =
    environment.authUrl

fun provideV4MerchantBaseUrl(environment: EnvironmentSettings): String =
    environment.baseURL

fun provideV4InternalBaseUrl(environment: EnvironmentSettings): String =
    environment.internalApi

fun provideCrmBaseUrl(environment: EnvironmentSettings): String =
    environment.url + environment.geCrmBaseUrl()

fun provideMerchantApimKey(environment: EnvironmentSettings): String =
    environment.merchantApimKey

/**
 * Used for connect, read and write timeouts alike.
 */
private const val REQUEST_TIMEOUT_SECONDS = 30L
