/*
 * Turns network results on the photo details screen into UI steps. A progress dialog tagged
 * "PhotoDetailsFragment" is shown on LOADING and hidden on LOADED or FAILED. Failures show the
 * server message, or a generic string when there is none. A null result has a null state and is
 * ignored. On success, observerID 0 treats the result as a finished upload and saves details when
 * any were entered. Any other ID just closes the details screen.
 */
package com.elterix.android.customer.photos

import androidx.lifecycle.Observer
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.ImageUploadResult
import com.elterix.android.customer.CrmChildPresenterImpl
import com.elterix.android.orders.ProgressDialogFragment
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.bookerandroid.R
import network.NetworkResult

class PhotoDetailsObserver(private val fragment: PhotoDetailsFragment, private val observerID: Int) :
    Observer<NetworkResult<*>?> {
    override fun onChanged(networkResult: NetworkResult<*>?) {
        when (networkResult?.state) {
            NetworkState.LOADING ->
                ProgressDialogFragment.showDialog(
                    fragment.activity?.supportFragmentManager!!,
                    "PhotoDetailsFragment"
                )

            NetworkState.LOADED -> {
                ProgressDialogFragment.hide("PhotoDetailsFragment")
                // The details close without a save call when both the section and status values
                // are null or empty.
                if (observerID == 0) {
                    // photo uploaded: save its details unless there are none to save
                    if ((fragment.infoViewModel.sectionLiveData.getValue() as CharSequence?).isNullOrEmpty()
                        && (fragment.infoViewModel.statusLiveData.getValue() as CharSequence?).isNullOrEmpty()
                    ) {
                        (fragment.parentListener as CrmChildPresenterImpl?)!!.closePhotoDetails(
                            false
                        )
                    } else {
                        // The saved details attach to the newly uploaded photo, so `data` must be
                        // a non-null ImageUploadResult.
                        fragment.saveDetails((networkResult!!.data!! as ImageUploadResult).photoID)
                    }
                } else {
                    (fragment.parentListener as CrmChildPresenterImpl?)!!.closePhotoDetails(
                        false
                    )
                }
            }

            NetworkState.FAILED -> {
                ProgressDialogFragment.hide("PhotoDetailsFragment")
                Utils.showErrorToastMessage(
                    fragment.requireActivity(),
                    networkResult!!.message ?: fragment.getString(R.string.something_went_wrong)
                )
            }

            else -> {}
        }
    }
}
