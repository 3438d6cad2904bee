/*
 * Turns BookerApi's ApiResultCallback outcomes into coroutine resumptions and classifies API
 * errors. The callback helpers resume their continuation with the response on success; the handler
 * variant of wrappedCallBack leaves success to its handler. On failure they resume with a
 * Throwable from getCause, whose message comes from getErrorMessage and whose cause is the
 * VolleyError. Error checks on such a Throwable must therefore look at the cause, as
 * bookerApiErrorMessage does. getErrorMessage prefers the first API argument error over the plain
 * message, and the predicates and sanitizeErrorMessage read those messages.
 */
package com.elterix.android.api

import com.android.volley.VolleyError
import com.elterix.android.api.Responses.AddPaymentToOrderResult
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.api.Responses.CustomerResult
import com.elterix.android.api.Responses.GetOrderRefundTypesResult
import com.elterix.android.api.Responses.OrderResult
import com.elterix.android.api.Responses.SingleAppointmentResult
import com.elterix.android.bookerobject.Customer
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.VolleyErrorExtended
import network.NetworkResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Builds the Throwable that coroutine callers receive: the message from getErrorMessage and the
 * original VolleyError, possibly null, as the cause.
 */
fun getCause(error: VolleyError?) = Throwable(getErrorMessage(error), error)

/**
 * The continuation fails with the error's cause (its message as getErrorMessage gives it), not
 * the VolleyError itself.
 */
fun <T> resumeWithVolleyError(error: VolleyError?, continuation: Continuation<T>) {
    continuation.resumeWithException(getCause(error))
}

/**
 * Alias for resumeWithVolleyError.
 */
fun <T> resumeWithError(error: VolleyError?, continuation: Continuation<T>) = resumeWithVolleyError(error, continuation)

/**
 * Example: a VolleyErrorExtended whose argument error 0 is "Quantity must be positive" yields that
 * text even if its message differs. A null error or null message gives the generic fallback.
 * Argument error 0 is only consulted when the message is non-null.
 */
fun getErrorMessage(error: VolleyError?): String {
    return if (error?.message == null) {
        "Something went wrong"
    } else {
        // Prefer the first argument error reported by the API over the generic message
        (if (error is VolleyErrorExtended && error.getArgumentError(0) != null)
            error.getArgumentError(0)
        else
            error.message as String)!!
    }
}

/**
 * Success is handed to handler, which must itself resume the continuation; failure resumes it with
 * the getCause Throwable. T and V may differ, so the handler can map the response to the
 * continuation's type.
 */
fun <T : Any?, V : Any?> wrappedCallBack(continuation: Continuation<V>, handler: (T) -> Unit): ApiResultCallback<T> {
    return object : ApiResultCallback<T>() {
        override fun handleResponse(result: T) {
            handler(result)
        }

        override fun handleFailure(error: VolleyError?) {
            resumeWithVolleyError(error, continuation)
        }
    }
}

/**
 * Resumes with the response exactly as received, including null when T is nullable.
 */
fun <T> wrappedCallBack(continuation: Continuation<T>): ApiResultCallback<T> {
    return object : ApiResultCallback<T>() {
        override fun handleResponse(result: T) {
            continuation.resume(result)
        }

        override fun handleFailure(error: VolleyError?) {
            resumeWithVolleyError(error, continuation)
        }
    }
}

/**
 * JvmName keeps this extension from clashing with wrappedCallBack(Continuation) on the JVM, where
 * both would compile to a static method taking one Continuation.
 */
@JvmName("wrappedCallBackOf")
fun <T> Continuation<T>.wrappedCallBack(): ApiResultCallback<T> = wrappedCallBack(this)

/**
 * Wraps this error as a FAILED NetworkResult with no data, the getErrorMessage text and the error
 * itself.
 */
fun <T> VolleyError.handleError(): NetworkResult<T> {
    val msg = getErrorMessage(this)
    return NetworkResult(NetworkState.FAILED, null, msg, this)
}

/**
 * The typed handlers here resume with the non-null response, or one field of it, and fail through
 * resumeWithVolleyError.
 */
fun bookerResultHandler(it: Continuation<BookerResult>): ApiResultCallback<BookerResult> =
    object : ApiResultCallback<BookerResult>() {
        override fun handleResponse(result: BookerResult?) {
            it.resume(result!!)
        }

        override fun handleFailure(error: VolleyError?) {
            resumeWithVolleyError(error, it)
        }
    }

fun appointmentHandler(it: Continuation<SingleAppointmentResult>): ApiResultCallback<SingleAppointmentResult> =
    object : ApiResultCallback<SingleAppointmentResult>() {
        override fun handleResponse(result: SingleAppointmentResult?) {
            it.resume(result!!)
        }

        override fun handleFailure(error: VolleyError?) {
            resumeWithVolleyError(error, it)
        }
    }

/**
 * Resumes with only the Order of the OrderResult.
 */
fun orderHandler(it: Continuation<Order?>): ApiResultCallback<OrderResult> =
    object : ApiResultCallback<OrderResult>() {
        override fun handleResponse(result: OrderResult?) {
            it.resume(result!!.order)
        }

        override fun handleFailure(error: VolleyError?) {
            resumeWithVolleyError(error, it)
        }
    }

fun refundMethodsHandler(it: Continuation<GetOrderRefundTypesResult>): ApiResultCallback<GetOrderRefundTypesResult> =
    object : ApiResultCallback<GetOrderRefundTypesResult>() {
        override fun handleResponse(result: GetOrderRefundTypesResult?) {
            it.resume(result!!)
        }

        override fun handleFailure(error: VolleyError?) {
            resumeWithVolleyError(error, it)
        }
    }

fun addPaymentHandler(it: Continuation<AddPaymentToOrderResult>): ApiResultCallback<AddPaymentToOrderResult> =
    object : ApiResultCallback<AddPaymentToOrderResult>() {
        override fun handleResponse(result: AddPaymentToOrderResult?) {
            it.resume(result!!)
        }

        override fun handleFailure(error: VolleyError?) {
            resumeWithVolleyError(error, it)
        }
    }

/**
 * Resumes with only the Customer held by the CustomerResult.
 */
fun customerHandler(it: Continuation<Customer?>): ApiResultCallback<CustomerResult> =
    object : ApiResultCallback<CustomerResult>() {
        override fun handleResponse(result: CustomerResult?) {
            it.resume(result!!.result)
        }

        override fun handleFailure(error: VolleyError?) {
            resumeWithVolleyError(error, it)
        }
    }

/**
 * Checks only the first argument error of the error itself, not a wrapped cause; an argument name
 * of "Quantity" or a message of "Insufficient inventory" makes it true.
 */
fun isInventoryError(error: Throwable?): Boolean =
    error is VolleyErrorExtended && !error.argumentErrors.isNullOrEmpty() && error.argumentErrors.first().let {
        it.argumentName == "Quantity" || it.errorMessage == "Insufficient inventory"
    }

/**
 * True for an error whose own code equals INVALID_ORDER_STATE (21) or whose argument errors name
 * OrderID; anything else, including a Throwable that wraps such an error as its cause, is false.
 */
fun isOrderStateError(error: Throwable?): Boolean {
    return if (error is VolleyErrorExtended) {
        if (error.errorCode == BookerErrorCodes.INVALID_ORDER_STATE.code) {
            return true
        }
        else if (error.argumentErrors?.any { it.argumentName == "OrderID" } == true) {
            return true
        }
        else false
    }
    else false
}

/**
 * The message the API gave for a failed call (the error itself or its cause), or null when the
 * error did not come from the API.
 */
fun bookerApiErrorMessage(error: Throwable?): String? {
    // The cause branch matches Throwables built by getCause, which carry the VolleyError as their
    // cause.
    val volleyError = error as? VolleyErrorExtended ?: error?.cause as? VolleyErrorExtended
    return volleyError?.let { getErrorMessage(it) }
}

/**
 * The card processor refused or could not finish the payment ("Payment issue encountered").
 */
fun isPaymentIssueEncounteredError(error: Throwable?): Boolean =
    bookerApiErrorMessage(error)?.contains("payment issue", ignoreCase = true) == true

/**
 * The payment does not cover what the order requires ("… less than the total …").
 */
fun isPaymentAmountLessThanTotalError(error: Throwable?): Boolean =
    bookerApiErrorMessage(error)?.let { it.contains("less than", ignoreCase = true) && it.contains("total", ignoreCase = true) } == true

/**
 * The message as a toast shows it: markup removed and surrounding blanks trimmed.
 */
fun String.sanitizeErrorMessage(): String = replace(Regex("<[^>]*>"), "").trim()
