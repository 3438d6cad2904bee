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
import com.elterix.android.bookerobject.Order
import com.elterix.android.orders.posDesignFlow.payment.ngp.CreditCardEntryType
import com.elterix.android.orders.posDesignFlow.payment.ngp.NGPViewModel
import com.elterix.bookerandroid.R
import common.Event
import network.NetworkResult

/**
 * Card-present payments, last step: applies the payment the earlier steps set up in the shared
 * NGPViewModel (card on file, keyed card or the reader's charge) and shows it while it runs. A
 * payment that closes the order goes on to the complete screen; one that leaves a balance goes back
 * to the payment methods; a failure goes to the error screen with the message. Back is disabled
 * while the payment runs.
 */
class ProcessPaymentFragment : Fragment() {

    private val ngpViewModel: NGPViewModel by navGraphViewModels(R.id.ngp_payment_navigation)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(this, ProcessPaymentFragmentOnBackPressedCallback())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.process_payment_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ngpViewModel.paymentType.observe(viewLifecycleOwner) { onEntryTypeChanged(this, it) }
        ngpViewModel.paymentAmount.observe(viewLifecycleOwner) { onAmountChanged(this, it) }
        ngpViewModel.paymentTotal.observe(viewLifecycleOwner) { onTotalChanged(this, it) }
        ngpViewModel.paymentStatus.observe(viewLifecycleOwner) { onEventReceived(this, it) }
        ngpViewModel.applyPayment()
    }

    companion object {
        @JvmStatic
        fun onEntryTypeChanged(fragment: ProcessPaymentFragment, type: CreditCardEntryType?) {
            fragment.view?.findViewById<TextView>(R.id.process_payment_type)?.text = type?.name
        }

        @JvmStatic
        fun onAmountChanged(fragment: ProcessPaymentFragment, amount: Currency?) {
            fragment.view?.findViewById<TextView>(R.id.process_payment_amount)?.text = amount?.toString()
        }

        @JvmStatic
        fun onTotalChanged(fragment: ProcessPaymentFragment, total: Currency?) {
            fragment.view?.findViewById<TextView>(R.id.process_payment_total)?.text = total?.toString()
        }

        @JvmStatic
        fun onEventReceived(fragment: ProcessPaymentFragment, event: Event<NetworkResult<Order?>>?) {
            val result = event?.getContentIfNotHandled() ?: return
            when (result.status) {
                NetworkState.LOADED -> {
                    val order = result.data
                    if (order != null && order.status.id.toInt() == 2) {
                        fragment.findNavController().navigate(
                            ProcessPaymentFragmentDirections.actionProcessPaymentFragmentToProcessPaymentComplededFragment()
                        )
                    } else {
                        fragment.findNavController().popBackStack(R.id.defaultPaymentFragment, false)
                    }
                }

                NetworkState.FAILED -> fragment.findNavController().navigate(
                    ProcessPaymentFragmentDirections.actionProcessPaymentFragmentToProcessErrorFragment(
                        result.message ?: fragment.getString(R.string.something_went_wrong)
                    )
                )

                else -> Unit
            }
        }
    }
}
