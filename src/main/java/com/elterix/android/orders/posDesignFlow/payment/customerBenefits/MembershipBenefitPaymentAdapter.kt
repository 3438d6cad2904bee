/*
 * Binds membership benefits to expandable RecyclerView rows where the user picks which order items
 * each benefit pays for. A full bind draws credit counts, substitute fees, expiry and membership
 * agreement actions, then rebuilds the item checklist. Checkbox changes edit the per-position sets
 * in selectedItemsMap, report the whole map to the SelectionChangeListener and rebind every row.
 * Unchecked rows are disabled when the benefit has no redeemable credits left or when their order
 * IDs overlap the map last passed to updateSelection. Payload binds redraw only the expand arrow
 * or the share cooldown status, leaving the checklist untouched.
 */
package com.elterix.android.orders.posDesignFlow.payment.customerBenefits

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.elterix.android.orders.posDesignFlow.cart.membershipAgreements.MembershipAgreementCartRow
import com.elterix.android.orders.posDesignFlow.cart.membershipAgreements.MembershipAgreementShareCooldown
import com.elterix.bookerandroid.R
import kotlin.math.min

class MembershipBenefitPaymentAdapter(
    private val benefitList: List<BenefitPayment>,
    private val selectionChangeListener: SelectionChangeListener,
    /** Indices of locked benefits. */
    private val lockedIndexes: Set<Int> = emptySet(),
    /** Maps benefit index → its membership agreement row. */
    private val agreementRowsByIndex: Map<Int, MembershipAgreementCartRow> = emptyMap(),
    /** Called when the user taps a locked benefit. */
    private val onLockedBenefitAttempt: (() -> Unit)? = null,
    private val onShareAgreement: ((MembershipAgreementCartRow) -> Unit)? = null,
    private val onSignAgreement: ((MembershipAgreementCartRow) -> Unit)? = null,
    private val onViewAgreement: ((MembershipAgreementCartRow) -> Unit)? = null,
    private val onRefreshAgreements: (() -> Unit)? = null,
) : RecyclerView.Adapter<MembershipBenefitPaymentAdapter.BenefitViewHolder>() {

    /**
     * Adapter positions whose checklist is open; kept across rebinds and flipped by toggle from
     * the header click.
     */
    private val expandedState = mutableSetOf<Int>()
    /**
     * Position to the items chosen for that benefit. Checkbox listeners mutate these sets in
     * place, so the map always reflects the latest clicks without being reassigned.
     */
    private val selectedItemsMap = mutableMapOf<Int, MutableSet<ApplicableItem>>()
    /**
     * Filled only by updateSelection and read by isOrderItemAlreadySelected to disable rows whose
     * order IDs already appear in it.
     */
    private var combinedSelectionMap = mutableMapOf<Int, Set<ApplicableItem>>()
    /**
     * Returns the backing map itself rather than a snapshot, so a caller holding it sees later
     * checkbox changes.
     */
    fun getCurrentSelection(): Map<Int, Set<ApplicableItem>> = selectedItemsMap

    /**
     * Receives the whole selection map after every checkbox change, not just the changed position.
     */
    interface SelectionChangeListener {
        fun onSelectionChanged(selectedItemsMap: Map<Int, Set<ApplicableItem>>)
    }

    /**
     * Looks each child view up once per inflated item view, so recycled holders reuse the lookups.
     */
    class BenefitViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvBenefitName: TextView = view.findViewById(R.id.tvBenefitName)
        val tvCredits: TextView = view.findViewById(R.id.tvCredits)
        val ivArrow: ImageView = view.findViewById(R.id.ivArrow)
        val expandableHeader: LinearLayout = view.findViewById(R.id.expandable_header)
        val checklistContainer: LinearLayout = view.findViewById(R.id.checklistContainer)
        val usedCredits: TextView = view.findViewById(R.id.usedCredits)
        val substituteAmount: TextView = view.findViewById(R.id.substituteAmount)
        val tvMembershipExpiry: TextView = view.findViewById(R.id.tvMembershipExpiry)
        val unlockStatusRow: View = view.findViewById(R.id.membership_agreement_unlock_status_row)
        val agreementActions: View = view.findViewById(R.id.membership_agreement_benefit_actions)
        val agreementName: TextView = view.findViewById(R.id.membership_agreement_benefit_name)
        val leadingIcon: ImageView = view.findViewById(R.id.membership_agreement_benefit_leading_icon)
        val shareAgreementBtn: TextView = view.findViewById(R.id.membership_agreement_benefit_share)
        val signAgreementBtn: TextView = view.findViewById(R.id.membership_agreement_benefit_sign)
        val viewAgreementBtn: TextView = view.findViewById(R.id.membership_agreement_benefit_view)
        val refreshAgreementsBtn: ImageButton = view.findViewById(R.id.membership_agreement_benefit_refresh)
        val cooldownStatus: TextView = view.findViewById(R.id.membership_agreement_benefit_cooldown_status)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BenefitViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_benefit_payment, parent, false)
        return BenefitViewHolder(view)
    }

    override fun getItemCount() = benefitList.size

    override fun onBindViewHolder(holder: BenefitViewHolder, position: Int) {
        val benefit = benefitList[position]
        val isLocked = position in lockedIndexes

        holder.tvBenefitName.text = benefit.name
        // The unlock status row is shown for locked positions whatever their agreement state.
        holder.unlockStatusRow.visibility = if (isLocked) View.VISIBLE else View.GONE
        val agreementRow = agreementRowsByIndex[position]
        val showFullySignedAgreementActions =
            agreementRow?.isFullySigned == true
        val showSigningAgreementActions =
            isLocked && agreementRow != null && !agreementRow.isFullySigned
        // A fully signed agreement offers only View, whether or not the benefit is locked; every
        // other button and listener is cleared so a recycled holder cannot act on a previous row.
        if (showFullySignedAgreementActions && agreementRow != null) {
            holder.agreementActions.visibility = View.VISIBLE
            holder.agreementName.text = agreementRow.agreementName.ifBlank {
                holder.itemView.context.getString(R.string.pos_cart_membership_agreements_title)
            }
            holder.leadingIcon.setImageResource(R.drawable.ic_success)
            applySignedAgreementCheckTint(holder.leadingIcon)
            holder.shareAgreementBtn.visibility = View.GONE
            holder.signAgreementBtn.visibility = View.GONE
            holder.viewAgreementBtn.visibility = View.VISIBLE
            holder.refreshAgreementsBtn.visibility = View.GONE
            holder.shareAgreementBtn.setOnClickListener(null)
            holder.signAgreementBtn.setOnClickListener(null)
            holder.viewAgreementBtn.setOnClickListener { onViewAgreement?.invoke(agreementRow) }
            holder.refreshAgreementsBtn.setOnClickListener(null)
            holder.cooldownStatus.visibility = View.GONE
            // Resets the dimming that bindAgreementCooldownStatus may have applied when this
            // holder last showed an agreement under cooldown.
            holder.shareAgreementBtn.alpha = 1f
        } else if (showSigningAgreementActions && agreementRow != null) {
            holder.agreementActions.visibility = View.VISIBLE
            holder.agreementName.text = agreementRow.agreementName.ifBlank {
                holder.itemView.context.getString(R.string.pos_cart_membership_agreements_title)
            }
            holder.leadingIcon.setImageResource(R.drawable.membership_info)
            clearAgreementRowIconTint(holder.leadingIcon)
            holder.shareAgreementBtn.visibility = View.VISIBLE
            holder.signAgreementBtn.visibility = View.VISIBLE
            holder.viewAgreementBtn.visibility = View.GONE
            holder.refreshAgreementsBtn.visibility = View.VISIBLE
            holder.shareAgreementBtn.setOnClickListener { onShareAgreement?.invoke(agreementRow) }
            holder.signAgreementBtn.setOnClickListener { onSignAgreement?.invoke(agreementRow) }
            holder.viewAgreementBtn.setOnClickListener(null)
            holder.refreshAgreementsBtn.setOnClickListener { onRefreshAgreements?.invoke() }
            bindAgreementCooldownStatus(holder, agreementRow)
        } else {
            holder.agreementActions.visibility = View.GONE
            holder.leadingIcon.setImageResource(R.drawable.membership_info)
            clearAgreementRowIconTint(holder.leadingIcon)
            holder.shareAgreementBtn.visibility = View.VISIBLE
            holder.signAgreementBtn.visibility = View.VISIBLE
            holder.viewAgreementBtn.visibility = View.GONE
            holder.refreshAgreementsBtn.visibility = View.VISIBLE
            holder.shareAgreementBtn.setOnClickListener(null)
            holder.signAgreementBtn.setOnClickListener(null)
            holder.viewAgreementBtn.setOnClickListener(null)
            holder.refreshAgreementsBtn.setOnClickListener(null)
            holder.cooldownStatus.visibility = View.GONE
            holder.shareAgreementBtn.alpha = 1f
        }
        // A locked benefit has its selection replaced with an empty set on every bind, so nothing
        // chosen earlier can count toward payment while it stays locked.
        if (isLocked) {
            selectedItemsMap[position] = mutableSetOf()
        }

        val isExpanded = expandedState.contains(position)
        // getOrPut hands back the same set stored in the map, which is why the checkbox listener
        // below can add and remove directly on it.
        val currentSelectedItems = selectedItemsMap.getOrPut(position) { mutableSetOf() }

        holder.checklistContainer.visibility = if (isExpanded) View.VISIBLE else View.GONE
        holder.ivArrow.setImageResource(if (isExpanded) R.drawable.ic_arrow_up_24 else R.drawable.ic_arrow_down_24)

        // Notifying with a payload routes to the three-argument onBindViewHolder, which only flips
        // visibility instead of rebuilding the checklist.
        holder.expandableHeader.setOnClickListener {
            toggle(expandedState, position)
            notifyItemChanged(position, "expand_collapse")
        }

        // Both counts are order IDs rather than items: an item with 3 IDs selected adds 3.
        val selectedQuantity = currentSelectedItems.sumOf { it.orderItemIDs.size }
        val totalItemsCount = benefit.items.sumOf { it.orderItemIDs.size }
        // Remaining counts order IDs, not items. For example, 3 items with 2 IDs each give a total
        // of 6; with 2 selected that leaves 4, and an Amount of 3 (less the 2 used) caps it at 1.
        var quantityRemaining = totalItemsCount - selectedQuantity

        when (val quantity = benefit.availableQuantity) {
            is AvailableQuantity.Amount -> {
                // Unlimited skips this cap, so remaining stays at total minus selected, e.g. 6 - 2
                // = 4.
                quantityRemaining = min(quantityRemaining, quantity.amount - selectedQuantity)
                holder.tvCredits.text =
                    holder.itemView.context.getString(
                        R.string.available_redeemable,
                        quantity.amount.toString(),
                        quantityRemaining,
                    )
            }
            is AvailableQuantity.Unlimited -> {
                holder.tvCredits.text =
                    holder.itemView.context.getString(R.string.available_unlimited)
            }
        }
        // Each selected item adds its substitute price times the IDs actually stored for it; a
        // price of 2.5 with 2 stored IDs adds 5.0, shown as "+$5.00". Items without a substitute
        // add 0.
        val totalSubstituteCost = currentSelectedItems.sumOf { item ->
            val unitCost = item.substitute?.price?.amount ?: 0.0
            unitCost * item.orderItemIDs.size
        }
        if (totalSubstituteCost > 0) {
            holder.substituteAmount.visibility = View.VISIBLE
            holder.substituteAmount.text = formatPrice(totalSubstituteCost)
        } else {
            holder.substituteAmount.visibility = View.GONE
        }
        // The plural form and the number both come from the count of selected order IDs.
        holder.usedCredits.text = holder.itemView.context.resources.getQuantityString(
            R.plurals.used_credits,
            selectedQuantity,
            selectedQuantity,
        )
        // A null or empty expiration date shows the never-expires text instead of a date.
        holder.tvMembershipExpiry.text = if (benefit.expirationDate.isNullOrEmpty()) {
            holder.itemView.context.getString(R.string.never_expires)
        } else {
            holder.itemView.context.getString(R.string.expires_at_placeholder, benefit.expirationDate)
        }

        // The checklist is rebuilt from scratch on each full bind, so a recycled holder would
        // otherwise keep the previous benefit's rows.
        holder.checklistContainer.removeAllViews()
        val inflater = LayoutInflater.from(holder.itemView.context)
        benefit.items.forEach { item ->
            val itemRow = inflater.inflate(R.layout.item_benefit_row, holder.checklistContainer, false)
            val checkBox = itemRow.findViewById<CheckBox>(R.id.checkBoxBenefit)
            val substitutionFeeValue = itemRow.findViewById<TextView>(R.id.tvSubstitutionFeeValue)
            val substitutionFeeLabel = itemRow.findViewById<TextView>(R.id.tvSubstitutionFeeLabel)

            checkBox.text = item.name
            // A locked benefit's boxes always render unchecked.
            checkBox.isChecked = !isLocked && currentSelectedItems.contains(item)

            // A checked row stays enabled so it can be unchecked. An unchecked row is disabled
            // when no credits remain or any of its order IDs is already in combinedSelectionMap.
            val isItemSelectable =
                !isLocked && (checkBox.isChecked || !isOrderItemAlreadySelected(item, benefit))

            // Besides disabling the box, the same flag drives the checkbox styling, the row's 0.6
            // dimming and the substitute fee text styling further down.
            checkBox.isEnabled = isItemSelectable
            checkBox.applyBenefitPaymentCheckboxAppearance(isItemSelectable)
            itemRow.alpha = if (isItemSelectable) 1f else 0.6f

            // The listener is attached after isChecked is assigned, so setting the initial state
            // above does not fire it.
            checkBox.setOnCheckedChangeListener { _, isChecked ->
                if (isLocked) {
                    // Prevent the checkbox from visually changing
                    checkBox.isChecked = false
                    onLockedBenefitAttempt?.invoke()
                    return@setOnCheckedChangeListener
                }
                if (isChecked) {
                    // Only as many IDs as were remaining at bind time are stored; an item with 3
                    // IDs and 2 remaining keeps its first 2, and the stored copy differs from the
                    // item in its ID set.
                    val redeemable = item.orderItemIDs.take(quantityRemaining).toMutableSet()
                    currentSelectedItems.add(item.copy(orderItemIDs = redeemable))
                } else {
                    // Removal matches on serviceID, so the trimmed copy stored on check is still
                    // found and removed.
                    currentSelectedItems.removeIf { it.serviceID == item.serviceID }
                }
                selectionChangeListener.onSelectionChanged(selectedItemsMap)
                // Every row is rebound because remaining credits, applied credits of the same
                // benefit type and enabled states can change in rows other than this one.
                notifyDataSetChanged()
            }

            // Locked rows forward taps on the row itself to onLockedBenefitAttempt; unlocked rows
            // have any earlier row listener cleared.
            if (isLocked) {
                itemRow.setOnClickListener {
                    onLockedBenefitAttempt?.invoke()
                }
            } else {
                itemRow.setOnClickListener(null)
            }

            if (item.substitute == null) {
                substitutionFeeValue.visibility = View.GONE
                substitutionFeeLabel.visibility = View.GONE
            } else {
                substitutionFeeValue.visibility = View.VISIBLE
                substitutionFeeLabel.visibility = View.VISIBLE
                val substitution = item.substitute
                // Shows the substitute price's string form prefixed with "+".
                substitutionFeeValue.text = "+${substitution?.price}"
                substitutionFeeValue.applyBenefitPaymentSecondaryTextAppearance(isItemSelectable)
                substitutionFeeLabel.applyBenefitPaymentSecondaryTextAppearance(isItemSelectable)
            }

            holder.checklistContainer.addView(itemRow)
        }
    }

    override fun onBindViewHolder(
        holder: BenefitViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        // Only the first payload is checked; anything other than the two known payloads, including
        // an empty list, falls through to a full bind.
        if (payloads.isNotEmpty() && payloads[0] == "expand_collapse") {
            // Only update the expand/collapse state — skip item rebuild.
            val isExpanded = expandedState.contains(position)
            holder.checklistContainer.visibility = if (isExpanded) View.VISIBLE else View.GONE
            holder.ivArrow.setImageResource(
                if (isExpanded) R.drawable.ic_arrow_up_24 else R.drawable.ic_arrow_down_24
            )
        } else if (payloads.isNotEmpty() && payloads[0] == PAYLOAD_COOLDOWN) {
            val row = agreementRowsByIndex[position]
            // The cooldown status is redrawn only for rows that the full bind would give the
            // signing actions, keeping the same lock and unsigned conditions.
            if (position in lockedIndexes && row != null && !row.isFullySigned) {
                bindAgreementCooldownStatus(holder, row)
            }
        } else {
            // The base implementation delegates to the two-argument onBindViewHolder, which
            // redraws the whole row.
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * The color filter is cleared alongside setting the tint so an earlier filter does not combine
     * with the green tint.
     */
    private fun applySignedAgreementCheckTint(imageView: ImageView) {
        imageView.imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(imageView.context, R.color.success_green_text),
        )
        imageView.clearColorFilter()
    }

    /**
     * Removing both tint and filter returns the icon to its drawable's own colors, which a
     * recycled holder needs after showing the green check.
     */
    private fun clearAgreementRowIconTint(imageView: ImageView) {
        imageView.imageTintList = null
        imageView.clearColorFilter()
    }

    /**
     * Sends the cooldown payload to every position with an agreement row; the payload bind then
     * updates only locked positions whose agreement is unsigned.
     */
    fun refreshCooldownUi() {
        agreementRowsByIndex.keys.forEach { index ->
            notifyItemChanged(index, PAYLOAD_COOLDOWN)
        }
    }

    /**
     * Collects the IDs of every agreement row that is not fully signed, locked or not, once each,
     * even when several benefits share one agreement.
     */
    fun unsignedAgreementIds(): List<Long> =
        agreementRowsByIndex.values
            .filter { !it.isFullySigned }
            .map { it.agreementId }
            .distinct()

    /**
     * The phase and its countdown come from all unsigned agreements in this adapter, while the
     * share button's dimming depends only on this row's own agreement.
     */
    private fun bindAgreementCooldownStatus(
        holder: BenefitViewHolder,
        agreementRow: MembershipAgreementCartRow,
    ) {
        val scopedAgreementIds = unsignedAgreementIds()
        val phase = MembershipAgreementShareCooldown.currentPhase(scopedAgreementIds)
        val agreementCoolingRemaining =
            MembershipAgreementShareCooldown.remainingSecondsForAgreement(agreementRow.agreementId)
        // Share is dimmed to 0.4 while this agreement still has cooldown seconds left, and back to
        // full opacity once it reaches zero.
        holder.shareAgreementBtn.alpha = if (agreementCoolingRemaining > 0) {
            0.4f
        } else {
            1f
        }

        // Cooling down shows the remaining seconds, awaiting refresh shows a hint to refresh, and
        // idle hides the status line.
        when (phase) {
            MembershipAgreementShareCooldown.Phase.CoolingDown -> {
                val remainingSeconds =
                    MembershipAgreementShareCooldown.coolingDownRemainingSeconds(scopedAgreementIds)
                holder.cooldownStatus.text = holder.itemView.context.getString(
                    R.string.pos_cart_membership_agreements_cooldown_single,
                    remainingSeconds,
                )
                holder.cooldownStatus.visibility = View.VISIBLE
            }
            MembershipAgreementShareCooldown.Phase.AwaitingRefresh -> {
                holder.cooldownStatus.text = holder.itemView.context.getString(
                    R.string.pos_cart_membership_agreements_refresh_hint,
                )
                holder.cooldownStatus.visibility = View.VISIBLE
            }
            MembershipAgreementShareCooldown.Phase.Idle -> {
                holder.cooldownStatus.visibility = View.GONE
            }
        }
    }

    /**
     * Formats with the default locale to two decimals, e.g. 7.5 becomes "+$7.50".
     */
    private fun formatPrice(amount: Double): String {
        return String.format("+$%.2f", amount)
    }

    /**
     * Counts selection entries, one per position, whose first item's payment type identifier
     * matches this benefit's type, not the order IDs inside them. Two positions of that type with
     * any selection give 2; empty sets never count.
     */
    fun appliedCredits(benefit: BenefitPayment): Int {
        return selectedItemsMap.count { (_, items) ->
            items.firstOrNull()?.paymentType?.identifier == benefit.type.identifier
        }
    }

    /**
     * For an Amount, the cap is the smaller of the amount and the benefit's total order IDs, less
     * applied credits: amount 5, 3 IDs and 1 applied give 2. Unlimited yields null.
     */
    private fun redeemableCredits(benefitPayment: BenefitPayment): Int? {
        return when (val quantity = benefitPayment.availableQuantity) {
            is AvailableQuantity.Amount -> minOf(
                quantity.amount,
                benefitPayment.items.sumOf { it.orderItemIDs.size }
            ) - appliedCredits(benefitPayment)
            is AvailableQuantity.Unlimited -> null
        }
    }

    /**
     * A null result for Unlimited becomes 0 here, so the item is reported as not selectable;
     * otherwise it is selectable unless some selected item already holds all of its order IDs.
     */
    private fun itemCanBeSelected(
        item: ApplicableItem,
        benefitPayment: BenefitPayment,
    ): Boolean {
        val redeemableCredits = redeemableCredits(benefitPayment) ?: 0
        if (redeemableCredits == 0) {
            return false
        }
        val selectedItems = selectedItemsMap.values.flatMap { it }
        return selectedItems.none { it.orderItemIDs.containsAll(item.orderItemIDs) }
    }

    /**
     * Looks for this exact item in any position's selection, so equality decides the match.
     */
    private fun isSelected(item: ApplicableItem): Boolean {
        return selectedItemsMap.values.any { it.contains(item) }
    }

    /**
     * With no redeemable credits left every item counts as taken. Otherwise one shared order ID
     * with any entry in combinedSelectionMap is enough: IDs {1, 2} against a selection holding {2,
     * 5} count as taken. Unlimited returns null here, never 0, so only the overlap test applies.
     */
    private fun isOrderItemAlreadySelected(
        item: ApplicableItem,
        benefitPayment: BenefitPayment,
    ): Boolean {
        if (redeemableCredits(benefitPayment) == 0) {
            return true
        }
        return combinedSelectionMap.values
            .flatten()
            .any { redeemed -> redeemed.orderItemIDs.intersect(item.orderItemIDs).isNotEmpty() }
    }

    /**
     * Clearing first drops positions absent from the new map; every row is then rebound so enabled
     * states reflect the new map.
     */
    fun updateSelection(newSelectionMap: Map<Int, Set<ApplicableItem>>) {
        combinedSelectionMap.clear()
        combinedSelectionMap.putAll(newSelectionMap)
        notifyDataSetChanged()
    }

    /**
     * Adds the index when absent and removes it when present.
     */
    private fun toggle(set: MutableSet<Int>, index: Int) {
        if (set.contains(index)) set.remove(index) else set.add(index)
    }

    companion object {
        /**
         * Marks a partial rebind that redraws only the agreement cooldown status.
         */
        private const val PAYLOAD_COOLDOWN = "cooldown"
    }
}
