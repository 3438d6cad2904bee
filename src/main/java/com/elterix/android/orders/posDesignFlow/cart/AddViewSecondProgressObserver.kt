/*
 * Observes a cart request's results: each value is cast to NetworkResult and handed, with the
 * fragment and tag, to NetworkResourceHandler. After that, a finished request that carries an
 * error gets a "something went wrong" toast, using OrderCartItemsFragment for the activity and
 * text.
 */
package com.elterix.android.orders.posDesignFlow.cart

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.elterix.android.api.NetworkState
import com.elterix.android.bookerobject.Order
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.bookerandroid.R
import network.NetworkResourceHandler
import network.NetworkResult

class AddViewSecondProgressObserver<T>(
    private val fragment: Fragment,
    private val tag: String,
    private val orderCartItemsFragment: OrderCartItemsFragment
) :
    Observer<T> {
    override fun onChanged(onChanged: T) {
        // The cast is unchecked against T, so this observer must be attached only to LiveData that
        // emits NetworkResult values, or it throws here.
        val result = onChanged as NetworkResult<*>
        NetworkResourceHandler.handle(fragment, result, tag)
        var error = result.error
        val results = result.data
        var order: Order? = null
        try {
            val state = result.state
            // Only the finished states reach the toast check. A LOADED result whose error is
            // non-null still shows the toast, since the check looks at the error, not the state.
            if (state == NetworkState.LOADED || state == NetworkState.FAILED) {
                order = results as Order?
                if (error != null) {
                    Utils.showErrorToastMessage(
                        orderCartItemsFragment.requireActivity(),
                        orderCartItemsFragment.getString(R.string.something_went_wrong)
                    )
                }
            }
        } catch (e: Throwable) {
            // Anything thrown above is handled once more the same way
            order = results as Order?
            if (error != null) {
                Utils.showErrorToastMessage(
                    orderCartItemsFragment.requireActivity(),
                    orderCartItemsFragment.getString(R.string.something_went_wrong)
                )
            }
        }
    }
}
