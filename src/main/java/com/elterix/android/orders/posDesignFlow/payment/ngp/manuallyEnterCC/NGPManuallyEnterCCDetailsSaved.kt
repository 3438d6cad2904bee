/*
 * Reads the card, the amount and the total from NGPViewModel, which is scoped to the
 * ngp_payment_navigation graph and shared across its screens. Each field is redrawn whenever its
 * LiveData emits. Pay only navigates to the processing screen and charges nothing here.
 */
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
 * The keyed card's details are kept: shows the card, the amount and the total (with tip) to be
 * charged; Pay goes on to processing.
 */
class NGPManuallyEnterCCDetailsSaved : Fragment() {

    private val ngpViewModel: NGPViewModel by navGraphViewModels(R.id.ngp_payment_navigation)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.ngp_manually_enter_cc_details_saved, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ngpViewModel.creditCard.observe(viewLifecycleOwner) { card ->
            val number = card.number ?: ""
            view.findViewById<TextView>(R.id.saved_card_number).text =
                getString(R.string.ngp_card_ending, number.takeLast(4))
            view.findViewById<TextView>(R.id.saved_card_name).text = card.nameOnCard
        }
        ngpViewModel.paymentAmount.observe(viewLifecycleOwner) {
            view.findViewById<TextView>(R.id.saved_payment_amount).text = it.toString()
        }
        ngpViewModel.paymentTotal.observe(viewLifecycleOwner) {
            view.findViewById<TextView>(R.id.saved_payment_total).text = it.toString()
        }
        // The card and amounts stay in the graph-scoped view model, where the processing screen
        // can read them.
        view.findViewById<View>(R.id.saved_pay_button).setOnClickListener {
            findNavController().navigate(
                NGPManuallyEnterCCDetailsSavedDirections.actionNGPManuallyEnterCCDetailsSavedToProcessPaymentFragment()
            )
        }
    }
}
