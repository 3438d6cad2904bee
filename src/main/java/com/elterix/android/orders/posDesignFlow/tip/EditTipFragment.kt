/*
 * Edits the tip line passed in through navigation arguments. The field, spinner and buttons write
 * into TipViewModel's live values: the entered amount and the chosen employee. Saving reads those
 * two values, asks the view model to remove the current tip, and then to add a new tip. Observers
 * on the view model fill the employee spinner and reselect the tip's employee. The add and remove
 * results are watched, and a loaded result leaves the screen once.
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
import androidx.navigation.fragment.navArgs
import com.elterix.android.api.NetworkState
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.Employee
import com.elterix.android.orders.CurrencyTextWatcher
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.bookerandroid.R
import network.NetworkResult

/**
 * Changes or removes the tip line of the open order (POS version 1): saving replaces the tip with
 * the new amount and employee, removing takes it off the order.
 */
class EditTipFragment : Fragment() {

    private val args: EditTipFragmentArgs by navArgs()

    /**
     * Created on first read, in onViewCreated, through a provider scoped to this fragment.
     */
    val tipViewModel: TipViewModel by lazy {
        ViewModelProvider(this, TipViewModelFactory(this))[TipViewModel::class.java]
    }

    private var spinner: Spinner? = null
    private var amount: EditText? = null
    private var saveButton: Button? = null
    private var progress: ProgressBar? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.pos_tip_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        spinner = view.findViewById(R.id.tip_employee_spinner)
        amount = view.findViewById(R.id.tip_amount)
        saveButton = view.findViewById(R.id.tip_apply_button)
        progress = view.findViewById(R.id.tip_progress)
        view.findViewById<View>(R.id.tip_back).setOnClickListener { findNavController().navigateUp() }

        val tipItem = args.tipOrderItem
        // The view model is seeded from the arguments, so saving without edits resubmits the
        // current price.
        tipViewModel.tipOrderItem.value = tipItem
        tipViewModel.enteredTipAmount.value = tipItem.dynamicPrice.finalPrice
        amount?.setText(tipItem.dynamicPrice.finalPrice.toString())
        amount?.let { field ->
            field.addTextChangedListener(CurrencyTextWatcher(field) { tipViewModel.enteredTipAmount.value = it })
        }
        spinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, v: View?, position: Int, id: Long) {
                // The selected spinner row becomes the tip employee.
                tipViewModel.assignedTipEmployee.value = parent.adapter.getItem(position) as Employee?
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
                // With no selection the employee is null, and saving then does nothing.
                tipViewModel.assignedTipEmployee.value = null
            }
        }
        saveButton?.setOnClickListener(EditTipClickListener(this, 0))
        view.findViewById<View>(R.id.tip_remove_button).setOnClickListener(EditTipClickListener(this, 1))
        tipViewModel.employees.observe(viewLifecycleOwner, EditTipObserver(this, 0))
        tipViewModel.addTip.observe(viewLifecycleOwner, EditTipObserver(this, 1))
        // The add and remove results are observed with the same kind of observer, so both end
        // alike.
        tipViewModel.removeTip.observe(viewLifecycleOwner, EditTipObserver(this, 1))
        tipViewModel.editOrderAssignedTipEmployee.observe(viewLifecycleOwner, EditTipObserver(this, 2))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        spinner = null
        amount = null
        saveButton = null
        progress = null
    }

    companion object {
        /** Saves the tip: the old tip line is removed and the new one added. */
        @JvmStatic
        fun handleTipClick(fragment: EditTipFragment, view: View) {
            val vm = fragment.tipViewModel
            // Nothing is sent unless both an employee and an amount are set.
            val employee = vm.assignedTipEmployee.value ?: return
            val tip = vm.enteredTipAmount.value ?: return
            // The removal is requested before the add, and both results arrive on observed
            // streams.
            vm.removeTip()
            vm.addTipToOrder(employee.id, tip.amount)
        }

        /** Takes the tip off the order. */
        @JvmStatic
        fun handleTipCancelClick(fragment: EditTipFragment, view: View) {
            fragment.tipViewModel.removeTip()
        }

        @JvmStatic
        fun handleEmployeesLoaded(fragment: EditTipFragment, employees: ArrayList<Employee>?) {
            // A null employee list gives an empty adapter; the original employee is reselected
            // only after the adapter is set.
            fragment.spinner?.adapter = EmployeeSelectionAdapter(employees ?: arrayListOf())
            fragment.tipViewModel.setOriginalSelectedEmployee()
        }

        @JvmStatic
        fun handleResultState(fragment: EditTipFragment, result: NetworkResult<*>?) {
            fragment.progress?.visibility = if (result?.state == NetworkState.LOADING) View.VISIBLE else View.GONE
            when (result?.state) {
                // Saving can produce a loaded result for both the removal and the add; the check
                // pops only while this screen is current, so the second result does not leave the
                // cart too.
                NetworkState.LOADED -> if (fragment.findNavController().currentDestination?.id == R.id.editTipFragment) {
                    fragment.findNavController().navigateUp()
                }
                NetworkState.FAILED -> Utils.showErrorToastMessage(fragment.requireActivity(),
                    result.message ?: fragment.getString(R.string.something_went_wrong))
                else -> Unit
            }
        }

        /** Selects the tip's employee in the list (position 0 is the "select employee" row). */
        @JvmStatic
        fun handleEmployeeSelected(fragment: EditTipFragment, employee: Employee?) {
            val employees = fragment.tipViewModel.employees.value ?: return
            // Example: for employees with ids 5 and 9 and a tip employee with id 9, the index is 1
            // and the spinner selects row 2. An unknown or null employee gives -1 and leaves the
            // selection unchanged.
            val index = employees.indexOfFirst { it.id == employee?.id }
            if (index >= 0) fragment.spinner?.setSelection(index + 1)
        }
    }
}
