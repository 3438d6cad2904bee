/*
 * Runs each Volley request as one blocking OkHttp call. It copies the request's URL, headers, body
 * and method onto an OkHttp request and executes it with the request's timeout. It then returns
 * the status, headers and body stream as Volley's HttpResponse.
 */
package network

import com.android.volley.Request
import com.android.volley.toolbox.BaseHttpStack
import com.android.volley.toolbox.HttpResponse
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.concurrent.TimeUnit
import com.android.volley.Header as VolleyHeader

/**
 * Volley's HTTP stack over OkHttp, so that the app's Volley requests go through the same client
 * (and interceptors) as its Retrofit services.
 */
class OkHttpStack(private val client: OkHttpClient) : BaseHttpStack() {

    override fun executeRequest(request: Request<*>, additionalHeaders: Map<String, String>): HttpResponse {
        val timeout = request.timeoutMs.toLong()
        // A per-call client built with newBuilder shares the base client's interceptors and pools.
        // It applies this request's timeout to each phase: a 2500 ms request gets 2500 ms to
        // connect, read and write.
        val callClient = client.newBuilder()
            .connectTimeout(timeout, TimeUnit.MILLISECONDS)
            .readTimeout(timeout, TimeUnit.MILLISECONDS)
            .writeTimeout(timeout, TimeUnit.MILLISECONDS)
            .build()
        val builder = okhttp3.Request.Builder().url(request.url)
        for ((name, value) in request.headers) {
            builder.header(name, value)
        }
        // Added after the request's own headers through header(), so an additional header replaces
        // a request header with the same name.
        for ((name, value) in additionalHeaders) {
            builder.header(name, value)
        }
        val body: RequestBody? = request.body?.toRequestBody(request.bodyContentType.toMediaTypeOrNull())
        when (request.method) {
            Request.Method.GET -> builder.get()
            Request.Method.DELETE -> if (body != null) builder.delete(body) else builder.delete()
            // OkHttp rejects POST, PUT and PATCH without a body, so an empty body is sent when
            // Volley supplies none.
            Request.Method.POST -> builder.post(body ?: ByteArray(0).toRequestBody(null))
            Request.Method.PUT -> builder.put(body ?: ByteArray(0).toRequestBody(null))
            Request.Method.PATCH -> builder.patch(body ?: ByteArray(0).toRequestBody(null))
            Request.Method.HEAD -> builder.head()
            Request.Method.OPTIONS -> builder.method("OPTIONS", null)
            Request.Method.TRACE -> builder.method("TRACE", null)
            else -> builder.method("GET", null)
        }
        val response = callClient.newCall(builder.build()).execute()
        val headers = response.headers.map { VolleyHeader(it.first, it.second) }
        val responseBody = response.body
        return if (responseBody == null) {
            HttpResponse(response.code, headers)
        } else {
            // contentLength is -1 when the length is unknown; the stream stays open for Volley to
            // read.
            HttpResponse(response.code, headers, responseBody.contentLength().toInt(), responseBody.byteStream())
        }
    }
}
