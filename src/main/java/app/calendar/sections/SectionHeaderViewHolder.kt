/*
 * Holds a section header row and finds its title TextView once, at creation; the assertion throws
 * if service_header_name is missing.
 */
package app.calendar.sections

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elterix.bookerandroid.R

class SectionHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val titleView: TextView = view.findViewById(R.id.service_header_name)!!
}
