/*
 * Starts the payment as soon as its view exists and routes on the outcome. Three observers mirror
 * the entry type, amount and total of the graph-shared NGPViewModel into text views through static
 * companion handlers. A fourth watches paymentStatus. The status observer is attached before
 * applyPayment is called, so the result reaches it once the view is started. Navigation leaves
 * this screen for either the completed or the error destination.
 */
package com.elterix.android.orders.posDesignFlow.payment.ngp.processPayment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.elterix.android.api.NetworkState
import com.elterix.android.bookerobject.Currency
import com.elterix.android.orders.posDesignFlow.payment.ngp.CreditCardEntryType
import com.elterix.android.orders.posDesignFlow.payment.ngp.NGPViewModel
import com.elterix.bookerandroid.R

/**
 * Sends the payment (card on file, keyed card or the reader's charge) to the order and waits for
 * the answer: the completed screen on success, the error screen otherwise. Back is disabled.
 */
class ProcessPaymentFragment : Fragment() {

    /**
     * Scoped to ngp_payment_navigation, so type, amount, total and status are the ones set by the
     * earlier screens of this graph.
     */
    private val ngpViewModel: NGPViewModel by navGraphViewModels(R.id.ngp_payment_navigation)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.ngp_process_payment_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to the view lifecycle, so the callback is removed together with the view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, ProcessPaymentFragmentOnBackPressedCallback())
        ngpViewModel.paymentType.observe(viewLifecycleOwner) { onEntryTypeChanged(this, it) }
        ngpViewModel.paymentAmount.observe(viewLifecycleOwner) { onAmountChanged(this, it) }
        ngpViewModel.paymentTotal.observe(viewLifecycleOwner) { onTotalChanged(this, it) }
        // getContentIfNotHandled yields null for an event already handled, and the ?: return then
        // skips it. A status replayed to a new observer does not navigate again.
        ngpViewModel.paymentStatus.observe(viewLifecycleOwner) { event ->
            val result = event.getContentIfNotHandled() ?: return@observe
            // Only LOADED and FAILED leave this screen. LOADING or any other state keeps it
            // showing.
            when (result.status) {
                NetworkState.LOADED -> findNavController().navigate(
                    ProcessPaymentFragmentDirections.actionProcessPaymentFragmentToProcessPaymentComplededFragment()
                )
                // result.message becomes the error screen's argument and may be null.
                NetworkState.FAILED -> findNavController().navigate(
                    ProcessPaymentFragmentDirections.actionProcessPaymentFragmentToProcessErrorFragment(result.message)
                )
                else -> {}
            }
        }
        // Runs on every view creation, including a return to this destination through the back
        // stack, and each run calls applyPayment again.
        ngpViewModel.applyPayment()
    }

    /**
     * The handlers take the fragment explicitly and reach its views through fragment.view?.; a
     * call after the view is destroyed changes nothing.
     */
    companion object {
        @JvmStatic
        fun onEntryTypeChanged(fragment: ProcessPaymentFragment, type: CreditCardEntryType?) {
            // Any type other than READER, including null, shows the card-number label.
            fragment.view?.findViewById<TextView>(R.id.process_payment_type)?.setText(
                if (type == CreditCardEntryType.READER) R.string.card_reader_uc else R.string.card_number_ngp
            )
        }

        @JvmStatic
        fun onAmountChanged(fragment: ProcessPaymentFragment, amount: Currency?) {
            // A null amount sets null text, which leaves the label empty.
            fragment.view?.findViewById<TextView>(R.id.process_payment_amount)?.text = amount?.toString()
        }

        @JvmStatic
        fun onTotalChanged(fragment: ProcessPaymentFragment, total: Currency?) {
            // Same rule as the amount: a null total empties the label.
            fragment.view?.findViewById<TextView>(R.id.process_payment_total)?.text = total?.toString()
        }
    }
}
