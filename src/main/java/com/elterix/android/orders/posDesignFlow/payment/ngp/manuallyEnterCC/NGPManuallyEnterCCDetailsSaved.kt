package com.elterix.android.orders.posDesignFlow.payment.ngp.manuallyEnterCC

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.elterix.android.orders.posDesignFlow.payment.ngp.NGPViewModel
import com.elterix.bookerandroid.R

/**
 * Card-present payments, keyed card: the card entered on the previous screen (held in the shared
 * NGPViewModel) with the amount and total to charge; the button goes on to process the payment.
 */
class NGPManuallyEnterCCDetailsSaved : Fragment() {

    private val ngpViewModel: NGPViewModel by navGraphViewModels(R.id.ngp_payment_navigation)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.ngp_manually_enter_cc_details_saved, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ngpViewModel.creditCard.observe(viewLifecycleOwner) { card ->
            val number = card?.number.orEmpty()
            view.findViewById<TextView>(R.id.ngp_saved_card).text =
                "${card?.typeName.orEmpty()} *${number.takeLast(4)}"
        }
        ngpViewModel.paymentAmount.observe(viewLifecycleOwner) {
            view.findViewById<TextView>(R.id.ngp_saved_amount).text = it?.toString()
        }
        ngpViewModel.paymentTotal.observe(viewLifecycleOwner) {
            view.findViewById<TextView>(R.id.ngp_saved_total).text = it?.toString()
        }
        view.findViewById<View>(R.id.ngp_saved_process).setOnClickListener {
            findNavController().navigate(
                NGPManuallyEnterCCDetailsSavedDirections.actionNGPManuallyEnterCCDetailsSavedToProcessPaymentFragment()
            )
        }
    }
}
