/*
 * RecyclerView adapter that shows each ApplicableItem as a labelled checkbox and tracks the
 * checked ones in a set held in memory. Binding sets each checkbox from that set, and checking or
 * unchecking a box adds or removes its item.
 */
package com.elterix.android.orders.posDesignFlow.payment.customerBenefits

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox

import androidx.recyclerview.widget.RecyclerView

import com.elterix.bookerandroid.R

class ApplicableItemAdapter(
    private val items: List<ApplicableItem>,
) :
    RecyclerView.Adapter<ApplicableItemAdapter.ApplicableItemViewHolder>() {

    /**
     * Matches items by ApplicableItem equality, which compares serviceID only, so two rows with
     * the same service share one checked state. The set is private and lives only as long as the
     * adapter instance.
     */
    private val selectedItems = mutableSetOf<ApplicableItem>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ApplicableItemViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_applicable_item, parent, false)
        return ApplicableItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ApplicableItemViewHolder, position: Int) {
        val item = items[position]
        holder.checkBox.text = item.name
        // Detach the recycled holder's listener so restoring the state does not touch the previous item
        holder.checkBox.setOnCheckedChangeListener(null)
        // Set while no listener is attached, so restoring the box changes nothing in
        // selectedItems.
        holder.checkBox.isChecked = selectedItems.contains(item)
        // Captures the item bound at this position, so a toggle updates the item the holder now
        // shows.
        holder.checkBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                selectedItems.add(item)
            } else {
                selectedItems.remove(item)
            }
        }
    }

    override fun getItemCount() = items.size

    inner class ApplicableItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Looked up once for each holder, not on every bind.
         */
        val checkBox: CheckBox = view.findViewById(R.id.applicable_item_checkbox)
    }
}
