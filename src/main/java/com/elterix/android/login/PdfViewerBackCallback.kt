package com.elterix.android.login

import androidx.activity.OnBackPressedCallback

/**
 * Back-gesture interceptor for the PDF viewer screen; closes the activity.
 */
internal class PdfViewerBackCallback(private val activity: BookerPdfViewerActivity) :
    OnBackPressedCallback(enabled = true) {
    /**
     * Finishing here replaces default back handling for as long as this callback stays enabled.
     */
    override fun handleOnBackPressed() {
        activity.finish()
    }
}
