/*
 * Holds one room row of the sectioned list and exposes its item view as a BookerBarView.
 */
package app.calendar.sections

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.elterix.android.views.BookerBarView

class RoomItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val barView: BookerBarView = view as BookerBarView
}
