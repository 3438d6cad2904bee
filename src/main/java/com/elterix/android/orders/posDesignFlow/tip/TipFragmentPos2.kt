/*
 * Handles tips for several employees on the open order. onViewCreated fills employeeTips with one
 * row per tip already on the order, each marked as added, then appends an empty row for input.
 * EmployeeTipAdapter displays that same list and calls back on add, delete and edit. The three
 * option buttons copy one of the order's preCalculatedTipOptions onto the last unsent row. Apply
 * sends every unsent row that has an employee. Add and remove results both arrive in onTipResult,
 * which stores the returned order and then closes the screen or drops the removed row.
 */
package com.elterix.android.orders.posDesignFlow.tip

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elterix.android.api.NetworkState
import com.elterix.android.bookerobject.Employee
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.tip.EmployeeTip
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.bookerandroid.R
import network.NetworkResult

/**
 * Tips for several employees on the open order (POS version 2): one row per employee, the
 * order's three suggested tip amounts for the row being added, and the tips already on the order,
 * which can be removed.
 */
class TipFragmentPos2 : Fragment() {

    /**
     * Built on first access in this fragment's ViewModel scope; the factory receives the fragment
     * itself.
     */
    val tipViewModel: TipPos2ViewModel by lazy {
        ViewModelProvider(this, TipFragmentPos2TipViewModelFactory(this))[TipPos2ViewModel::class.java]
    }

    /**
     * The adapter gets this list by reference, which is why every change to it here is followed by
     * notifyDataSetChanged. Positions in it are the adapter positions used by delete.
     */
    private val employeeTips = ArrayList<EmployeeTip>()
    private var adapter: EmployeeTipAdapter? = null
    private var applyButton: Button? = null
    private var progress: ProgressBar? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.pos_tip_pos2_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyButton = view.findViewById(R.id.tip_pos2_apply_button)
        progress = view.findViewById(R.id.tip_pos2_progress)
        view.findViewById<View>(R.id.tip_pos2_back).setOnClickListener { findNavController().navigateUp() }
        val order = tipViewModel.order.value as Order?

        // Tips already on the order come first; one new row follows.
        employeeTips.clear()
        // Each TipItemBlock can hold several tipItems, and a null list counts as none. An employee
        // missing from the loaded list gives empty names, but the row still keeps the employee id
        // and the final price.
        order?.items?.filterIsInstance<Order.TipItemBlock>()?.flatMap { it.tipItems ?: emptyList() }?.forEach { tip ->
            val employee = employees().firstOrNull { it.id == tip.employeeID }
            employeeTips.add(EmployeeTip(tip.id.toLong(), tip.employeeID, employee?.firstName ?: "",
                employee?.lastName ?: "", tip.dynamicPrice.finalPrice.amount, true))
        }
        employeeTips.add(EmployeeTip())

        // The add, delete and record-changed callbacks close over employeeTips and applyButton.
        // The last callback alone decides whether apply is enabled.
        adapter = EmployeeTipAdapter(employeeTips, employees(),
            onAddEmployeeClick = {
                employeeTips.add(EmployeeTip())
                adapter?.notifyDataSetChanged()
            },
            onDeleteEmployeeClick = { tip, position ->
                if (tip.isTipAdded && tip.tipId != null) {
                    // Only a tip already on the order with a known id needs the server. Its row
                    // stays in the list until onTipResult gets a successful removal.
                    tipViewModel.removeTip(tip.tipId, position)
                } else {
                    // An unsent row exists only locally, so it is dropped at once.
                    employeeTips.removeAt(position)
                    adapter?.notifyDataSetChanged()
                }
            },
            onRecordChangedListener = { changed -> applyButton?.isEnabled = changed })
        view.findViewById<RecyclerView>(R.id.tip_pos2_list).apply {
            layoutManager = LinearLayoutManager(requireContext())
            // The qualifier is needed because inside apply the bare name adapter means the
            // RecyclerView's own property.
            adapter = this@TipFragmentPos2.adapter
        }

        // At most three suggestions are shown, and a missing option hides its button, so an order
        // with one option shows only the first.
        val options = order?.preCalculatedTipOptions ?: arrayListOf()
        listOf(R.id.tip_pos2_option1, R.id.tip_pos2_option2, R.id.tip_pos2_option3).forEachIndexed { index, id ->
            val button = view.findViewById<Button>(id)
            val option = options.getOrNull(index)
            if (option == null) {
                button.visibility = View.GONE
            } else {
                // For an option of 15 percent, the label formats 15 and the text of its amount
                // into R.string.pos_tip_option.
                button.text = getString(R.string.pos_tip_option, option.percentAmount, option.tipAmount.toString())
                // The listener's index is the one used to read the option, so button n applies
                // option n.
                button.setOnClickListener(TipPos2ClickListener(this, index))
            }
        }
        // Apply stays disabled until the adapter reports a change.
        applyButton?.isEnabled = false
        applyButton?.setOnClickListener {
            // Rows already on the order and rows with no employee are left out. Two added rows
            // plus one new row for employee 4 send a list of one.
            tipViewModel.addTipToOrder(employeeTips.filter { !it.isTipAdded && it.employeeId != null }.toMutableList())
        }
        // Both streams share onTipResult, and the flag tells an add result from a remove result.
        tipViewModel.addTip.observe(viewLifecycleOwner) { onTipResult(it, true) }
        tipViewModel.removeTip.observe(viewLifecycleOwner) { onTipResult(it, false) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        applyButton = null
        progress = null
    }

    @Suppress("UNCHECKED_CAST")
    private fun employees(): List<Employee> = (tipViewModel.employees.value ?: emptyList<Any?>()).filterIsInstance<Employee>()

    private fun onTipResult(result: NetworkResult<Any?>?, added: Boolean) {
        // The progress bar shows only in LOADING; every other state, including null, hides it.
        progress?.visibility = if (result?.state == NetworkState.LOADING) View.VISIBLE else View.GONE
        when (result?.state) {
            NetworkState.LOADED -> {
                (result.data as? Order)?.let { (tipViewModel.order as androidx.lifecycle.MutableLiveData<Order>).value = it }
                // An add closes the screen. A remove keeps it open and drops the row only while
                // the stored position is still inside the list, so a list that shrank meanwhile
                // does not throw.
                if (added) {
                    findNavController().navigateUp()
                } else if (tipViewModel.itemToDeletePosition in employeeTips.indices) {
                    employeeTips.removeAt(tipViewModel.itemToDeletePosition)
                    adapter?.notifyDataSetChanged()
                }
            }
            // A failure leaves the list unchanged and shows the server message or the generic
            // text.
            NetworkState.FAILED -> Utils.showErrorToastMessage(requireActivity(),
                result.message ?: getString(R.string.something_went_wrong))
            else -> Unit
        }
    }

    /** Puts suggested tip number [index] on the row being added. */
    private fun applyTipOption(index: Int) {
        // The amount is read from the current order rather than from the button label. Nothing
        // happens when the order or that option is missing.
        val option = (tipViewModel.order.value as Order?)?.preCalculatedTipOptions?.getOrNull(index) ?: return
        // The target is the last row not yet on the order, normally the trailing empty one; with
        // no such row the click is ignored.
        val row = employeeTips.lastOrNull { !it.isTipAdded } ?: return
        row.tipAmount = option.tipAmount.amount
        adapter?.notifyDataSetChanged()
        adapter?.onDataChanged()
    }

    companion object {
        /**
         * Each entry point takes the fragment explicitly and maps its button to option index 0, 1
         * or 2.
         */
        @JvmStatic
        fun handleTipOption1Click(fragment: TipFragmentPos2, view: View) = fragment.applyTipOption(0)

        @JvmStatic
        fun handleTipOption2Click(fragment: TipFragmentPos2, view: View) = fragment.applyTipOption(1)

        @JvmStatic
        fun handleTipOption3Click(fragment: TipFragmentPos2, view: View) = fragment.applyTipOption(2)
    }
}
