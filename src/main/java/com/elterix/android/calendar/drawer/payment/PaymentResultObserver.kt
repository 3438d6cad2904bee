/*
 * Turns LiveData updates carrying a NetworkResult into calls to AppointmentPaymentFragment's bind
 * helpers. Every result first goes to NetworkResourceHandler.handle with the fragment and tag.
 * When the state is LOADED or FAILED, the data is cast to Order for index 0 or to Customer
 * otherwise. It is bound only if error is null.
 */
package com.elterix.android.calendar.drawer.payment

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

import com.elterix.android.api.NetworkState
import com.elterix.android.bookerobject.Customer
import com.elterix.android.bookerobject.Order

import network.NetworkResourceHandler
import network.NetworkResult

/*
Index 0 binds order results, any other index binds customer results
 */
class PaymentResultObserver(
        private val fragment: Fragment,
        private val tag: String,
        private val paymentFragment: AppointmentPaymentFragment,
        private val index: Int) : Observer<Any?> {

    /**
     * A LOADED or FAILED result with a null error must carry non-null data of the matching type,
     * because the !! on the order or customer throws otherwise.
     */
    fun onResult(baseResult: NetworkResult<*>) {
        when (index) {
            0 -> {
                NetworkResourceHandler.handle(fragment, baseResult, tag)

                val throwable: Throwable? = baseResult.error
                val data = baseResult.data

                // Captures throwable and data from the enclosing call, so each invocation binds
                // the result it was handed.
                fun extractOrder() {
                    val order = data as Order?
                    if (throwable == null) {
                        AppointmentPaymentFragment.bindSeries(paymentFragment, order!!)
                        AppointmentPaymentFragment.bindGiftCertificates(paymentFragment, order)
                    }
                }

                try {
                    val state = baseResult.state
                    // Any other state is passed only to NetworkResourceHandler and binds nothing.
                    if (state == NetworkState.LOADED || state == NetworkState.FAILED) {
                        extractOrder()
                    }
                } catch (e: Throwable) {
                    extractOrder()
                }
            }
            else -> {
                NetworkResourceHandler.handle(fragment, baseResult, tag)

                val throwable: Throwable? = baseResult.error
                val data = baseResult.data

                fun extractCustomer() {
                    val customer = data as Customer?
                    if (throwable == null) {
                        AppointmentPaymentFragment.bindCreditCards(paymentFragment, customer!!)
                        AppointmentPaymentFragment.bindMemberships(paymentFragment, customer)
                    }
                }

                try {
                    val state = baseResult.state
                    if (state == NetworkState.LOADED || state == NetworkState.FAILED) {
                        extractCustomer()
                    }
                } catch (e: Throwable) {
                    extractCustomer()
                }
            }
        }
    }

    override fun onChanged(any: Any?) {
        // Observer<Any?> lets one class serve both streams. The cast throws for any value that is
        // not a NetworkResult, including null.
        onResult(any as NetworkResult<*>)
    }
}
