/*
 * Takes a closed order's tip paid with one of the location's custom payment methods. onViewCreated
 * builds a radio button per method from the data block, binds the tip field into the view model
 * through TipRows, and observes the split map, button status, total and add-tip result. Checking a
 * method stores it both on this fragment and in the view model's paymentType, so the view model
 * can judge the tip with it. The apply button's activated state, set from the observed status,
 * decides whether a tap sends the tip with the custom type or explains what is missing. A
 * successful result hands the order back and pops to the closed order screen.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips.customPaymentTips

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.findNavController
import app.calendar.datedetails.CheckedChangeDispatcher
import app.util.FragmentNavigator
import com.elterix.android.api.NetworkState
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.PaymentSettings
import com.elterix.android.bookerobject.TipDistribution
import com.elterix.android.orders.ProgressDialogFragment
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.android.orders.posDesignFlow.closedOrder.tips.TipRows
import com.elterix.android.orders.posDesignFlow.payment.setDefaultBackNavigation
import com.elterix.bookerandroid.R
import com.google.android.material.textfield.TextInputLayout
import network.NetworkResult

/** Pays a closed order's tip with a custom payment method; the method rows hand their choice here. */
class V2TipCustomPaymentFragment : Fragment() {
    /**
     * Created on first access through CustomPaymentViewModelFactory and kept in this fragment's
     * ViewModelStore, so it outlives the view.
     */
    val viewModel: V2TipCustomPaymentViewModel by viewModels { CustomPaymentViewModelFactory(this) }

    /** The custom payment method checked last. */
    @JvmField
    var paymentMethod: PaymentSettings.CustomPaymentMethod? = null
    private lateinit var tipEditText: EditText
    private lateinit var rows: TipRows
    private lateinit var applyButton: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.closed_order_tip_custom_payment_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setDefaultBackNavigation()
        tipEditText = view.findViewById(R.id.closedOrderTipEditText)
        rows = TipRows(this, viewModel, view.findViewById(R.id.tippable_items_container))
        applyButton = view.findViewById(R.id.apply_payment_button)
        displayPaymentTypes(view.findViewById(R.id.custom_payment_type_container))
        rows.bindTipEntry(view, tipEditText, viewModel.totalTippableItemsAmount, viewModel.isPackage) { viewModel.enteredTipAmount.value = it }
        viewModel.employeeTips.observe(viewLifecycleOwner, CustomPaymentTipsObserver(this, 0))
        viewModel.ctaStatus.observe(viewLifecycleOwner, CustomPaymentTipsObserver(this, 1))
        viewModel.totalAmount.observe(viewLifecycleOwner, CustomPaymentTipsObserver(this, 2))
        viewModel.addTipOrderResult.observe(viewLifecycleOwner, CustomPaymentTipsObserver(this, 3))
        applyButton.setOnClickListener { onApplyClick() }
    }

    /** The location's custom payment methods, one radio button each. */
    private fun displayPaymentTypes(container: LinearLayout) {
        // Clearing first keeps repeated calls, one per onViewCreated, from stacking a second
        // group.
        container.removeAllViews()
        // One RadioGroup holds every button, so checking one unchecks the rest.
        val radioGroup = RadioGroup(context)
        // The data block must be non-null here; a null method list still adds an empty group.
        FragmentNavigator.getDataBlock()!!.paymentSettings.customPaymentMethods?.forEachIndexed { index, method ->
            (layoutInflater.inflate(R.layout.custom_payment_type_item, container, false) as AppCompatRadioButton).apply {
                text = method.name
                // The method rides on the tag and the list index becomes the view id, so the group
                // can tell the buttons apart: three methods get ids 0, 1 and 2.
                tag = method
                id = index
                // Each button's listener carries its own method, which
                // onCustomPaymentMethodChecked receives.
                setOnCheckedChangeListener(CheckedChangeDispatcher(this@V2TipCustomPaymentFragment, method, 3))
                radioGroup.addView(this)
            }
        }
        container.addView(radioGroup)
    }

    /** An active button pays the tip; otherwise the screen says why it can't. */
    private fun onApplyClick() {
        // Only the activated state guards payment here; the amount is not checked. When inactive,
        // a zero amount marks the tip field and any other amount shows a toast.
        if (applyButton.isActivated) {
            viewModel.applyClosedOrderTip(CUSTOM)
        } else if (viewModel.enteredTipAmount.value!!.amount == 0.0) {
            requireView().findViewById<TextInputLayout>(R.id.paymentTipTextInputLayout).error = getString(R.string.zero_tip_error)
        } else {
            Utils.showErrorToastMessage(requireActivity(), getString(R.string.tip_error))
        }
    }

    companion object {
        /**
         * The tip type sent for a custom method. The tip types follow the POS payment types
         * (`BKRPOSPaymentType`) without check, which has no tip tile: gift code is 6, custom 5.
         */
        const val CUSTOM = 5
        const val TAG = "V2TipCustomFragment"

        @JvmStatic
        fun onCustomPaymentMethodChecked(fragment: V2TipCustomPaymentFragment, method: PaymentSettings.CustomPaymentMethod, button: CompoundButton, checked: Boolean) {
            // Unchecks are ignored. Checking B after A sends A false and B true, so paymentMethod
            // and paymentType end at B.
            if (checked) {
                fragment.paymentMethod = method
                // setValue must run on the main thread and dispatches to active observers at once.
                fragment.viewModel.paymentType.value = method
            }
        }

        @JvmStatic
        fun onEmployeeTipsMapChanged(fragment: V2TipCustomPaymentFragment, employeeTips: HashMap<Long?, MutableLiveData<TipDistribution>>?) {
            // A null map leaves the rows untouched.
            employeeTips?.let { fragment.rows.display(it, false) }
        }

        @JvmStatic
        fun onTotalAmountChanged(fragment: V2TipCustomPaymentFragment, total: Currency?) {
        }

        @JvmStatic
        fun onCtaStatusChanged(fragment: V2TipCustomPaymentFragment, valid: Boolean?) {
            // null counts as false.
            fragment.applyButton.isActivated = valid == true
        }

        @JvmStatic
        fun onAddTipOrderResult(fragment: V2TipCustomPaymentFragment, result: NetworkResult<Order>?) {
            // A null result throws; states other than the three below are ignored.
            when (result!!.status) {
                // The TAG pairs this dialog with the hide calls in both branches below.
                NetworkState.LOADING -> ProgressDialogFragment.showDialog(fragment.requireActivity().supportFragmentManager, TAG)
                NetworkState.LOADED -> {
                    ProgressDialogFragment.hide(TAG)
                    // postValue delivers the order later on the main thread; inclusive false keeps
                    // closedOrderFragment on the stack and removes what lies above it.
                    fragment.viewModel.order.postValue(result.data!!)
                    fragment.findNavController().popBackStack(R.id.closedOrderFragment, false)
                }
                NetworkState.FAILED -> {
                    ProgressDialogFragment.hide(TAG)
                    // Uses the generic message when the result has none.
                    Utils.showErrorToastMessage(fragment.requireActivity(), result.message ?: fragment.getString(R.string.something_went_wrong))
                }
                else -> {}
            }
        }
    }
}
