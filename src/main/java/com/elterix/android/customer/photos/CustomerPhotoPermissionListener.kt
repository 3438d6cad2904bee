/*
 * Handles taps on the photo-source dialog: listenerID 0 leads to the camera and any other ID leads
 * to the gallery. Before either is opened, runtime permissions are checked with ContextCompat.
 * When a permission is missing, the fragment requests it under a request code and the camera or
 * gallery is not opened in that tap. Android then delivers the user's answer to the fragment's
 * permission callback keyed by that code. The dialog is dismissed right after the check or
 * request, before the user answers any prompt.
 */
package com.elterix.android.customer.photos

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.elterix.android.orders.posDesignFlow.payment.CAMERA_STORAGE_PERMISSION_CODE
import com.elterix.android.orders.posDesignFlow.payment.PHOTO_LIBRARY_STORAGE_PERMISSION_CODE

class CustomerPhotoPermissionListener(
    private val fragment: CustomerProfilePhotoFragment,
    private val alert: AlertDialog,
    private val listenerID: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (listenerID) {
            // take a picture with the camera
            0 -> {
                // Storage read access is checked first, and the camera permission is checked only
                // once it is granted, so the camera opens only when both are held.
                val ret = ContextCompat.checkSelfPermission(fragment.requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                if (ret != PackageManager.PERMISSION_GRANTED) {
                    fragment.requestPermissions(
                        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                        CAMERA_STORAGE_PERMISSION_CODE)
                } else {
                    if (ContextCompat.checkSelfPermission(fragment.requireActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        // Both permissions are requested together under the literal code 100
                        // rather than CAMERA_STORAGE_PERMISSION_CODE, so the fragment's callback
                        // sees different codes for the two missing-permission cases of the camera
                        // path.
                        fragment.requestPermissions(
                            arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE),
                            100)
                    } else {
                        fragment.openCamera()
                    }
                }
                alert.dismiss()
            }

            // pick a picture from the photo library
            else -> {
                // The gallery path needs only storage read access, requested under
                // PHOTO_LIBRARY_STORAGE_PERMISSION_CODE.
                if (ContextCompat.checkSelfPermission(fragment.requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    fragment.requestPermissions(
                        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                        PHOTO_LIBRARY_STORAGE_PERMISSION_CODE)
                } else {
                    fragment.openGallery()
                }
                alert.dismiss()
            }
        }
    }
}
