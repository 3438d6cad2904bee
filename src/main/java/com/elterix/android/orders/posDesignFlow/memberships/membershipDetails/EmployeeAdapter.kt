/*
 * Adapts a list of employees for a list view, with an extra first row that means no employee is
 * selected. Because of that row, every position is one ahead of its index in the list.
 */
package com.elterix.android.orders.posDesignFlow.memberships.membershipDetails

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.elterix.android.api.OrderPriceHelpers
import com.elterix.android.bookerobject.Employee
import com.elterix.bookerandroid.R

class EmployeeAdapter(private val employees: List<Employee>) : BaseAdapter() {
    override fun getItem(position: Int): Employee? {
        // Position 0 maps to null, and position 3 maps to employees[2].
        return if (position == 0) null else employees[position - 1]
    }

    override fun getCount(): Int {
        return employees.size + 1
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    @SuppressLint("ViewHolder", "SetTextI18n")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A new row is inflated on every call, and convertView is not reused. A null from getItem
        // selects the placeholder label.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.text_font_item, parent, false)
        val txt = view.findViewById<TextView>(R.id.item_label)
        val employee = getItem(position)
        if (employee == null) {
            txt.setText(R.string.no_employee_selected)
        } else {
            OrderPriceHelpers.setConcatenatedText(employee.firstName, " ", employee.lastName, txt)
        }
        return view
    }
}
