/*
 * Lets the user re-split a closed order's existing tip among the employees and send the result.
 * onViewCreated seeds the view model from the order's tip and items before it registers observers.
 * The observers and click listeners are helper objects built with the fragment and an index. The
 * static helpers in the companion redraw one editable row per employee, show the total and
 * percentage, and react to the send result. Each row's field sends typed amounts through
 * updateEnteredTipAmount. A per-row watcher list lets each update swap the old watcher for one
 * bound to the latest distribution.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.elterix.android.api.NetworkState
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.TipDistribution
import com.elterix.android.orders.CurrencyTextWatcher
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.bookerandroid.R
import kotlin.jvm.internal.Ref
import network.NetworkResult

/**
 * Shares the tip of a closed order among its employees (POS version 2): one amount per employee,
 * then the distribution is sent.
 */
class V2ManageTipsFragment : Fragment() {

    /**
     * Created on first access, with a factory that receives this fragment, and scoped to the
     * fragment.
     */
    val viewModel: V2ManageTipsViewModel by lazy {
        ViewModelProvider(this, V2ManageTipsViewModelFactory(this))[V2ManageTipsViewModel::class.java]
    }

    /**
     * Non-null only while the view exists; the helpers below check them, so callbacks arriving
     * later do nothing.
     */
    private var rows: LinearLayout? = null
    private var total: TextView? = null
    private var percentage: TextView? = null
    private var progress: ProgressBar? = null
    private var continueButton: Button? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.pos_manage_tips_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rows = view.findViewById(R.id.manage_tips_rows)
        total = view.findViewById(R.id.manage_tips_total)
        percentage = view.findViewById(R.id.manage_tips_percentage)
        progress = view.findViewById(R.id.manage_tips_progress)
        continueButton = view.findViewById(R.id.manage_tips_continue)
        continueButton?.setOnClickListener(ManageTipsClickListener(this, 0))
        view.findViewById<View>(R.id.manage_tips_cancel).setOnClickListener(ManageTipsClickListener(this, 1))
        // The tip to share out is the one the order holds.
        viewModel.enteredTipAmount.value = viewModel.order.value?.payment?.tipAmount
        viewModel.order.value?.items?.let { viewModel.filterOrderItems(it) }
        viewModel.setAppliedTipAmount()
        // Registered after the seeding above, so each observer's first value already reflects it.
        viewModel.employeeTips.observe(viewLifecycleOwner, ManageTipsObserver(this, 0))
        viewModel.totalTipPercentage.observe(viewLifecycleOwner, ManageTipsObserver(this, 1))
        viewModel.enteredTipAmount.observe(viewLifecycleOwner, ManageTipsObserver(this, 2))
        viewModel.paymentProgress.observe(viewLifecycleOwner, ManageTipsObserver(this, 3))
        viewModel.addTipOrderResult.observe(viewLifecycleOwner, ManageTipsObserver(this, 4))
        // Null counts as invalid, which keeps Continue disabled.
        viewModel.isValid.observe(viewLifecycleOwner) { continueButton?.isEnabled = it == true }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        rows = null
        total = null
        percentage = null
        progress = null
        continueButton = null
    }

    companion object {
        @JvmStatic
        fun onContinueClick(fragment: V2ManageTipsFragment, view: View) {
            fragment.viewModel.distributeTipsClosedOrder()
        }

        @JvmStatic
        fun onCancelClick(fragment: V2ManageTipsFragment, view: View) {
            fragment.findNavController().navigateUp()
        }

        /** One row per employee: name and the amount of the tip that goes to them. */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun updateTipMap(fragment: V2ManageTipsFragment, tips: HashMap<*, *>?) {
            // Nothing is drawn once the view is destroyed.
            val container = fragment.rows ?: return
            // Rows are rebuilt from scratch for every new map.
            container.removeAllViews()
            // Each employee starts with the share of the tip the order gives them.
            if (!tips.isNullOrEmpty()) fragment.viewModel.updateTipDistribution()
            val employees = fragment.viewModel.employeeList
            tips?.forEach { (employeeId, distribution) ->
                val row = fragment.layoutInflater.inflate(R.layout.item_manage_tip_row, container, false)
                val name = row.findViewById<TextView>(R.id.manage_tip_employee)
                val amount = row.findViewById<EditText>(R.id.manage_tip_amount)
                val percent = row.findViewById<TextView>(R.id.manage_tip_percentage)
                // An employee missing from employeeList gets a blank name.
                name.text = employees?.firstOrNull { it.id == employeeId }?.let { "${it.firstName} ${it.lastName}" } ?: ""
                // One list per row, shared by every call of that row's observer, so each call can
                // remove the watcher the previous call added.
                val watchers = Ref.ObjectRef<ArrayList<Any>>().apply { element = ArrayList() }
                (distribution as MutableLiveData<TipDistribution>).observe(fragment.viewLifecycleOwner) {
                    // Rows from this screen are always editable.
                    bindTipItemChanged(amount, watchers, fragment, percent, true, distribution, it)
                }
                container.addView(row)
            }
        }

        @JvmStatic
        fun updateTipAmount(fragment: V2ManageTipsFragment, percentage: Long?) {
            // Example: 15 shows as (15%); null clears the label.
            fragment.percentage?.text = percentage?.let { "($it%)" } ?: ""
        }

        @JvmStatic
        fun updateCurrency(fragment: V2ManageTipsFragment, currency: Currency?) {
            // A null total clears the label.
            fragment.total?.text = currency?.toString() ?: ""
        }

        @JvmStatic
        fun updateLoading(fragment: V2ManageTipsFragment, loading: Boolean?) {
            fragment.progress?.visibility = if (loading == true) View.VISIBLE else View.GONE
        }

        @JvmStatic
        fun handleResult(fragment: V2ManageTipsFragment, result: NetworkResult<*>?) {
            // The spinner shows only while LOADING.
            updateLoading(fragment, result?.state == NetworkState.LOADING)
            when (result?.state) {
                NetworkState.LOADED -> {
                    (result.data as Order?)?.let { fragment.viewModel.order.postValue(it) }
                    fragment.findNavController().navigateUp()
                }
                NetworkState.FAILED -> Utils.showErrorToastMessage(fragment.requireActivity(),
                    result.message ?: fragment.getString(R.string.something_went_wrong))
                else -> Unit
            }
        }

        /**
         * Shows an employee's share: the amount in the field (typing in it updates the share) and
         * the percentage beside it. The earlier watchers of the field are taken off first.
         */
        @JvmStatic
        fun bindTipItemChanged(
            editText: EditText, watchers: Ref.ObjectRef<ArrayList<Any>>, fragment: V2ManageTipsFragment,
            percentView: TextView, enabled: Boolean, distributionLiveData: MutableLiveData<*>,
            distribution: TipDistribution
        ) {
            watchers.element.forEach { editText.removeTextChangedListener(it as CurrencyTextWatcher) }
            watchers.element.clear()
            val text = Currency(distribution.employeeTipAmount ?: 0.0).toString()
            // Text is written only when it differs, so a value that came from typing in this field
            // doesn't reset the field and its cursor; the watchers are already off, so this
            // setText doesn't feed back into the model.
            if (editText.text.toString() != text) editText.setText(text)
            // A null percentage leaves the label empty.
            percentView.text = distribution.employeeTipPercentage?.let { "$it%" } ?: ""
            editText.isEnabled = enabled
            val watcher = CurrencyTextWatcher(editText) {
                // Bound to this distribution's employee ID; the next dispatch replaces it.
                fragment.viewModel.updateEnteredTipAmount(distribution.employeeID, it.amount)
            }
            editText.addTextChangedListener(watcher)
            watchers.element.add(watcher)
        }
    }
}
