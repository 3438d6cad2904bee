/*
 * Defers resolving POSViewModel until invoke is called. It can therefore serve as a lazy
 * initializer.
 */
package com.elterix.android.orders.posDesignFlow.barcode

import android.content.ComponentCallbacks

import com.elterix.android.orders.posDesignFlow.POSViewModel

import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class PosViewModelProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val owner: Function0<ViewModelOwner>,
    private val parameters: Function0<ParametersHolder>?
) : Function0<POSViewModel> {

    /**
     * Passes the stored qualifier, owner supplier and optional parameters to Koin's getViewModel,
     * which obtains the instance through the owner's store.
     */
    override fun invoke(): POSViewModel =
        callbacks.getViewModel(qualifier, POSViewModel::class, owner, parameters)
}
