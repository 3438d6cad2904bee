/*
 * Shows each benefit as a row with a credit summary, an expiry line and a collapsible checklist of
 * applicable items, one checkbox per item. Items picked under each row are kept per adapter
 * position in selectedItemsMap. Every check change sends that whole map to the listener and
 * rebinds all rows, so credit counts and enabled states are worked out again. Selections made
 * elsewhere arrive through updateSelection and disable any unchecked box whose order item IDs
 * overlap them. Expanding or collapsing uses a partial rebind that only toggles visibility and the
 * arrow, leaving the checkboxes as they are.
 */
package com.elterix.android.orders.posDesignFlow.payment.customerBenefits

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elterix.bookerandroid.R

class SeriesBenefitPaymentAdapter(
    private val benefitList: List<BenefitPayment>,
    private val selectionChangeListener: SelectionChangeListener
) : RecyclerView.Adapter<SeriesBenefitPaymentAdapter.BenefitViewHolder>() {

    /**
     * Holds the positions of expanded rows; a position is added on the first header click and
     * removed on the next.
     */
    private val expandedState = mutableSetOf<Int>()
    /**
     * Per-position selections, created empty on first bind; each checkbox listener changes the set
     * it was given, which is the entry in this map.
     */
    private val selectedItemsMap = mutableMapOf<Int, MutableSet<ApplicableItem>>()
    /**
     * Outside selections, replaced as a whole by updateSelection and read only for the overlap
     * check.
     */
    private val combinedSelectionMap = mutableMapOf<Int, Set<ApplicableItem>>()

    class BenefitViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvBenefitName: TextView = view.findViewById(R.id.tvBenefitName)
        val tvCredits: TextView = view.findViewById(R.id.tvCredits)
        val ivArrow: ImageView = view.findViewById(R.id.ivArrow)
        val expandableHeader: LinearLayout = view.findViewById(R.id.expandable_header)
        val checklistContainer: LinearLayout = view.findViewById(R.id.checklistContainer)
        val usedCredits: TextView = view.findViewById(R.id.usedCredits)
        val tvMembershipExpiry: TextView = view.findViewById(R.id.tvMembershipExpiry)
    }

    /**
     * Receives the adapter's own live map, not a snapshot.
     */
    interface SelectionChangeListener {
        fun onSelectionChanged(selectedItemsMap: Map<Int, Set<ApplicableItem>>)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BenefitViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_benefit_payment, parent, false)
        return BenefitViewHolder(view)
    }

    override fun onBindViewHolder(holder: BenefitViewHolder, position: Int) {
        val benefit = benefitList[position]
        val isExpanded = position in expandedState
        // getOrPut puts the set into the map, so changes made through selectedItems show up in
        // selectedItemsMap.
        val selectedItems = selectedItemsMap.getOrPut(position) { mutableSetOf() }

        holder.tvBenefitName.text = benefit.name
        holder.checklistContainer.visibility = if (isExpanded) View.VISIBLE else View.GONE
        holder.ivArrow.setImageResource(
            if (isExpanded) R.drawable.ic_arrow_up_24 else R.drawable.ic_arrow_down_24
        )

        holder.expandableHeader.setOnClickListener {
            onExpandHeaderClick(position, holder.expandableHeader)
        }


        // Credits count order item IDs, not items. For example, items with 2 and 3 IDs give 5 in
        // total; selecting the 2-ID item leaves 3, and an Amount of 4 (less the 2 used) caps that at 2.
        val memberAmountSelected = selectedItems.fold(0) { acc, item -> acc + item.orderItemIDs.size }
        val totalItems = benefit.items.fold(0) { acc, item -> acc + item.orderItemIDs.size }
        var remainingCredits = totalItems - memberAmountSelected

        when (val remaining = benefit.availableQuantity) {
            is AvailableQuantity.Amount -> {
                // The cap can go to zero or below once the selected IDs reach the amount, for
                // example 4 used of 4, and then every unselected checkbox is disabled.
                remainingCredits = minOf(remainingCredits, remaining.amount - memberAmountSelected)
                holder.tvCredits.text = holder.itemView.context.getString(R.string.available_redeemable, remaining.amount.toString(), remainingCredits)
            }
            else -> {
                holder.tvCredits.text = holder.itemView.context.getString(R.string.available_unlimited)
            }
        }
        holder.usedCredits.text = holder.itemView.context.resources.getQuantityString(R.plurals.used_credits, memberAmountSelected, memberAmountSelected)
        val expiryMembership = if (benefit.expirationDate == null) holder.itemView.context.getString(R.string.never_expires)
        else holder.itemView.context.getString(R.string.expires_at_placeholder, benefit.expirationDate)
        holder.tvMembershipExpiry.text = expiryMembership

        // Holders are recycled, so old checkboxes are cleared first; otherwise each rebind would
        // add another set.
        holder.checklistContainer.removeAllViews()
        for (item in benefit.items) {
            val checkBox = createCheckBox(holder, item, selectedItems, remainingCredits)
            holder.checklistContainer.addView(checkBox)
        }
    }

    override fun onBindViewHolder(holder: BenefitViewHolder, position: Int, payloads: MutableList<Any>) {
        // Only the "expand_collapse" payload takes the light path; an empty or different payload
        // list does the full bind.
        if (payloads.contains("expand_collapse")) {
            val isExpanded = position in expandedState
            holder.checklistContainer.visibility = if (isExpanded) View.VISIBLE else View.GONE
            holder.ivArrow.setImageResource(
                if (isExpanded) R.drawable.ic_arrow_up_24 else R.drawable.ic_arrow_down_24
            )
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    private fun createCheckBox(
        holder: BenefitViewHolder,
        item: ApplicableItem,
        selectedItems: MutableSet<ApplicableItem>,
        redeemableCredits: Int
    ): CheckBox {
        val checkBox = CheckBox(holder.itemView.context)
        checkBox.text = item.name

        val isSelectedInOtherBenefits = isOrderItemAlreadySelected(item)
        val isCurrentlySelected = selectedItems.contains(item)

        // Set before the listener is attached, so the first check state does not fire it.
        checkBox.isChecked = isCurrentlySelected
        // A selected box stays enabled so it can be unchecked; an unselected one needs no ID
        // overlap with outside selections and at least one credit left.
        checkBox.isEnabled = isCurrentlySelected || (!isSelectedInOtherBenefits && redeemableCredits > 0)

        checkBox.applyBenefitPaymentCheckboxAppearance(checkBox.isEnabled)
        checkBox.alpha = if (checkBox.isEnabled) 1.0f else 0.6f

        checkBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // Trims the item to the remaining credits: an item with 3 IDs and 2 credits left
                // is stored with only its first 2 IDs.
                val allowedTreatmentIDs = item.orderItemIDs.take(redeemableCredits).toMutableSet()

                val adjustedItem = item.copy(
                    orderItemIDs = allowedTreatmentIDs
                )

                selectedItems.add(adjustedItem)
            } else {
                // Matched by serviceID, because the stored copy may hold fewer orderItemIDs than
                // the item shown.
                selectedItems.removeIf { it.serviceID == item.serviceID }
            }

            selectionChangeListener.onSelectionChanged(selectedItemsMap)
            // Every row is rebound because remaining credits and enabled states depend on this
            // selection.
            notifyDataSetChanged()
        }

        return checkBox
    }

    private fun isOrderItemAlreadySelected(item: ApplicableItem): Boolean {
        // True when any item in any outside set shares at least one order item ID with this item.
        return combinedSelectionMap.values.any { selectedSet ->
            selectedSet.any { benefitItem ->
                benefitItem.orderItemIDs.intersect(item.orderItemIDs).isNotEmpty()
            }
        }
    }

    private fun onExpandHeaderClick(position: Int, expandableHeader: View) {
        toggle(expandedState, position)
        notifyItemChanged(position, "expand_collapse")
    }

    private fun toggle(set: MutableSet<Int>, value: Int) {
        if (set.contains(value)) set.remove(value) else set.add(value)
    }

    /**
     * Returns the adapter's own map, so it reflects later changes.
     */
    fun getCurrentSelection(): Map<Int, Set<ApplicableItem>> = selectedItemsMap

    override fun getItemCount(): Int = benefitList.size

    /**
     * Replaces the outside selections instead of merging them, then rebinds every row.
     */
    fun updateSelection(newSelectionMap: Map<Int, Set<ApplicableItem>>) {
        combinedSelectionMap.clear()
        combinedSelectionMap.putAll(newSelectionMap)
        notifyDataSetChanged()
    }
}
