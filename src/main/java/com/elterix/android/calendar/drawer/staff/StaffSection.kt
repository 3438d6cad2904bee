/*
 * Supplies one titled section of employees to a sectioned RecyclerView adapter, using
 * service_header_row for the header and bookersectionitem for each employee row. The header shows
 * sectionName, and each row shows an employee's display name. Rows pass taps through a
 * ClickHandler of kind 0 back to onItemClick, and the employee currently assigned to the treatment
 * is drawn in dark gray while the others are black.
 */
package com.elterix.android.calendar.drawer.staff

import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.elterix.android.bookerobject.AppointmentTreatment
import com.elterix.android.bookerobject.Employee
import com.elterix.bookerandroid.R
import androidx.core.content.ContextCompat
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters

class StaffSection(
    val sectionName: String,
    val employees: ArrayList<Employee>,
    val multiSelect: Boolean,
    val treatment: AppointmentTreatment,
    val useFirstEmployee: Boolean,
    val onItemClick: (Employee, Boolean) -> Any
) : Section(
    SectionParameters.builder()
        .itemResourceId(R.layout.bookersectionitem)
        .headerResourceId(R.layout.service_header_row)
        .build()
) {
    override fun getContentItemsTotal(): Int {
        return employees.size
    }

    override fun getHeaderViewHolder(headerView: View): RecyclerView.ViewHolder {
        return HeaderViewHolder(headerView)
    }

    override fun getItemViewHolder(itemView: View): RecyclerView.ViewHolder {
        return ItemViewHolder(itemView)
    }

    override fun onBindHeaderViewHolder(baseHolder: RecyclerView.ViewHolder) {
        val holder = baseHolder as HeaderViewHolder
        holder.nameView.text = sectionName
    }

    override fun onBindItemViewHolder(
        baseHolder: RecyclerView.ViewHolder,
        i: Int
    ) {
        val holder = baseHolder as ItemViewHolder

        val employee = employees[i]

        // An id of -1 marks an entry that cannot be selected and is shown in red. Clearing the
        // listener stops a recycled holder from keeping the click handler of a previous row.
        if (employee.id == -1L) {
            holder.rowView.setOnClickListener(null)
            holder.barView.leftText.setText(employee.displayName)
            holder.barView.setLeftTextColor(Color.rgb(255, 10, 10))
        } else {
            // useFirstEmployee picks which of the treatment's two employee slots counts as the
            // current choice for both the click flag and the text color.
            val prevEmployeeID =
                if (useFirstEmployee) treatment.employeeID else treatment.employee2ID
            holder.rowView.setOnClickListener(ClickHandler(0, this, employee, prevEmployeeID))
            holder.barView.setLeftText(employee.displayName)

            holder.barView.setLeftTextColor(
                ContextCompat.getColor(
                    holder.rowView.context,
                    if (prevEmployeeID == null || employee.id != (prevEmployeeID)) R.color.black else R.color.booker_dark_gray
                )
            )
        }
    }
}
