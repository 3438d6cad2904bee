/*
 * Serves three LiveData streams of the profile photo fragment from one class, with observerID
 * choosing how each value is read. ID 0 takes customer-detail network results, ID 1 takes a
 * Boolean crop flag, and other IDs take results of a photo change. Both kinds of network result
 * drive one progress dialog tagged "CustomerProfilePhotoFragment": it is shown on LOADING and
 * hidden on LOADED or FAILED, and a toast shows the server message or a generic string on failure.
 * A loaded customer is stored in `photoViewModel.detailsLiveData` and its photos are wrapped in a
 * new adapter in `calendarHelper`. The dialog listeners then read photos from that adapter by
 * position.
 */
package com.elterix.android.customer.photos

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.lifecycle.Observer
import com.elterix.android.api.NetworkState
import com.elterix.android.attribution.ItemClickDispatcher
import com.elterix.android.bookerobject.Customer
import com.elterix.android.calendar.CalendarListAdapter
import com.elterix.android.customer.CrmChildPresenterImpl
import com.elterix.android.customer.Info.CustomerProfileInfoViewModel
import com.elterix.android.orders.ProgressDialogFragment
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.android.orders.posDesignFlow.payment.ACTION_CROP
import com.elterix.android.orders.posDesignFlow.payment.CROP_PHOTO
import com.elterix.android.orders.posDesignFlow.payment.IMAGE_TYPE
import com.elterix.android.orders.posDesignFlow.payment.INTENT_EXTRA_ASPECTX
import com.elterix.android.orders.posDesignFlow.payment.INTENT_EXTRA_ASPECTY
import com.elterix.android.orders.posDesignFlow.payment.INTENT_EXTRA_CROP
import com.elterix.android.orders.posDesignFlow.payment.INTENT_EXTRA_OUTPUTX
import com.elterix.android.orders.posDesignFlow.payment.INTENT_EXTRA_OUTPUTY
import com.elterix.android.orders.posDesignFlow.payment.INTENT_EXTRA_RETURN_DATA
import com.elterix.bookerandroid.R
import network.NetworkResult

class CustomerProfilePhotoObserver(
    private val fragment: CustomerProfilePhotoFragment,
    private val observerID: Int
) : Observer<Any?> {
    /**
     * The value arrives as Any?, so each branch casts it to the type its stream carries, and
     * pairing an ID with the wrong stream throws ClassCastException.
     */
    override fun onChanged(value: Any?) {
        when (observerID) {
            // customer details loaded
            0 -> {
                // A null value gives a null state, which falls through to the empty else branch
                // and changes nothing.
                val networkResult = value as NetworkResult<*>?
                when (networkResult?.state) {
                    // `supportFragmentManager!!` throws if the fragment is no longer attached to
                    // an activity.
                    NetworkState.LOADING ->
                        ProgressDialogFragment.showDialog(
                            fragment.activity?.supportFragmentManager!!,
                            "CustomerProfilePhotoFragment"
                        )

                    NetworkState.LOADED -> {
                        ProgressDialogFragment.hide("CustomerProfilePhotoFragment")
                        // The customer is stored first because every later step in this branch
                        // reads it back from `detailsLiveData`.
                        fragment.photoViewModel!!.detailsLiveData.setValue(networkResult!!.data as Customer?)
                        if (fragment.parentListener != null) {
                            // The parent refreshes customer info only when the details screen is
                            // closed and `isCropping` is true. `isCropping` must be non-null here
                            // or `!!` throws.
                            val parentPresenter = fragment.parentListener as CrmChildPresenterImpl?
                            if (!parentPresenter!!.isPhotoDetailsOpen) {
                                if (fragment.isCropping!!) {
                                    (fragment.parentListener as CrmChildPresenterImpl?)!!.refreshCustomerInfo(false)
                                }
                            }
                        }
                        // The "no photos" view is shown when the photo list is null or has size 0.
                        // A list with photos leaves its visibility as it was.
                        if (fragment.photoViewModel!!.detailsLiveData.getValue() != null) {
                            if ((fragment.photoViewModel!!.detailsLiveData.getValue()!! as Customer).getPhotos() != null) {
                                if ((fragment.photoViewModel!!.detailsLiveData.getValue()!! as Customer).getPhotos().size == 0) {
                                    fragment.binding!!.noPhotos.visibility = View.VISIBLE
                                }
                            } else {
                                fragment.binding!!.noPhotos.visibility = View.VISIBLE
                            }
                            // A new adapter is built on every LOADED result, so the list always
                            // reflects the latest customer stored above.
                            val photos = (fragment.photoViewModel!!.detailsLiveData.getValue()!! as Customer).getPhotos()
                            fragment.calendarHelper = CalendarListAdapter(
                                fragment.requireContext(),
                                photos as MutableList<Any?>
                            )
                        }
                        // The adapter is assigned even when `detailsLiveData` is null, in which
                        // case `calendarHelper` keeps whatever it held before.
                        fragment.binding!!.customerPhotosList.adapter = fragment.calendarHelper
                        fragment.binding!!.customerPhotosList
                            .onItemClickListener = ItemClickDispatcher(fragment, 7)
                    }

                    NetworkState.FAILED -> {
                        ProgressDialogFragment.hide("CustomerProfilePhotoFragment")
                        Utils.showErrorToastMessage(
                            fragment.requireActivity(),
                            networkResult!!.message ?: fragment.getString(R.string.something_went_wrong)
                        )
                    }

                    else -> {}
                }
            }

            // start cropping the picked image
            1 -> {
                // Only true starts a crop; false does nothing and null throws at `!!`.
                val shouldCrop = value as Boolean?
                if (shouldCrop!!) {
                    // The picked image's Uri must already be in `billingLiveData` before the flag
                    // is set to true.
                    val uri = fragment.photoViewModel!!.billingLiveData.getValue()!! as Uri
                    try {
                        // The intent asks for a 1:1 crop scaled to 280 by 280 with data returned.
                        // The "output" extra points back at the same Uri, and the result comes to
                        // the fragment's onActivityResult under CROP_PHOTO.
                        val intent = Intent(ACTION_CROP)
                        intent.setDataAndType(uri, IMAGE_TYPE)
                        intent.putExtra(INTENT_EXTRA_CROP, "true")
                        intent.putExtra(INTENT_EXTRA_ASPECTX, 1)
                        intent.putExtra(INTENT_EXTRA_ASPECTY, 1)
                        intent.putExtra(INTENT_EXTRA_OUTPUTX, 280)
                        intent.putExtra(INTENT_EXTRA_OUTPUTY, 280)
                        intent.putExtra(INTENT_EXTRA_RETURN_DATA, true)
                        intent.putExtra("output", uri)
                        fragment.startActivityForResult(intent, CROP_PHOTO)
                    } catch (e: ActivityNotFoundException) {
                        Utils.showErrorToastMessage(
                            fragment.requireActivity(),
                            fragment.getString(R.string.crop_not_supported)
                        )
                    }
                }
            }

            // photo change finished, reload the customer
            else -> {
                val networkResult = value as NetworkResult<*>?
                when (networkResult?.state) {
                    NetworkState.LOADING ->
                        ProgressDialogFragment.showDialog(
                            fragment.activity?.supportFragmentManager!!,
                            "CustomerProfilePhotoFragment"
                        )

                    // A successful change is followed by a reload of the customer by id. This
                    // requires `detailsLiveData` to hold a Customer, or the `!!` throws.
                    NetworkState.LOADED -> {
                        ProgressDialogFragment.hide("CustomerProfilePhotoFragment")
                        fragment.infoViewModel.loadCustomer(
                            (fragment.photoViewModel!!.detailsLiveData.getValue()!! as Customer).id
                        )
                    }

                    NetworkState.FAILED -> {
                        ProgressDialogFragment.hide("CustomerProfilePhotoFragment")
                        Utils.showErrorToastMessage(
                            fragment.requireActivity(),
                            networkResult!!.message ?: fragment.getString(R.string.something_went_wrong)
                        )
                    }

                    else -> {}
                }
            }
        }
    }
}
