/*
 * Takes a cash tip for a closed order. The tip field feeds the view model, TipRows draws the
 * per-employee split, and apply sends the tip with the cash type. onViewCreated wires the views
 * and then observes the split map, total, validity flag and add-tip result for the life of the
 * view. The companion's static handlers take the fragment as an argument and update the rows, the
 * apply button's activated state and the progress dialog. Once the tip is added, the returned
 * order goes to the view model and navigation pops back to the closed order screen.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips.cashPaymentTips

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.findNavController
import com.elterix.android.api.NetworkState
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.TipDistribution
import com.elterix.android.orders.ProgressDialogFragment
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.android.orders.posDesignFlow.closedOrder.tips.TipRows
import com.elterix.android.orders.posDesignFlow.payment.setDefaultBackNavigation
import com.elterix.bookerandroid.R
import com.google.android.material.textfield.TextInputLayout
import network.NetworkResult

/** Pays a tip added to a closed order in cash, split among the employees of the tippable items. */
class V2TipCashPaymentFragment : Fragment() {
    val viewModel: V2TipCashPaymentViewModel by viewModels { CashPaymentViewModelFactory(this) }
    /**
     * These views are assigned again on every onViewCreated, and onApplyClick and the companion
     * handlers read them, so none of those may run before the view exists.
     */
    private lateinit var tipEditText: EditText
    private lateinit var rows: TipRows
    private lateinit var applyButton: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.closed_order_tip_cash_payment_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setDefaultBackNavigation()
        tipEditText = view.findViewById(R.id.closedOrderTipEditText)
        rows = TipRows(this, viewModel, view.findViewById(R.id.tippable_items_container))
        applyButton = view.findViewById(R.id.apply_payment_button)
        // Each amount the entry reports is stored in enteredTipAmount, which onApplyClick reads
        // with !!, so it must hold a value before the button is tapped.
        rows.bindTipEntry(view, tipEditText, viewModel.totalTippableItemsAmount, viewModel.isPackage) { viewModel.enteredTipAmount.value = it }
        // Bound to viewLifecycleOwner, so these observers go away with the view and are added
        // again with the new views on the next onViewCreated.
        viewModel.employeeTips.observe(viewLifecycleOwner, CashPaymentTipsObserver(this, 0))
        viewModel.totalAmount.observe(viewLifecycleOwner, CashPaymentTipsObserver(this, 1))
        viewModel.isValid.observe(viewLifecycleOwner, CashPaymentTipsObserver(this, 2))
        viewModel.addTipOrderResult.observe(viewLifecycleOwner, CashPaymentTipsObserver(this, 3))
        applyButton.setOnClickListener { onApplyClick() }
    }

    /** An active button pays the tip; otherwise the screen says why it can't. */
    private fun onApplyClick() {
        // Cases: an activated button with a positive amount pays; a zero amount, active or not,
        // marks the tip field; anything else, such as a negative amount or an inactive button with
        // a non-zero amount, shows a toast.
        if (applyButton.isActivated && viewModel.enteredTipAmount.value!!.amount > 0.0) {
            viewModel.applyClosedOrderTip(CASH)
        } else if (viewModel.enteredTipAmount.value!!.amount == 0.0) {
            requireView().findViewById<TextInputLayout>(R.id.paymentTipTextInputLayout).error = getString(R.string.zero_tip_error)
        } else {
            Utils.showErrorToastMessage(requireActivity(), getString(R.string.tip_error))
        }
    }

    companion object {
        /** The tip type sent for cash: cash's payment method id (the cash payment's `Method(4)`). */
        const val CASH = 4
        const val TAG = "V2TipCashFragment"

        @JvmStatic
        fun onEmployeeTipsMapChanged(fragment: V2TipCashPaymentFragment, employeeTips: HashMap<Long?, MutableLiveData<TipDistribution>>?) {
            // A null map leaves the rows as they are.
            employeeTips?.let { fragment.rows.display(it, false) }
        }

        @JvmStatic
        fun onTotalAmountChanged(fragment: V2TipCashPaymentFragment, total: Currency?) {
        }

        @JvmStatic
        fun onCtaStatusChanged(fragment: V2TipCashPaymentFragment, valid: Boolean?) {
            // A null flag counts as invalid.
            fragment.applyButton.isActivated = valid == true
        }

        @JvmStatic
        fun onAddTipOrderResult(fragment: V2TipCashPaymentFragment, result: NetworkResult<Order>?) {
            // result must not be null; states other than loading, loaded and failed do nothing.
            when (result!!.status) {
                NetworkState.LOADING -> ProgressDialogFragment.showDialog(fragment.requireActivity().supportFragmentManager, TAG)
                NetworkState.LOADED -> {
                    ProgressDialogFragment.hide(TAG)
                    // postValue delivers the order later on the main thread; popping to
                    // closedOrderFragment with inclusive false keeps that screen and drops
                    // everything above it.
                    fragment.viewModel.order.postValue(result.data!!)
                    fragment.findNavController().popBackStack(R.id.closedOrderFragment, false)
                }
                NetworkState.FAILED -> {
                    ProgressDialogFragment.hide(TAG)
                    // Falls back to the generic message when the result carries none.
                    Utils.showErrorToastMessage(fragment.requireActivity(), result.message ?: fragment.getString(R.string.something_went_wrong))
                }
                else -> {}
            }
        }
    }
}
