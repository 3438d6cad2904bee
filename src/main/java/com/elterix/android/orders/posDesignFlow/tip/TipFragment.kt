/*
 * Puts one tip, for one chosen employee, on the open order. onViewCreated binds the views and
 * resets the entered amount to zero. Every spinner selection and amount edit is then pushed into
 * the view model's assignedTipEmployee and enteredTipAmount, and the apply button sends those two
 * values through handleClick to addTipToOrder. The employees, isValid and addTip streams are
 * observed through TipObserver instances tagged 0, 1 and 2. The companion handlers fill the
 * spinner, switch the button and react to the request state, each taking the fragment as an
 * argument.
 */
package com.elterix.android.orders.posDesignFlow.tip

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Spinner
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.elterix.android.api.NetworkState
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.Employee
import com.elterix.android.bookerobject.Order
import com.elterix.android.orders.CurrencyTextWatcher
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.bookerandroid.R
import network.NetworkResult

/**
 * Adds a tip for one employee to the open order (POS version 1).
 */
class TipFragment : Fragment() {

    /**
     * Built on first access in this fragment's ViewModel scope; the factory receives the fragment
     * itself.
     */
    val tipViewModel: TipViewModel by lazy {
        ViewModelProvider(this, TipFragmentTipViewModelFactory(this))[TipViewModel::class.java]
    }

    /**
     * These hold views only between onViewCreated and onDestroyView, and the handlers use safe
     * calls, so they do nothing while these are null.
     */
    private var spinner: Spinner? = null
    private var amount: EditText? = null
    private var applyButton: Button? = null
    private var progress: ProgressBar? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.pos_tip_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        spinner = view.findViewById(R.id.tip_employee_spinner)
        amount = view.findViewById(R.id.tip_amount)
        applyButton = view.findViewById(R.id.tip_apply_button)
        progress = view.findViewById(R.id.tip_progress)
        view.findViewById<View>(R.id.tip_remove_button).visibility = View.GONE
        view.findViewById<View>(R.id.tip_back).setOnClickListener { findNavController().navigateUp() }
        // Starting at zero lets handleClick send a value before the field is ever edited, and each
        // new view drops an amount left from an earlier one.
        tipViewModel.enteredTipAmount.value = Currency(0.0)
        // Each edit reaches enteredTipAmount as the value CurrencyTextWatcher hands to the lambda,
        // replacing the zero set above.
        amount?.let { field ->
            field.addTextChangedListener(CurrencyTextWatcher(field) { tipViewModel.enteredTipAmount.value = it })
        }
        spinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, v: View?, position: Int, id: Long) {
                // The adapter item at the chosen position becomes the assigned employee. A null
                // item or an empty selection leaves it null, which makes handleClick return
                // without a request.
                tipViewModel.assignedTipEmployee.value = parent.adapter.getItem(position) as Employee?
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
                tipViewModel.assignedTipEmployee.value = null
            }
        }
        applyButton?.setOnClickListener { handleClick(this, it) }
        // Observing with viewLifecycleOwner stops the observers when the view is destroyed, so a
        // recreated view does not collect duplicates.
        tipViewModel.employees.observe(viewLifecycleOwner, TipObserver(this, 0))
        tipViewModel.isValid.observe(viewLifecycleOwner, TipObserver(this, 1))
        tipViewModel.addTip.observe(viewLifecycleOwner, TipObserver(this, 2))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        spinner = null
        amount = null
        applyButton = null
        progress = null
    }

    companion object {
        @JvmStatic
        fun handleTipOptions(fragment: TipFragment, employees: ArrayList<Employee>?) {
            // A null list becomes an empty one, so the spinner always gets an adapter.
            fragment.spinner?.adapter = EmployeeSelectionAdapter(employees ?: arrayListOf())
        }

        @JvmStatic
        fun handleEnabledChanged(fragment: TipFragment, enabled: Boolean?) {
            // A null validity counts as false and keeps the button disabled.
            fragment.applyButton?.isEnabled = enabled == true
        }

        @JvmStatic
        fun handleTipState(fragment: TipFragment, result: NetworkResult<*>?) {
            // The progress bar shows only in LOADING; every other state, including a null result,
            // hides it.
            fragment.progress?.visibility = if (result?.state == NetworkState.LOADING) View.VISIBLE else View.GONE
            when (result?.state) {
                // On success a returned Order replaces tipViewModel.order, and the screen closes
                // even when the payload is of another type.
                NetworkState.LOADED -> {
                    (result.data as? Order)?.let { fragment.tipViewModel.order.value = it }
                    fragment.findNavController().navigateUp()
                }
                // A failure keeps the screen open and shows the server message, or the generic
                // text when there is none.
                NetworkState.FAILED -> Utils.showErrorToastMessage(fragment.requireActivity(),
                    result.message ?: fragment.getString(R.string.something_went_wrong))
                else -> Unit
            }
        }

        @JvmStatic
        fun handleClick(fragment: TipFragment, view: View) {
            // Both values are required, so with no employee or no amount the click does nothing.
            // For employee 7 and Currency(12.5), this sends addTipToOrder(7, 12.5).
            val employee = fragment.tipViewModel.assignedTipEmployee.value ?: return
            val tip = fragment.tipViewModel.enteredTipAmount.value ?: return
            fragment.tipViewModel.addTipToOrder(employee.id, tip.amount)
        }
    }
}
