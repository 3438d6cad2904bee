/*
 * Feeds every Resource2 emission to ObserverHelper.handleProgress with the owning fragment and
 * tag. After that, the emission is checked for a settled state. When the state is LOADED or FAILED
 * and the resource carries an error, a generic something-went-wrong toast is shown through the
 * cart fragment's activity. The catch block repeats the same toast logic without the state check.
 */
package com.elterix.android.orders.posDesignFlow.cart

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.elterix.android.api.NetworkState
import com.elterix.android.bookerobject.Order
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.bookerandroid.R
import resource.ObserverHelper
import resource.Resource2

class AddViewProgressObserver2<T>(
    private val owner: Fragment,
    private val tag: String,
    private val cartFragment: OrderCartItemsFragment
) : Observer<Resource2<T>> {

    override fun onChanged(value: Resource2<T>) {

        // Progress handling runs before the state check, so it sees every state, not only settled
        // ones.
        ObserverHelper.handleProgress(owner, value, tag)

        val errorMessage = value.error
        val result = value.data
        try {
            // Any other state gets only the progress handling above and never shows a toast.
            if (value.state == NetworkState.LOADED || value.state == NetworkState.FAILED) {
                    val order = result as Order?
                    if (errorMessage != null) {
                        // requireActivity throws IllegalStateException when the cart fragment is
                        // not attached to an activity.
                        Utils.showErrorToastMessage(
                            cartFragment.requireActivity(),
                            cartFragment.getString(R.string.something_went_wrong)
                        )
                    }

            }
        } catch (e: Throwable) {
            // The catch path ignores the state, so any throw above still shows the toast whenever
            // the error is non-null.
            val order = result as Order?
            if (errorMessage != null) {
                Utils.showErrorToastMessage(
                    cartFragment.requireActivity(),
                    cartFragment.getString(R.string.something_went_wrong)
                )
            }
        }

    }

}
