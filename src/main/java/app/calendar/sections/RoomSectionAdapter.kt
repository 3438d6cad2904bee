/*
 * Supplies one section of a sectioned RecyclerView that lists rooms under a header titled
 * sectionName. It uses the bookersectionitem layout for rows and service_header_row for the
 * header. The Section base class asks for the item count and the view holders, then binds the
 * header title and each room row. A bound row shows the room's name and, when tapped, passes that
 * room to an ActionClickListener created with code 4 and this adapter.
 */
package app.calendar.sections

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import com.elterix.android.bookerobject.GeneralSettings
import com.elterix.android.bookerobject.Room
import com.elterix.android.calendar.drawer.appointment.ActionClickListener
import com.elterix.bookerandroid.R
import androidx.core.content.ContextCompat
import java.util.ArrayList

class RoomSectionAdapter(val sectionName :  String, private val rooms: ArrayList<Room>, val onItemClick: SearchResultHandler) : Section(SectionParameters.builder().itemResourceId(R.layout.bookersectionitem).headerResourceId(R.layout.service_header_row).build()) {
    val allowAdd = true

    /**
     * The count equals rooms.size, so each position in onBindItemViewHolder indexes rooms
     * directly.
     */
    override fun getContentItemsTotal(): Int {
        return rooms.size
    }

    override fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder {
        return SectionHeaderViewHolder(view)
    }

    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {
        return RoomItemViewHolder(view)
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder) {
        (holder as SectionHeaderViewHolder).titleView.text = sectionName
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bookerBarView = (holder as RoomItemViewHolder).barView
        val item: Room = rooms[position]
        bookerBarView.setLeftText(item.name)
        if (!allowAdd) {
            if (GeneralSettings.getLocationGeneralSettings().allowResourceOverbooking()) {
                bookerBarView.setLeftTextColor(ContextCompat.getColor(bookerBarView.context, R.color.black))
            } else {
                bookerBarView.setLeftTextColor(ContextCompat.getColor(bookerBarView.context, R.color.booker_dark_gray))
                bookerBarView.setRightText("")
            }
        } else {
            bookerBarView.setRightText(bookerBarView.context.getString(R.string.plus_icon))
            bookerBarView.setLeftTextColor(ContextCompat.getColor(bookerBarView.context, R.color.black))
        }
        // The listener is replaced on every bind, so a recycled row always acts on the room it
        // currently shows.
        bookerBarView.setOnClickListener(ActionClickListener(4, this, item))
    }
}
