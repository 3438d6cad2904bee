/*
 * Receives camera frames through analyze, runs one barcode scan at a time, and passes the first
 * scanned value that passes a format check to onBarcodeDetected. The isProcessing flag links
 * analyze to the scan's completion listener. It is set before a scan starts and cleared on each
 * way out, so frames that arrive meanwhile are closed unread. release closes the scanner client
 * once analysis ends.
 */
package com.elterix.android.orders.posDesignFlow.barcode

import a0.d0_2
import a0.x0_2

import android.graphics.Matrix
import android.media.Image
import android.util.Size

import com.newrelic.agent.android.instrumentation.LogInstrumentation

import h9.g_2

import n9.c_2
import n9.d_2

class BarcodeAnalyzer(
    private val onBarcodeDetected: (String) -> Unit
) : d0_2 {

    private val TAG = "BarcodeAnalyzer"

    // Barcode scanner client with the default options
    private val scanner: j9.a_2 = (g_2.c().a(c_2::class.java) as c_2).a(d_2.f0)

    // Frames that arrive while a scan is still running are dropped
    private var isProcessing = false

    override fun getDefaultTargetResolution(): Size? {
        return null
    }

    override fun getTargetCoordinateSystem(): Int {
        return 0
    }

    override fun updateTransform(matrix: Matrix?) {

    }

    override fun analyze(imageProxy: x0_2) {
        // A scan is still running, so this frame is closed and skipped.
        if (isProcessing) {
            imageProxy.close()
            return
        }

        try {
            isProcessing = true
            val mediaImage: Image? = imageProxy.e0()
            if (mediaImage != null) {
                val image = o9.a_2.a(mediaImage, imageProxy.c0().c())

                (scanner as d_2).b(image)
                    .addOnSuccessListener { barcodes ->
                        processBarcodes(barcodes)
                    }
                    .addOnFailureListener { exception ->
                        LogInstrumentation.e(TAG, "Barcode scanning failed", exception)
                    }
                    .addOnCompleteListener {
                        // Runs after success and after failure, so the next frame is accepted and
                        // this one released only when the scan has ended.
                        isProcessing = false
                        imageProxy.close()
                    }
            } else {
                // There is no media image to scan, so the flag is cleared and the frame released
                // at once.
                isProcessing = false
                imageProxy.close()
            }
        } catch (e: Exception) {
            // Without this reset, a throw above would leave isProcessing true and block every
            // later frame.
            LogInstrumentation.e(TAG, "Error analyzing image", e)
            isProcessing = false
            imageProxy.close()
        }
    }

    /**
     * Stops at the first barcode whose value is non-null and valid, so at most one callback fires
     * per frame and an empty list fires none.
     */
    private fun processBarcodes(barcodes: List<l9.a_2>) {
        for (barcode in barcodes) {
            barcode.a.d()?.let { value ->
                if (isValidBarcode(value)) {
                    onBarcodeDetected(value)
                    return
                }
            }
        }
    }

    /**
     * Accepts 3 to 50 characters, each a letter, digit, '-', '.' or '_'. "AB-12" passes, "AB 12"
     * fails on the space and "A1" fails on length.
     */
    private fun isValidBarcode(value: String): Boolean {
        // Basic validation - you can customize this based on your needs
        return value.isNotBlank() &&
                value.length >= 3 &&
                value.length <= 50 &&
                value.all { it.isLetterOrDigit() || it in "-._" }
    }

    /**
     * Close errors are logged rather than thrown.
     */
    fun release() {
        try {
            (scanner as d_2).close()
        } catch (e: Exception) {
            LogInstrumentation.e(TAG, "Error closing barcode scanner", e)
        }
    }
}
