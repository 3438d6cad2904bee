/*
 * Backs a list of cancellation reasons read once, when the adapter is built, from the stored
 * cancellation policy, with a leading row for no reason. The fragment's selectedReasonIndex counts
 * rows the same way, so index 0 means no reason and index n means reason n - 1.
 */
package com.elterix.android.calendar.drawer.cancellation

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.elterix.android.bookerobject.CancellationPolicy
import com.elterix.bookerandroid.R

/**
 * The cancellation reasons of the location's policy. Row 0 stands for "no reason"; row n shows
 * items[n - 1]. The row at the fragment's selectedReasonIndex is highlighted.
 */
class ReasonListAdapter(private val fragment: CancellationFragment) : BaseAdapter() {
    @JvmField
    var items: ArrayList<CancellationPolicy.Item>? = CancellationPolicy.getCancellationPolicy()?.reasons

    /**
     * With no policy or no reasons the count is 1, leaving only the no-reason row; for example 3
     * reasons give 4 rows.
     */
    override fun getCount(): Int = (items?.size ?: 0) + 1

    /**
     * Row 0 yields null, so a reader of the item can take null as no reason; other rows assume
     * items is non-null, which holds whenever the count is above 1.
     */
    override fun getItem(position: Int): Any? = if (position == 0) null else items!![position - 1]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Recycled rows are reused, so the label and the background are both set on every call to
        // clear the last row's highlight.
        val rowView = convertView ?: fragment.layoutInflater.inflate(R.layout.calendar_appointment_child_list_item, parent, false)
        val label = rowView.findViewById<TextView>(R.id.child_list_item)
        label.text = if (position == 0) fragment.getString(R.string.cancellation_reason_none) else items!![position - 1].name
        if (position == fragment.selectedReasonIndex) {
            rowView.setBackgroundColor(fragment.resources.getColor(R.color.booker_blue_transparent))
        } else {
            rowView.setBackgroundColor(fragment.resources.getColor(R.color.white))
        }
        return rowView
    }
}
