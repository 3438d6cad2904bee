/*
 * Holds the header row's name TextView, looked up once so that binding the header only sets its
 * text.
 */
package com.elterix.android.calendar.drawer.staff

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elterix.bookerandroid.R

class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val nameView: TextView = itemView.findViewById(R.id.service_header_name)
}
