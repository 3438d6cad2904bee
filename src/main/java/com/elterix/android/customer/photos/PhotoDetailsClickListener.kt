/*
 * Handles taps on the photo details screen, with listenerID choosing the action. ID 0 closes the
 * details through the parent presenter, and ID 1 opens the photo URL in an external image viewer.
 * ID 2 saves details for the photo already shown. Any other ID uploads `fragment.bitmap` for the
 * customer held in `fragment.viewModel.detailsLiveData`.
 */
package com.elterix.android.customer.photos

import android.content.Intent
import android.net.Uri
import android.view.View
import com.elterix.android.bookerobject.Customer
import com.elterix.android.customer.CrmChildPresenterImpl

class PhotoDetailsClickListener(private val fragment: PhotoDetailsFragment, private val listenerID: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (listenerID) {
            0 -> {
                (fragment.parentListener as CrmChildPresenterImpl?)!!.closePhotoDetails(false)
            }

            // show the photo full screen
            1 -> {
                val photoURI = Uri.parse(fragment.photo!!.url)
                val photoIntent = Intent()
                photoIntent.action = Intent.ACTION_VIEW
                photoIntent.addCategory(Intent.CATEGORY_DEFAULT)
                photoIntent.setDataAndType(photoURI, "image/*")
                fragment.startActivity(photoIntent)
            }

            2 -> {
                // The existing photo's id is used here; after a new upload, PhotoDetailsObserver
                // saves details with the id returned by the upload instead.
                fragment.saveDetails(fragment.photo!!.getiD())
            }

            // upload the new photo
            else -> {
                fragment.infoViewModel.uploadCustomerPhoto(
                    fragment.viewModel!!.detailsLiveData
                        .getValue()!! as Customer, fragment.bitmap!!, false
                )
            }
        }
    }

}
