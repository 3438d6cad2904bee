/*
 * Fills a RecyclerView with a header row followed by one row per Reader, and reports taps on
 * reader rows through the listener passed to the constructor. Because row 0 is the header, adapter
 * positions run one ahead of list indices everywhere. The layout resource id doubles as the view
 * type, so onCreateViewHolder can inflate it directly and knows whether to attach a click handler.
 */
package com.galrelor.cardpresent.connect

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.galrelor.cardpresent.R
import com.galrelor.cardpresent.common.inflate
import com.galrelor.cardpresent.interfaces.Reader

internal class DeviceSelectionAdapter(val deviceSelectedListener: (Reader) -> Unit) :
    RecyclerView.Adapter<DeviceSelectionAdapter.DeviceSelectionViewHolder>() {

    /**
     * Backing list; the reader at index i is shown at adapter position i + 1, and updateList
     * replaces it wholesale.
     */
    private val deviceList = mutableListOf<Reader>()

    // One extra row for the header when there are devices to show
    override fun getItemCount(): Int =
        if (deviceList.isNotEmpty()) deviceList.size + 1
        else 0

    override fun getItemViewType(position: Int): Int = when {
       position == 0 -> R.layout.cp_header_device_select
       else -> R.layout.cp_item_device_select
    }

    override fun onBindViewHolder(viewHolder: DeviceSelectionViewHolder, position: Int) {
        when (position) {
            // The header row has no data to bind.
            0 -> return
            else -> viewHolder.deviceName?.text = deviceList[position-1].readerTitle
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceSelectionViewHolder =
        parent.context.inflate(viewType, parent).let { view ->
            val isHead = viewType == R.layout.cp_header_device_select
            DeviceSelectionViewHolder(view, isHead)
        }

    fun updateList(visibleDevices: List<Reader>) {
        this.deviceList.clear()
        this.deviceList.addAll(visibleDevices)
        // A full refresh, since the whole list is swapped at once.
        notifyDataSetChanged()
    }

    inner class DeviceSelectionViewHolder(view: View, isHeader: Boolean) : RecyclerView.ViewHolder(view) {
        /**
         * findViewById gives null when the inflated layout has no device_name view, and binding
         * then skips the text through the safe call.
         */
        val deviceName: TextView? = itemView.findViewById<TextView>(R.id.device_name)

        init {
            when {
                // Only item rows get a listener, so the header at position 0 never reaches
                // onItemClick, where pos - 1 would be -1.
                !isHeader -> {
                    itemView.setOnClickListener { view: View -> onItemClick(this, this@DeviceSelectionAdapter, view) }
                }
            }
        }

        fun onItemClick(vh: DeviceSelectionViewHolder, adapter: DeviceSelectionAdapter, view: View) {
            // NO_POSITION means the holder is no longer tied to data; otherwise position 3, for
            // example, selects deviceList[2].
            val pos = vh.adapterPosition
            if (pos != RecyclerView.NO_POSITION) {
                adapter.deviceSelectedListener(adapter.deviceList[pos - 1])
            }
        }
    }
}
