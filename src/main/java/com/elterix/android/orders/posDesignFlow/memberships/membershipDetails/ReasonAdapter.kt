/*
 * Backs an AdapterView that lists price override reasons, with a placeholder row first, so every
 * row position is one more than its reason's index.
 */
package com.elterix.android.orders.posDesignFlow.memberships.membershipDetails

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.elterix.android.bookerobject.PriceOverrideReason
import com.elterix.bookerandroid.R

class ReasonAdapter(private val priceOverrideReasons: ArrayList<PriceOverrideReason>) :
    BaseAdapter() {
    // Position 0 is the "select a reason" placeholder
    override fun getItem(position: Int): PriceOverrideReason? {
        return if (position == 0) {
            null
        } else {
            // Position n maps to reason n-1, so position 1 is the first reason.
            priceOverrideReasons[position - 1]
        }
    }

    override fun getCount(): Int {
        // The extra row is the placeholder, so an empty reason list still gives a count of 1.
        return priceOverrideReasons.size + 1
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    @SuppressLint("ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val v =
            LayoutInflater.from(parent.context).inflate(R.layout.text_font_item, parent, false)
        val textView = v.findViewById<TextView>(R.id.item_label)
        val override = getItem(position)
        // A null item means the placeholder row, which shows a fixed prompt instead of a reason
        // name.
        if (override == null) {
            textView.setText(R.string.select_override_reason)
        } else {
            textView.text = override.name
        }
        return v
    }
}
