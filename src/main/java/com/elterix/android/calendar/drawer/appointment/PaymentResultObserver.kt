/*
 * Handles the results of payment network requests for the payment page. Every result is first
 * passed to NetworkResourceHandler.handle with the host fragment and tag. Kind 0 expects a
 * BookerResult: on an error it shows a toast, otherwise it deactivates the payment logo and clears
 * displayPaymentLogo in the view model. Any other kind expects a Customer and, when there is no
 * error, applies that customer's preferred tip to the payment fragment.
 */
package com.elterix.android.calendar.drawer.appointment

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.Customer
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.bookerandroid.R
import network.NetworkResult
import network.NetworkResourceHandler

class PaymentResultObserver(
    private val hostFragment: Fragment,
    private val tag: String,
    private val paymentFragment: PaymentPageFragment,
    private val kind: Int
) : Observer<NetworkResult<*>?> {

    /**
     * Both kinds go through handleResult, which branches on kind again. A null result throws at
     * the double-bang.
     */
    override fun onChanged(t: NetworkResult<*>?) {
        when (kind) {
            0 -> handleResult(t!!)
            else -> handleResult(t!!)
        }
    }
    private fun handleResult(result: NetworkResult<*>){
        when(kind){
            0->{
                NetworkResourceHandler.handle(hostFragment, result, tag)
                val data = result.data
                val error = result.error
                try {
                    // Results still in progress are skipped; failed results still reach the error
                    // branch.
                    if (result.state == NetworkState.LOADED || result.state == NetworkState.FAILED) {
                        val mResult = data as BookerResult?
                        if (error != null) {
                            // Falls back to the tip-preference error string when the error has no
                            // message.
                            Utils.showErrorToastMessage(paymentFragment.requireActivity(), error.message ?: paymentFragment.getString(R.string.error_tip_preference))
                        } else {
                            paymentFragment.binding!!.paymentLogo.isActivated = false
                            paymentFragment.appointmentViewModel.displayPaymentLogo = false
                        }
                    }

                }catch (e:Throwable){
                    // The catch block repeats the same handling without the state check. Anything
                    // it throws in turn propagates to the caller.
                    val mResult = data as BookerResult?
                    if (error != null) {
                        Utils.showErrorToastMessage(paymentFragment.requireActivity(), error.message ?: paymentFragment.getString(R.string.error_tip_preference))
                    } else {
                        paymentFragment.binding!!.paymentLogo.isActivated = false
                        paymentFragment.appointmentViewModel.displayPaymentLogo = false
                    }
                }

            }
            else->{
                NetworkResourceHandler.handle(hostFragment, result, tag)
                val data = result.data
                val error = result.error
                try {
                    if (result.state == NetworkState.LOADED || result.state == NetworkState.FAILED) {
                        val mResult: Customer? = data as Customer?
                        if (error == null) {
                            // On success the data must be a non-null Customer, or the double-bang
                            // throws.
                            PaymentPageFragment.applyPreferredTip(paymentFragment, mResult!!)
                        }
                    }
                }catch (e:Throwable){
                    val mResult: Customer? = data as Customer?
                    if (error == null) {
                        PaymentPageFragment.applyPreferredTip(paymentFragment, mResult!!)
                    }
                }
            }
        }
    }

}
