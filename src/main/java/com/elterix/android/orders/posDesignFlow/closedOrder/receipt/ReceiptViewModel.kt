/*
 * Keeps a receipt email address in sync with the shared order's customer, validates it, and sends
 * the receipt through the repository. The order source feeds email, and each email change reruns
 * validation into isValidEmail and emailError. sendEmail reports progress on emailProgress:
 * LOADING, then LOADED with the returned order, or FAILED with a message and the throwable.
 * Sending reads the current order and email values, so both must be set first.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.receipt

import android.util.Patterns
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.volley.VolleyError
import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.FeatureSettings
import com.elterix.android.bookerobject.VolleyErrorExtended
import com.elterix.android.orders.posDesignFlow.payment.isV2
import com.elterix.bookerandroid.R
import network.NetworkResult
import livedata.OrderLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class ReceiptViewModel: ViewModel(), KoinComponent {
    val order = OrderLiveData
    val email = MediatorLiveData<String?>()
    val emailError = MutableLiveData<Int>()
    val isValidEmail = MediatorLiveData<Boolean>()
    var emailProgress = MediatorLiveData<NetworkResult<Any?>>()

    var scope = CoroutineScope(Dispatchers.IO)

    internal val repository: BookerRepository = get()

    init{
        email.addSource(order) {
            // fill email from the order's customer
            if (it != null) {
                email.postValue(it.customer?.email)
            }
        }

        isValidEmail.addSource(email) {
            validateEmail()
        }
    }

    /**
     * Prefers the first argument error of a VolleyErrorExtended over its message. A null message
     * returns the generic text first, even when argument errors exist.
     */
    private fun getErrorMessage(error: VolleyError): String {
        if (error.message == null)
            return "Something went wrong"

        return if (error is VolleyErrorExtended && error.getArgumentError(0) != null)
            error.getArgumentError(0)!!
        else
            error.message!!
    }

    /**
     * Null or empty addresses fail before the pattern is tried. emailError is set only on failure
     * and never cleared here, so observers should gate on isValidEmail.
     */
    private fun validateEmail() {
        val valid = !email.value.isNullOrEmpty() && Patterns.EMAIL_ADDRESS.matcher(email.value!!).matches()

        if (!valid)
            emailError.setValue(R.string.invalid_email_error)

        isValidEmail.setValue(valid)
    }

    fun sendEmail() {
        val liveData = emailProgress
        val scope = CoroutineScope(Dispatchers.IO)

        // fire network request, updating the progress live data as needed
        liveData.postValue(NetworkResult(NetworkState.LOADING, null, null, null))
        // The request runs on the IO dispatcher, so results are posted rather than set.
        scope.launch {
            try {
                val featureSettings = FeatureSettings.getLocationFeatureSettings()
                val response = if (featureSettings.isV2()) {
                    // A null order or email throws here and ends in FAILED.
                    repository.sendOrderReceiptEmailV2(order.value!!.id, email.value!!)
                } else {
                    repository.sendOrderReceiptEmailV1(order.value!!.id, email.value!!)
                }

                val checked: Any = response!!

                if (checked is BookerResult && !checked.isSuccess()) {
                    // Wrapping the error as the cause lets the catch block route it through
                    // getErrorMessage.
                    throw Throwable(VolleyErrorExtended(checked.errorCode, checked.errorMessage, checked.argumentErrors))
                }
                val result: Any = response.order!!

                liveData.postValue(NetworkResult(NetworkState.LOADED, result, null, null))
            }
            catch(throwable: Throwable) {
                throwable.printStackTrace()
                val cause = throwable.cause
                // Other failures, such as a null response, use the throwable's own message, which
                // may be null.
                val message = if (cause is VolleyError) getErrorMessage(cause) else throwable.message
                liveData.postValue(NetworkResult(NetworkState.FAILED, null, message, throwable))
            }
        }
    }
}
