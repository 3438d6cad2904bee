/*
 * Extensions that turn a failed identity HTTP response into readable text. The error body is
 * parsed as IdentityError, and then its error_description string is parsed again as JSON.
 */
package com.elterix.android.api.dto

import com.elterix.android.login.IdentityError
import com.elterix.android.login.IdentityErrorDescription
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import retrofit2.HttpException

// error_description holds a JSON object with the actual message
fun IdentityError.getErrorDescription(): String? {
    val errorDescription = this.error_description?.let {
        GsonInstrumentation.fromJson(Gson(), it, IdentityErrorDescription::class.java)
    }
    // Prefers the InvalidCredentials message and falls back to RequiresPasswordChange. The result
    // is null when both are absent or error_description is null.
    return errorDescription?.InvalidCredentials ?: errorDescription?.RequiresPasswordChange
}

val HttpException.identityError: IdentityError?
    get() = this.response()?.errorBody()?.let {
        // Yields null when there is no response or error body. string() reads the body stream,
        // which can be consumed only once, and malformed JSON makes Gson throw.
        GsonInstrumentation.fromJson(Gson(), it.string(), IdentityError::class.java)
    }
