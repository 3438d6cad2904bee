/*
 * Relays image-load callbacks from a BookerNetworkImageView to the fragment that owns it. Start
 * and error hand off to the fragment's own photo loading and error methods. Success hides the
 * loading indicator and overlay, removes the placeholder and shows the photo.
 */
package com.elterix.android.customer.Info

import android.view.View
import com.elterix.android.views.BookerNetworkImageView

class ProfileImageResponseObserver(private val fragment: CustomerProfileInfoFragment) :
    BookerNetworkImageView.ResponseObserver {

    override fun onError() {
        fragment.showPhotoError()
    }

    override fun onSuccess() {
        if (fragment.binding!!.loadingIndicator != null) {
            fragment.binding!!.loadingIndicator.visibility = View.INVISIBLE
        }
        if (fragment.binding!!.loadingOverlay != null) {
            fragment.binding!!.loadingOverlay.visibility = View.INVISIBLE
        }
        fragment.binding!!.placeholderView.visibility = View.GONE
        if (fragment.binding!!.profilePhoto != null) {
            fragment.binding!!.profilePhoto.visibility = View.VISIBLE
        }
    }


    override fun onEnd() {
    }

    override fun onStart() {
        fragment.showPhotoLoading()
    }
}
