/*
 * Forwards each detected barcode string to the fragment's onBarcodeDetected, so it can serve as
 * the analyzer's callback.
 */
package com.elterix.android.orders.posDesignFlow.barcode

internal class BarcodeScanningCallback(private val fragment: BarcodeScanningFragment) :
    Function1<String, Unit> {

    override fun invoke(barcode: String) {
        fragment.onBarcodeDetected(barcode)
    }
}
