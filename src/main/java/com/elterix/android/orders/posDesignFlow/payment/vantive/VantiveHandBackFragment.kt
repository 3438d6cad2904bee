/*
 * Shows the amount the customer agreed to, the charge plus any tip from the navigation arguments,
 * and a staff button that asks a view model scoped to this fragment to apply the payment. The
 * fragment then follows that view model's payment progress, which arrives wrapped in one-shot
 * events. A loaded result either opens the closed order or pops back to the payment picker, and a
 * failure ends in the shared POSViewModel or a toast. The order-level POSViewModel is shared
 * through the orders navigation graph, so it outlives this screen.
 */
package com.elterix.android.orders.posDesignFlow.payment.vantive

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import com.elterix.android.api.NetworkState
import com.elterix.android.api.isOrderStateError
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.Order
import com.elterix.android.orders.ProgressDialogFragment
import com.elterix.android.orders.posDesignFlow.POSViewModel
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.android.orders.posDesignFlow.payment.setDefaultBackNavigation
import com.elterix.bookerandroid.R
import common.Event
import network.NetworkResult

/**
 * The last step of a v1 card payment (swiped, keyed or on file): the customer has signed and chosen
 * a tip, and hands the device back. The staff member's tap applies the payment with its tip and
 * signature; a paid order opens as the closed order, otherwise the method picker shows again.
 */
class VantiveHandBackFragment : Fragment() {

    val args: VantiveHandBackFragmentArgs by navArgs()

    private val posViewModel: POSViewModel by navGraphViewModels(R.id.orders_navigation)
    /**
     * Scoped to this fragment, so the payment state is cleared when the fragment is destroyed; the
     * factory is handed the fragment itself.
     */
    private val vantivePaymentViewModel: VantivePaymentViewModel by viewModels {
        VantiveHandBackFragmentViewModelFactory(this)
    }

    override fun onAttach(context: android.content.Context) {
        super.onAttach(context)
        // Back handling is set up at attach time, before any view exists.
        setDefaultBackNavigation()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.vantive_hand_back_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val params = args.args
        // The tip is added to the charge, and a null tip counts as 0.0: a payment of 50.00 with a
        // 7.50 tip shows 57.50, and without a tip it shows 50.00.
        view.findViewById<TextView>(R.id.hand_back_amount).text =
            Currency(params.paymentAmount.amount + (params.tipAmount?.amount ?: 0.0)).toString()
        view.findViewById<View>(R.id.hand_back_continue_button).setOnClickListener {
            vantivePaymentViewModel.applyPayment()
        }
        // Observed on the view lifecycle, so a recreated view subscribes again; onHandBackEvent
        // passes on only content that the event has not yet handed out.
        vantivePaymentViewModel.paymentProgress.observe(viewLifecycleOwner) { onHandBackEvent(this, it) }
    }

    private fun onPaymentProgress(progress: NetworkResult<Any?>) {
        when (progress.state) {
            // The dialog is tagged with TAG so that the later hide(TAG) finds the same dialog.
            NetworkState.LOADING -> ProgressDialogFragment.showDialog(requireActivity().supportFragmentManager, TAG)
            NetworkState.LOADED -> {
                ProgressDialogFragment.hide(TAG)
                // status 2 is a closed order
                if ((progress.data as? Order)?.status?.id == 2L) {
                    findNavController().navigate(VantiveHandBackFragmentDirections.actionVantiveHandBackFragmentToClosedOrderNavigation())
                } else {
                    // With inclusive false, defaultPaymentFragment stays on the stack and becomes
                    // the top screen.
                    findNavController().popBackStack(R.id.defaultPaymentFragment, false)
                }
            }
            NetworkState.FAILED -> {
                ProgressDialogFragment.hide(TAG)
                // Order-state failures go to the shared POSViewModel; any other failure shows its
                // message, or a generic one when the message is null.
                if (isOrderStateError(progress.exception?.cause)) {
                    posViewModel.handleOrderStateError()
                } else {
                    Utils.showErrorToastMessage(requireActivity(), progress.message ?: getString(R.string.something_went_wrong))
                }
            }
            else -> {}
        }
    }

    companion object {
        const val TAG = "VantiveHandBackFragment"

        @JvmStatic
        fun onHandBackEvent(fragment: VantiveHandBackFragment, event: Event<NetworkResult<Any?>>?) {
            // A null event, or one whose content was already taken, does nothing.
            event?.getContentIfNotHandled()?.let(fragment::onPaymentProgress)
        }
    }
}
