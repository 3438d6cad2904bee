/*
 * Adapts an employee list for an adapter view, with one leading placeholder row that asks the user
 * to pick someone, so every list index is shifted by one.
 */
package com.elterix.android.orders.posDesignFlow.tip

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.elterix.android.api.OrderPriceHelpers
import com.elterix.android.bookerobject.Employee
import com.elterix.bookerandroid.R

class EmployeeSelectionAdapter(private val employees: List<Employee>): BaseAdapter() {
    /**
     * The placeholder adds one row, so an empty list still gives a count of 1.
     */
    override fun getCount(): Int = employees.size + 1

    // Position 0 is the "select employee" placeholder entry.
    override fun getItem(position: Int): Employee? = if (position == 0) null
        else employees[position - 1]

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    override fun getItemId(position: Int): Long = 0

    @SuppressLint("ViewHolder", "SetTextI18n")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A new view is inflated on every call, and convertView is never reused.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.text_font_item, parent, false)
        val textView = view.findViewById<TextView>(R.id.item_label)
        val employee = getItem(position)
        if (employee != null) {
            // For example, position 2 shows employees[1], passing its first name, a space and its
            // last name to the helper.
            OrderPriceHelpers.setConcatenatedText(employee.firstName, " ", employee.lastName, textView)
        } else {
            textView.setText(R.string.select_employee)
        }
        return view
    }
}
