/*
 * Handles a tap on one option of the photo-source dialog. If READ_EXTERNAL_STORAGE is not yet
 * granted, it requests it; otherwise it opens the camera or the gallery through the fragment. The
 * dialog is dismissed in every case.
 */
package com.elterix.android.customer.Info

import android.content.pm.PackageManager
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.elterix.android.orders.posDesignFlow.payment.CAMERA_STORAGE_PERMISSION_CODE
import com.elterix.android.orders.posDesignFlow.payment.PHOTO_LIBRARY_STORAGE_PERMISSION_CODE

class StoragePermissionClickListener(
    private val fragment: CustomerProfileInfoFragment,
    private val dialog: AlertDialog,
    private val requestCode: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (requestCode) {
            // requestCode 0 is the camera choice. The permission result comes back to the fragment
            // with CAMERA_STORAGE_PERMISSION_CODE, so the camera opens on this tap only when the
            // permission is already held.
            0 -> {
                if (ContextCompat.checkSelfPermission(fragment.requireActivity(), "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                    fragment.requestPermissions(
                        arrayOf<String>("android.permission.READ_EXTERNAL_STORAGE"),
                        CAMERA_STORAGE_PERMISSION_CODE
                    )
                } else {
                    fragment.openCamera()
                }
                dialog.dismiss()
            }
            else -> {
                if (ContextCompat.checkSelfPermission(fragment.requireActivity(), "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                    fragment.requestPermissions(
                        arrayOf<String>("android.permission.READ_EXTERNAL_STORAGE"),
                        PHOTO_LIBRARY_STORAGE_PERMISSION_CODE
                    )
                } else {
                    fragment.openGallery()
                }
                dialog.dismiss()
            }
        }
    }
}
