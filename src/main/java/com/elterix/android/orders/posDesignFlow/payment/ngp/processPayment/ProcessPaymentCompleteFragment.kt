package com.elterix.android.orders.posDesignFlow.payment.ngp.processPayment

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
 * Card-present payments: the order is paid. Shows the amount charged; Done opens the closed order.
 * Back is disabled, as the payment can't be taken back from here.
 */
class ProcessPaymentCompleteFragment : Fragment() {

    private val ngpViewModel: NGPViewModel by navGraphViewModels(R.id.ngp_payment_navigation)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(this, ProcessPaymentCompleteFragmentOnBackPressedCallback())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.process_payment_complete_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ngpViewModel.paymentTotal.observe(viewLifecycleOwner) {
            view.findViewById<TextView>(R.id.process_payment_total).text = it?.toString()
        }
        view.findViewById<View>(R.id.process_payment_done).setOnClickListener {
            findNavController().navigate(
                ProcessPaymentCompleteFragmentDirections.actionProcessPaymentCompleteFragmentToClosedOrderFragment()
            )
        }
    }
}
