/*
 * Final screen of the payment flow. It reads two values from the NGPViewModel that the whole
 * payment graph shares: paymentTotal, which it renders into the amount label, and order, which it
 * checks when Next is tapped. The binding exists only while the view is alive. The back-press
 * callback and the observer are bound to the view lifecycle, so both go away with the view.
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
import com.elterix.android.orders.posDesignFlow.payment.ngp.NGPViewModel
import com.elterix.bookerandroid.R
import databinding.PaymentCompletedBinding

/**
 * The payment went through: shows the amount paid; Next opens the closed order when the payment
 * closed it, else goes back to the payment methods for the rest of the balance.
 */
class ProcessPaymentCompleteFragment : Fragment() {

    private var _binding: PaymentCompletedBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Reading it outside that window throws,
     * because _binding is null then.
     */
    private val binding get() = _binding!!
    /**
     * Same instance as the other ngp_payment_navigation screens, so total and order are those of
     * the payment just made. It lives until that graph leaves the back stack.
     */
    private val ngpViewModel: NGPViewModel by navGraphViewModels(R.id.ngp_payment_navigation)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = PaymentCompletedBinding.inflate(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, ProcessPaymentCompleteFragmentOnBackPressedCallback())
        // Re-rendered on every paymentTotal change while the view is alive.
        ngpViewModel.paymentTotal.observe(viewLifecycleOwner) {
            view.findViewById<TextView>(R.id.payment_amount_status_text).text =
                getString(R.string.ngp_payment_amount_paid, it.toString())
        }
        binding.next.setOnClickListener {
            val order = ngpViewModel.order.value
            // Only a loaded order with status id 2 opens the closed-order screen. A null order
            // takes the else branch.
            if (order != null && order.status.id.toInt() == 2) {
                findNavController().navigate(
                    ProcessPaymentCompleteFragmentDirections.actionProcessPaymentCompleteFragmentToClosedOrderFragment()
                )
            } else {
                // The inclusive pop removes the whole payment graph. That also clears the
                // NGPViewModel scoped to it, so the next payment starts from a new instance.
                findNavController().popBackStack(R.id.ngp_payment_navigation, true)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references while the fragment itself may stay on the back stack.
        _binding = null
    }
}
