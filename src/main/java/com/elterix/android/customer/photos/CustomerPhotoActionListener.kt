/*
 * Handles taps on the buttons of one photo's action dialog, with listenerID (fixed at
 * construction) choosing the action. ID 0 makes the photo at `position` the customer's image, ID 1
 * opens the photo's details through the parent presenter, and any other ID hands the photo URL to
 * an external viewer. Each branch looks the photo up in `fragment.calendarHelper` by `position`,
 * so the list adapter must already be built. Each branch closes the dialog after acting.
 */
package com.elterix.android.customer.photos

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.elterix.android.bookerobject.Customer
import com.elterix.android.customer.CrmChildPresenterImpl
import com.elterix.android.customer.Info.CustomerProfileInfoViewModel

class CustomerPhotoActionListener(private val fragment: CustomerProfilePhotoFragment, private val position: Int, private val alert: AlertDialog, private val listenerID: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (listenerID) {
            // use the photo as the customer's profile image
            0 -> {
                // The flag is set before the update starts because CustomerProfilePhotoObserver
                // reads `isCropping` on a LOADED customer result to decide whether to refresh the
                // parent's customer info.
                fragment.isCropping = true
                fragment.infoViewModel.updateCustomerImage(
                    (fragment.photoViewModel!!.detailsLiveData.getValue()!! as Customer),
                    (fragment.calendarHelper!!.getPhoto(position))!!.getiD(),
                    "",
                    "",
                    true
                )
                alert.dismiss()
            }

            // `parentListener` must be a CrmChildPresenterImpl or the cast throws; the fragment's
            // `selectedBitmap` is passed along with the photo.
            1 -> {
                (fragment.parentListener!! as CrmChildPresenterImpl).openPhotoDetails(
                    fragment.calendarHelper!!.getPhoto(position),
                    false, fragment.selectedBitmap
                )
                alert.dismiss()
            }

            // show the photo full screen
            else -> {
                val customerPhoto = fragment.calendarHelper!!.getPhoto(position)
                val photoURL = customerPhoto!!.url
                val photoURI = Uri.parse(photoURL)
                val photo_intent = Intent()
                photo_intent.action = Intent.ACTION_VIEW
                photo_intent.addCategory(Intent.CATEGORY_DEFAULT)
                photo_intent.setDataAndType(photoURI, "image/*")
                fragment.startActivity(photo_intent)
                alert.dismiss()
            }
        }
    }

}
