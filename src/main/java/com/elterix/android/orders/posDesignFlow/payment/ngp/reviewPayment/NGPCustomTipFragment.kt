/*
 * Binds a single currency field two ways to the graph-shared tip. Edits write
 * NGPViewModel.paymentTip through CurrencyTextWatcher, and each view creation refills the field
 * from it. Proceed reads only paymentType to pick the next destination, so the tip travels to the
 * next screen through the shared view model alone.
 */
package com.elterix.android.orders.posDesignFlow.payment.ngp.reviewPayment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.elterix.android.bookerobject.Currency
import com.elterix.android.orders.CurrencyTextWatcher
import com.elterix.android.orders.posDesignFlow.payment.ngp.CreditCardEntryType
import com.elterix.android.orders.posDesignFlow.payment.ngp.NGPViewModel
import com.elterix.bookerandroid.R

/**
 * The custom tip of the review screen: the amount typed becomes the payment's tip, and Proceed goes
 * on to the reader (card present) or to processing.
 */
class NGPCustomTipFragment : Fragment() {

    /**
     * Scoped to ngp_payment_navigation, so the tip written here is the one the reader and
     * processing screens read.
     */
    val ngpViewModel: NGPViewModel by navGraphViewModels(R.id.ngp_payment_navigation)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.ngp_custom_tip_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tipField = view.findViewById<EditText>(R.id.custom_tip_edit_text)
        // The watcher is attached before setText, so the initial fill also passes through it.
        tipField.addTextChangedListener(CurrencyTextWatcher(tipField) { ngpViewModel.paymentTip.value = it })
        // Restores the tip when the view is recreated. With no tip set yet, the field starts from
        // Currency(0.0).
        tipField.setText((ngpViewModel.paymentTip.value ?: Currency(0.0)).toString())
        view.findViewById<Button>(R.id.proceed_button).setOnClickListener { proceedWithPayment() }
    }

    fun proceedWithPayment() {
        // Only READER goes to the reader screen. A null or any other type goes straight to
        // processing.
        if (ngpViewModel.paymentType.value == CreditCardEntryType.READER) {
            findNavController().navigate(NGPCustomTipFragmentDirections.actionNGPCustomTipFragmentToReaderPaymentFragment())
        } else {
            findNavController().navigate(NGPCustomTipFragmentDirections.actionNGPCustomTipFragmentToProcessPaymentFragment())
        }
    }
}
