/*
 * Builds and keeps current the per-employee tip rows shared by the closed-order tip payment
 * screens, for any view model implementing TipSplitModel. bindTipEntry wires the overall tip entry
 * so that every change of enteredTipAmount redraws the rows. display tears down the old rows and
 * their LiveData observers and adds one row per employee. Each row observes its employee's
 * TipDistribution and, through a text watcher, writes typed amounts back into the model. The
 * observer detaches that watcher while it rewrites the field, so model updates don't echo back as
 * edits.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.Employee
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.TipDistribution
import com.elterix.android.orders.CurrencyTextWatcher
import com.elterix.android.orders.posDesignFlow.payment.inlineTip.InlineTipFragment
import com.elterix.bookerandroid.R

/** What the view models of the closed-order tip payment screens share for the employee rows. */
interface TipSplitModel {
    val enteredTipAmount: LiveData<out Currency?>
    /**
     * Keyed by employee ID; each value is that employee's own LiveData, which one row observes.
     */
    val employeeTips: LiveData<out HashMap<Long?, MutableLiveData<TipDistribution>>?>
    val employeeList: List<Employee>?
    fun updateTipDistribution(item: MutableLiveData<TipDistribution>)
    fun updateEnteredTipAmount(employeeID: Long?, tipAmount: Double)
}

/**
 * The employee rows of a closed-order tip payment screen: each employee's services, their total,
 * and the employee's share of the tip, which can be edited when the tip is split.
 */
class TipRows(private val fragment: Fragment, private val model: TipSplitModel, private val container: LinearLayout) {
    /**
     * The employee whose field was typed in last, so after a redraw that employee's new row can
     * take focus back.
     */
    private var editedEmployeeID: Long? = null
    /**
     * Each row's LiveData with its observer, kept so display can detach them before the views are
     * replaced; otherwise observers of discarded rows would stay bound to the view lifecycle and
     * keep writing into detached views.
     */
    private val rowObservers = mutableListOf<Pair<MutableLiveData<TipDistribution>, Observer<TipDistribution>>>()

    /**
     * The screen's tip entry: a tip chosen on the inline tip buttons or typed in [tipEditText] becomes
     * the model's tip through [setTip], and the rows are drawn again for it. The screen shows the
     * tippable total, and marks a package's total as before discount.
     */
    fun bindTipEntry(view: View, tipEditText: EditText, tippableAmount: Double?, isPackage: Boolean, setTip: (Currency?) -> Unit) {
        (fragment.childFragmentManager.findFragmentById(R.id.inlineTipFragment) as InlineTipFragment).setOnTipSelected { tipAmount, show ->
            setTip(tipAmount)
            tipEditText.isEnabled = show
            tipEditText.setText(Currency(tipAmount?.amount ?: 0.0).toString())
        }
        // tippableAmount must be non-null here.
        view.findViewById<TextView>(R.id.payment_balance_due_amount).text = Currency(tippableAmount!!).toString()
        if (isPackage) {
            view.findViewById<View>(R.id.packageBeforeDiscountLabel).visibility = View.VISIBLE
        }
        tipEditText.addTextChangedListener(CurrencyTextWatcher(tipEditText) { setTip(it) })
        // Set after the watcher is attached, so the starting zero passes through the same watcher
        // as typed text.
        tipEditText.setText(Currency(0.0).toString())
        model.enteredTipAmount.observe(fragment.viewLifecycleOwner) {
            // isEdited is false, so each row recomputes its share from the new total.
            model.employeeTips.value?.let { tips -> display(tips, false) }
        }
    }

    fun display(employeeTips: HashMap<Long?, MutableLiveData<TipDistribution>>, isEdited: Boolean) {
        rowObservers.forEach { (data, observer) -> data.removeObserver(observer) }
        rowObservers.clear()
        container.removeAllViews()
        for (item in employeeTips.values.sortEmployeesByDistribution()) {
            addView(item, isEdited)
        }
    }

    private fun addView(item: MutableLiveData<TipDistribution>, isEdited: Boolean) {
        val row = fragment.layoutInflater.inflate(R.layout.tippable_item_row, container, false) as LinearLayout
        val amount = row.findViewById<EditText>(R.id.employeeTipAmountEditText)
        val percentage = row.findViewById<TextView>(R.id.tipPercentage)
        // The share is recomputed only when the tip is positive and the redraw was not caused by
        // typing in a row; on an edit-driven redraw the amounts just typed are kept.
        // enteredTipAmount must hold a value.
        if (model.enteredTipAmount.value!!.amount > 0.0 && !isEdited) {
            model.updateTipDistribution(item)
        }
        // With two employees one edit changes the other's share, so the list is drawn again.
        val watcher = CurrencyTextWatcher(amount) { currency ->
            val tip = item.value
            if (tip != null && model.enteredTipAmount.value!!.amount > 0.0) {
                model.updateEnteredTipAmount(tip.employeeID, currency.amount)
                // Example: with two employees, typing 6.00 into one row records that employee and
                // redraws both rows with isEdited true; with three or more employees only this
                // row's percentage label is refreshed.
                if (model.employeeTips.value!!.values.size == 2) {
                    editedEmployeeID = tip.employeeID
                    display(model.employeeTips.value!!, true)
                } else {
                    percentage.text = tip.employeeTipPercentage.toString() + "%"
                }
            }
        }
        val observer = Observer<TipDistribution> { tip ->
            amount.removeTextChangedListener(watcher)
            if (model.enteredTipAmount.value!!.amount > 0.0) {
                amount.setText(Currency(tip.employeeTipAmount!!).toString())
                percentage.text = tip.employeeTipPercentage.toString() + "%"
            } else {
                percentage.text = fragment.getString(R.string.zero_percent)
                amount.setText(Currency(0.0).toString())
            }
            // The redraw replaced the field that was being typed in, so focus, with the cursor at
            // the end, goes back to the edited employee's new field.
            if (isEdited && model.employeeTips.value!!.values.size == 2 && editedEmployeeID == tip.employeeID) {
                amount.requestFocus()
                amount.setSelection(amount.text.length)
            }
            amount.addTextChangedListener(watcher)
        }
        item.observe(fragment.viewLifecycleOwner, observer)
        rowObservers.add(item to observer)
        // A row whose employee is not in employeeList keeps the layout's own name text.
        model.employeeList?.firstOrNull { it.id == item.value?.employeeID }?.let {
            row.findViewById<TextView>(R.id.employeeTipNamelabel).text = it.firstName + " " + it.lastName
        }
        val services = row.findViewById<LinearLayout>(R.id.serviceNamesList)
        // One name line per order item of this employee; item must already hold a value.
        for (orderItem: Order.ItemBlock in item.value!!.orderItems) {
            val name = fragment.layoutInflater.inflate(R.layout.service_name_row, services, false)
            name.findViewById<TextView>(R.id.tip_distribution_service_name).text = orderItem.billableItem.name
            services.addView(name)
        }
        // A single employee takes the whole tip.
        if (model.employeeTips.value!!.values.size == 1) {
            percentage.text = fragment.getString(R.string.full_percent)
            amount.isEnabled = false
            amount.background = null
        }
        row.findViewById<TextView>(R.id.totalOrderItemPriceAmount).text = Currency(item.value!!.totalTippableAmount).toString()
        container.addView(row)
    }
}
