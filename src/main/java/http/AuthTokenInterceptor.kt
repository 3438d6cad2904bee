package http

import com.elterix.android.api.BookerVolleyClient
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor of the Volley stack's OkHttp client: a request without an Authorization header
 * carries the session's access token as a bearer token.
 */
class AuthTokenInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val token = BookerVolleyClient.getAccessToken()
        if (token.isNullOrEmpty() || request.header("Authorization") != null) {
            return chain.proceed(request)
        }
        return chain.proceed(request.newBuilder().header("Authorization", "Bearer $token").build())
    }
}
