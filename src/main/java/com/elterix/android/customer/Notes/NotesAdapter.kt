package com.elterix.android.customer.Notes

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.elterix.bookerandroid.R

/**
 * The rows of the notes tab: a label per row, with the row's uid as its item id. The note text is
 * cleared on every bind and shows "Loading..." while the fragment is still loading.
 */
class NotesAdapter(private val host: NotesFragment) : BaseAdapter() {
    private var items: MutableList<Any?> = ArrayList()
    private var uids: MutableList<Any?> = ArrayList()

    /**
     * Appends the label and its uid at the same index, so getItemId(position) returns that uid.
     */
    fun addItem(uid: Long, label: String) {
        items.add(label)
        uids.add(uid)
        notifyDataSetChanged()
        notifyDataSetInvalidated()
    }

    /**
     * Both lists are replaced together so labels and uids stay parallel.
     */
    fun resetItems() {
        items = ArrayList()
        uids = ArrayList()
    }

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Any? = items[position]

    override fun getItemId(position: Int): Long = (uids[position] as Number).toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val rowView: View
        val holder: NoteItemViewHolder?
        if (convertView == null) {
            val inflater = host.requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?
            rowView = inflater!!.inflate(R.layout.customer_profile_notes_item, parent, false)
            holder = NoteItemViewHolder()
            holder.primaryView = rowView.findViewById<View>(R.id.left_text) as TextView
            holder.secondaryView = rowView.findViewById<View>(R.id.right_text) as TextView
            rowView.tag = holder
        } else {
            rowView = convertView
            holder = convertView.tag as NoteItemViewHolder?
        }
        val name = getItem(position) as String
        if (holder!!.primaryView != null) holder.primaryView?.text = name
        if (holder.secondaryView != null) holder.secondaryView?.text = ""

        // The note text is cleared first so recycled rows never keep an old value.
        // "Loading..." then shows only while the fragment reports loading.
        if (host.loading && holder.secondaryView != null) holder.secondaryView?.text = "Loading..."
        return rowView
    }
}
