/*
 * Backs a list of price override reasons that has one extra first row meaning no reason. When a
 * reason is required, that row's label asks the user to pick one; otherwise it reads as none.
 * getItem, getItemId and getView all use the same shift by one, so the list positions and reasons
 * stay aligned.
 */
package com.elterix.android.orders.posDesignFlow.taxOverride

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.elterix.android.bookerobject.PriceOverrideReason
import com.elterix.bookerandroid.R

class TaxOverrideReasonAdapter(
    private val reasons: List<PriceOverrideReason>,
    private val requireReason: Boolean
) : BaseAdapter() {
    override fun getCount(): Int {
        // One more than the number of reasons, so an empty reason list still yields the
        // placeholder row.
        return this.reasons.size + 1
    }

    // Position 0 is the "no reason" placeholder row
    override fun getItem(position: Int): PriceOverrideReason? {
        return if (position == 0) {
            null
        } else {
            // Position n maps to reasons[n - 1], skipping the placeholder.
            this.reasons[position - 1]
        }
    }

    override fun getItemId(position: Int): Long {
        val item = this.getItem(position)
        // The placeholder row gets id 0.
        return if (item != null) item.getId() else 0L
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A given convertView is reused; a new row is inflated only when none is passed.
        val v = convertView
            ?: LayoutInflater.from(parent.context).inflate(R.layout.text_font_item, parent, false)
        val label = v.findViewById<TextView>(R.id.item_label)
        val item = this.getItem(position)
        if (item == null) {
            label.setText(if (this.requireReason) R.string.select_override_reason else R.string.none)
        } else {
            label.setText(item.name)
        }
        return v
    }
}
