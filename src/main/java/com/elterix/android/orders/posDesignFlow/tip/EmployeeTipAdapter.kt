/*
 * Shows one editable row per tip plus a trailing add-button footer, and reports whether the
 * current edits form a complete change. Each row holder writes spinner choices and typed amounts
 * straight into the shared employeeTips entries, then calls onDataChanged. onDataChanged compares
 * saved tips (those with a tipId) against the amounts captured in savedTipMap, and checks that
 * every new tip (no tipId) has an employee and a non-zero amount. The result goes to
 * onRecordChangedListener. The footer sits at the position one past the last tip.
 */
package com.elterix.android.orders.posDesignFlow.tip

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.recyclerview.widget.RecyclerView
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.Employee
import com.elterix.android.bookerobject.tip.EmployeeTip
import com.elterix.android.orders.CurrencyTextWatcher
import databinding.ItemEmployeeTipBinding
import databinding.ItemEmployeeTipFooterBinding

class EmployeeTipAdapter (
    val employeeTips: List<EmployeeTip>,
    val employees: List<Employee>,
    val onAddEmployeeClick: () -> Unit,
    val onDeleteEmployeeClick: (EmployeeTip, Int) -> Unit,
    val onRecordChangedListener: (Boolean) -> Unit
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Baseline amounts keyed by tipId, captured once when the adapter is built. Later edits change
     * employeeTips but not this map, so onDataChanged compares against it. Tips without a tipId
     * are left out.
     */
    val savedTipMap = mutableMapOf<Long, Double>().apply {
        employeeTips.forEach { tip ->
            tip.tipId?.let { id -> put(id.toLong(), tip.tipAmount) }
        }
    }


    // Returns the first tip without an employee or amount, or null when every tip is filled
    private fun isAllNewTipFilled(newTipList:List<EmployeeTip>) : EmployeeTip? {
         // A zero amount counts as unfilled just like a missing employee, so a new row left at 0.0
         // keeps the result false.
         val unfilledData = newTipList.find { it.employeeId == null || it.tipAmount == 0.0 }
        return unfilledData
    }

    inner class EmployeeTipViewHolder(val binding: ItemEmployeeTipBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Listeners are attached once per holder and look up the row by absoluteAdapterPosition
         * when the event fires, so a recycled holder edits whichever tip it is currently bound to.
         */
        init {
            binding.deleteEmployee.setOnClickListener { onItemClick(it) }
            // The watcher writes the parsed amount into the tip itself and then re-evaluates the
            // change state. The setText in bindData also passes through this watcher.
            binding.tipAmount.addTextChangedListener(
                CurrencyTextWatcher(
                    binding.tipAmount,
                    { currency ->
                        employeeTips[absoluteAdapterPosition].tipAmount = currency.amount.toDouble()
                        onDataChanged()
                    }
                )
            )

            binding.tipEmployeeSpinner.onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        parent: AdapterView<*>?,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                        // The cast relies on bindData having set an EmployeeSelectionAdapter. If
                        // getItem yields null, the tip is left unchanged and no re-check runs.
                        val adapter = parent?.adapter as EmployeeSelectionAdapter
                        val selectedEmployee = adapter.getItem(position)
                        selectedEmployee?.let {
                            // Copies the name and id onto the tip, so isAllNewTipFilled and later
                            // binds see the selection.
                            with(employeeTips[absoluteAdapterPosition]) {
                                firstName = it.firstName
                                lastName = it.lastName
                                employeeId = it.getID()
                            }
                            onDataChanged()
                        }
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {
                    }

                }
        }

        /**
         * Hands the tip and its current position to the delete callback; the adapter itself
         * removes nothing.
         */
        fun onItemClick(view: View) {
            onDeleteEmployeeClick(
                employeeTips[absoluteAdapterPosition],
                absoluteAdapterPosition
            )
        }

        fun bindData(item: EmployeeTip) {
            // A new spinner adapter is set on every bind, which resets the selection before the
            // lookup below.
            binding.tipEmployeeSpinner.adapter = EmployeeSelectionAdapter(employees)
            val employeeName = "${item.firstName} ${item.lastName}"
            // Employees are matched by the "first last" name string, and the +1 maps a list index
            // to a spinner position. For example, employees index 0 selects spinner item 1. If no
            // match is found, the selection is left untouched.
            if (!item.isTipAdded) {
                val index =
                    employees.indexOfFirst { listItem -> "${listItem.firstName} ${listItem.lastName}" == employeeName }
                if (index != -1) {
                    binding.tipEmployeeSpinner.setSelection(index + 1)
                }
            }
            binding.apply {
                this.employeeName.text = employeeName
                tipAmount.setText(Currency(item.tipAmount).toString())
                // Rows already added show a fixed name label, while other rows show the spinner
                // instead.
                this.employeeName.visibility = if (item.isTipAdded) View.VISIBLE else View.GONE
                tipEmployeeSpinner.visibility = if (item.isTipAdded) View.GONE else View.VISIBLE
            }
        }
    }

    inner class FooterViewHolder(val binding: ItemEmployeeTipFooterBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.addEmployeeTipButton.setOnClickListener { handleClick(it) }
        }
    }

    /**
     * Only position employeeTips.size, the extra slot counted by getItemCount, is the footer.
     * Every other position gets the default type 0.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == employeeTips.size) {
            return FOOTER_VIEW
        }
        return super.getItemViewType(position)
    }

    override fun getItemCount(): Int = employeeTips.size + 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Footer holders have nothing to bind.
        if (holder is EmployeeTipViewHolder) {
            holder.bindData(employeeTips[position])
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == FOOTER_VIEW) {
            return FooterViewHolder(
                ItemEmployeeTipFooterBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
        return (EmployeeTipViewHolder(
            ItemEmployeeTipBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        ))
    }

    // Check if the data has changed
    fun handleClick(view: View) {
        // The add callback runs first, so any change it makes to employeeTips is included in the
        // check.
        onAddEmployeeClick()
        onDataChanged()
    }

    /**
     * Reports true when the edits are complete. The first saved tip whose amount differs from
     * savedTipMap decides the result: it is true if there are no new tips or all new tips are
     * filled. When no saved tip differs, the result is true only if at least one new tip exists
     * and all are filled. Example: a saved tip changed from 10.0 to 12.0, alongside one new tip
     * with no employee, gives false.
     */
    fun onDataChanged() {
        // check saved data has updated
        val savedTips = employeeTips.filter { it.tipId != null }
        savedTips.forEach { tip ->
            tip.tipId?.let {
                // This is an exact Double comparison. A tipId missing from the map yields null,
                // which never equals the amount, so that tip counts as modified.
                if (savedTipMap[it.toLong()] != tip.tipAmount) {
                    // saved data modified
                    // check other new employee tip
                    val newEmployeeTips = employeeTips.filter { it.tipId == null }
                    if (newEmployeeTips.isEmpty()) {
                        onRecordChangedListener(true)
                        // This return leaves onDataChanged entirely, not just the forEach lambda,
                        // so the remaining saved tips and the code below are skipped.
                        return
                    }
                    val newEmployeeTipData = isAllNewTipFilled(newEmployeeTips)
                    newEmployeeTipData?.let {
                        onRecordChangedListener(false)
                    } ?: kotlin.run {
                        onRecordChangedListener(true)
                    }
                    return
                }
            }
        }

        // check any new employee tip added
        val newEmployeeTips = employeeTips.filter { it.tipId == null }
        // Stays false when there are no new tips, so untouched data reports false.
        var isAnyDataChanged = false

        if (newEmployeeTips.isNotEmpty()) {
            val newEmployeeTipData = isAllNewTipFilled(newEmployeeTips)
            newEmployeeTipData?.let {
                isAnyDataChanged = false
            } ?: kotlin.run {
                isAnyDataChanged = true
            }
        }

        onRecordChangedListener(isAnyDataChanged)
    }

    companion object {
        /**
         * Footer view type, distinct from the default 0 that tip rows get.
         */
        private const val FOOTER_VIEW = 1
    }
}
