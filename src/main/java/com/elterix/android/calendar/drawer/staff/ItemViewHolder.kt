/*
 * Wraps a row whose root view is itself a BookerBarView, so both fields refer to one view.
 */
package com.elterix.android.calendar.drawer.staff

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.elterix.android.views.BookerBarView

class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val rowView: View = itemView
    val barView: BookerBarView = itemView as BookerBarView
}
