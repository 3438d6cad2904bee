package com.elterix.android.orders.posDesignFlow.payment.inlineTip

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.navGraphViewModels

import com.elterix.android.bookerobject.Currency
import com.elterix.android.orders.posDesignFlow.POSViewModel
import com.elterix.bookerandroid.R

/**
 * Base of the inline tip pickers shown inside the payment screens (R.id.inlineTipFragment).
 * Its view model is made from the shared POS order; the host screen hides it or listens for the
 * chosen tip.
 */
abstract class InlineTipFragment : Fragment() {
    val posViewModel: POSViewModel by navGraphViewModels(R.id.orders_navigation)
    val inlineTipViewModel: InlineTipViewModel by viewModels { InlineTipViewModelFactory(this) }

    fun setDisplayed(displayed: Boolean) {
        inlineTipViewModel.isDisplayed.value = displayed
    }

    fun setOnTipSelected(onTipSelected: (Currency?, Boolean) -> Unit) {
        inlineTipViewModel.tip.observe(this) { onTipSelected(it.tipAmount, it.isEditable) }
    }
}
