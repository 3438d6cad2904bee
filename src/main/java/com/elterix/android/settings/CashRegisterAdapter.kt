/*
 * Shows a list of CashRegister objects with the name as the title and a "DeviceID: " line as the
 * subtitle. Counts, items and ids all come from the registers list through the overrides. getView
 * reuses a recycled row when it carries a SettingsViewHolder tag and inflates a new one otherwise.
 */
package com.elterix.android.settings

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.elterix.android.bookerobject.CashRegister
import com.elterix.bookerandroid.R

class CashRegisterAdapter : ArrayAdapter<Any> {

    /**
     * Public and reassignable: getCount treats null as zero, but getItem and getView use !! and
     * require a non-null list.
     */
    var registers: List<CashRegister>? = null

    private val layoutResId: Int = R.layout.cash_register_list_item
    private val context: Context

    /**
     * The superclass gets no items, so its own list stays empty and only the overrides define the
     * contents.
     */
    constructor(context: Context, registers: List<CashRegister>?) : super(context, R.layout.cash_register_list_item) {
        this.context = context
        this.registers = registers
        // A null list becomes empty, so getCount returns 0 instead of failing.
        if (registers == null)
            this.registers = ArrayList()
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return if (registers != null) registers!!.size else 0
    }

    override fun getItem(position: Int): Any {
        // Returns the register's name, not the CashRegister object.
        return registers!![position].name
    }

    override fun getItemId(position: Int): Long {
        return if (registers != null) {
            val cr = registers!![position]
            cr.id.toLong()
        } else
            0
    }

    override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup): View {
        var convertView = convertView

        // A new row is inflated when nothing was recycled or the recycled row lacks a holder tag.
        if (position != registers!!.size && (convertView == null || convertView.tag == null)) {
            // inflate view
            convertView = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(layoutResId, viewGroup, false)

            // set view holder
            val newHolder = SettingsViewHolder()
            newHolder.primaryText = convertView!!.findViewById<View>(R.id.title) as TextView
            newHolder.secondaryText = convertView.findViewById<View>(R.id.subtitle) as TextView
            // Storing the holder in the tag lets later reuse skip the findViewById lookups.
            convertView.tag = newHolder
        }

        // From here on, the row must carry a SettingsViewHolder tag.
        val holder = convertView!!.tag as SettingsViewHolder

        val cr = registers!![position]
        holder.primaryText!!.text = cr.name
        // A null deviceID shows only the label; for example, deviceID "A1" shows "DeviceID: A1".
        if (cr.deviceID != null)
            holder.secondaryText!!.text = "DeviceID: " + cr.deviceID
        else
            holder.secondaryText!!.text = "DeviceID: "
        return convertView
    }

}
