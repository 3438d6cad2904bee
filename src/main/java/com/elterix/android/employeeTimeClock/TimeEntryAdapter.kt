/*
 * Shows time clock entries in a RecyclerView, one inflated TimeClockViewHolder binding per row,
 * and flags the final row. timeEntries must be assigned before the RecyclerView asks for
 * getItemCount.
 */
package com.elterix.android.employeeTimeClock

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elterix.android.bookerobject.v5Api.timeClock.TimeClockEntry
import com.elterix.bookerandroid.R
import databinding.BaseClockViewHolder
import databinding.TimeClockViewHolder

class TimeEntryAdapter() : RecyclerView.Adapter<TimeEntryViewHolder>() {
    lateinit var timeEntries: List<TimeClockEntry>

    override fun getItemCount(): Int = timeEntries.size

    override fun getItemId(position: Int): Long {
        return timeEntries[position].id.toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimeEntryViewHolder {
        val binding: BaseClockViewHolder = TimeClockViewHolder.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return TimeEntryViewHolder(binding)
    }

    override fun onBindViewHolder(holder: TimeEntryViewHolder, position: Int) {
        Log.e("POSITION","timeEntries.size == position ${timeEntries.size == position}, {${timeEntries.size},${position}}")
        // The second argument is true only at the last position. With 3 entries, position 2 gets
        // true, and positions 0 and 1 get false.
        holder.binding.boundItem = TimeEntryItem(timeEntries[position],(timeEntries.size-1) == position)
    }
}
