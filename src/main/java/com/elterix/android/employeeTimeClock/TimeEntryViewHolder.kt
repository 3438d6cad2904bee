/*
 * Holds the binding for one time entry row; its root is the row view.
 */
package com.elterix.android.employeeTimeClock

import androidx.recyclerview.widget.RecyclerView
import databinding.BaseClockViewHolder

class TimeEntryViewHolder(val binding: BaseClockViewHolder) : RecyclerView.ViewHolder(binding.root) {

}
