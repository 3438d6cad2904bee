/*
 * Supplies a Koin ViewModelOwner built from the given callbacks. The cast to ViewModelStoreOwner
 * throws if it does not hold, while the cast to h_2 gives null instead.
 */
package com.elterix.android.orders.posDesignFlow.barcode

import android.content.ComponentCallbacks

import androidx.lifecycle.ViewModelStoreOwner

import h4.h_2

import org.koin.androidx.viewmodel.ViewModelOwner

internal class BarcodeViewModelOwner(private val thisViewModel: ComponentCallbacks) :
    Function0<ViewModelOwner> {

    override fun invoke(): ViewModelOwner =
        ViewModelOwner.from(
            thisViewModel as ViewModelStoreOwner,
            thisViewModel as? h_2
        )
}
