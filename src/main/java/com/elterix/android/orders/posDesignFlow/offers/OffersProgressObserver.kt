package com.elterix.android.orders.posDesignFlow.offers

import android.util.Log
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController

import com.elterix.android.api.NetworkState
import com.elterix.android.bookerobject.Order
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.bookerandroid.R

import network.NetworkResourceHandler
import network.NetworkResult

/**
 * OffersProgressObserver which passes each result to the progress handler and, once loading
 * has finished, shows the matching toast or navigates up
 *
 * @param fragment - The fragment the progress is shown for
 * @param tag- Tag passed to the progress handler
 */
class OffersProgressObserver<T>(private val fragment: Fragment, private val tag: String,
                                private val offersFragment: OffersFragment) : Observer<NetworkResult<Any?>> {
	override fun onChanged(resources: NetworkResult<Any?>) {
		// Every state goes to the handler first; only LOADED and FAILED show a toast or navigate
		// below.
		NetworkResourceHandler.handle(fragment, resources, tag)

		val throwable = resources.error
		val data=resources.data
		try {
			when (resources.state) {
				NetworkState.LOADED, NetworkState.FAILED -> {
					val order = data as Order?
					if (throwable != null) { // error case
						Utils.showErrorToastMessage(
							offersFragment.requireActivity(), offersFragment.getString(R.string.something_went_wrong)
						)
					} else {
						// With no error, an item that already had a payment means the series was
						// added but not applied, so the user is told before leaving.
						if(offersFragment.args.offers.item.paymentItemID!=null) {
							Utils.showErrorToastMessage(
								offersFragment.requireActivity(), offersFragment.getString(R.string.series_not_auto_applied)
							)
						}
						offersFragment.findNavController().navigateUp()
					}
				}
				else -> {}
			}
		}catch (e:Throwable){
			// Any exception above is logged with its cause; the toast and navigation are not
			// repeated.
			Log.e(tag, "Failed to handle offers result in state ${resources.state}", e)
		}
	}
}
