/*
 * Binds one order tax line into a row view and decides whether that line can be overridden and
 * whether the order's taxes section appears at all. Callers get the edit flag from isEditable,
 * then pass it to bindTaxRow with the same POS v2 flag, which picks between two layouts. rateLabel
 * builds the rate text for both layouts. isEditable and shouldShowTaxesSection fall back to the
 * location's feature settings when no POS v2 flag is given.
 */
package com.elterix.android.orders.posDesignFlow.taxOverride

import android.graphics.Paint
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.CurrencyHelper
import com.elterix.android.bookerobject.FeatureSettings
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.OrderTaxItem
import com.elterix.android.bookerobject.User
import com.elterix.bookerandroid.R

object OrderTaxOverride {

    /**
     * On POS v2 the row shows the name with its rate, the current amount, the struck-through
     * pre-override amount, and an edit or remove action. The legacy layout packs amount, name and
     * rate into the name text and hides the other views. Each branch also resets the state the
     * other branch sets, so a view bound before keeps no strike-through, description or click
     * listener from that bind.
     */
    fun bindTaxRow(
        rowView: View,
        tax: OrderTaxItem,
        usePosV2: Boolean,
        isEditable: Boolean,
        onEdit: (() -> Unit)? = null,
        onRemove: (() -> Unit)? = null
    ) {
        val context = rowView.context
        val taxName = rowView.findViewById<TextView>(R.id.tax_name)
        val taxOriginalAmount = rowView.findViewById<TextView>(R.id.tax_original_amount)
        val taxAmount = rowView.findViewById<TextView>(R.id.tax_amount)
        val taxAction = rowView.findViewById<TextView>(R.id.tax_action)

        val rateLabel = rateLabel(tax, usePosV2)
        // A tax with no amount is shown as a zero currency value, not left blank.
        val taxAmountString = tax.amount?.toString() ?: Currency(0.0).toString()

        if (usePosV2) {
            taxName.text = context.getString(R.string.pos_order_summary_tax_format, tax.name.orEmpty(), rateLabel)
            taxAmount.isVisible = true
            taxAmount.text = taxAmountString
            taxAmount.contentDescription = context.getString(
                R.string.tax_current_amount_content_description,
                taxAmount.text
            )

            // The original amount is shown only when both hold: the tax is overridden and its
            // pre-override amount is known. The strike flag is OR-ed in so the view's other paint
            // flags stay set.
            if (tax.isOverridden && tax.taxAmountBeforeOverride != null) {
                taxOriginalAmount.isVisible = true
                taxOriginalAmount.text = tax.taxAmountBeforeOverride.toString()
                taxOriginalAmount.contentDescription = context.getString(
                    R.string.tax_original_amount_content_description,
                    taxOriginalAmount.text
                )
                taxOriginalAmount.paintFlags = taxOriginalAmount.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            } else {
                taxOriginalAmount.isVisible = false
                taxOriginalAmount.contentDescription = null
                // AND with the inverted flag clears only the strike-through bit.
                taxOriginalAmount.paintFlags = taxOriginalAmount.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            }
        } else {
            taxName.text = context.getString(
                R.string.closed_order_tax_format,
                taxAmountString,
                tax.name.orEmpty(),
                rateLabel
            )
            taxOriginalAmount.isVisible = false
            taxAmount.isVisible = false
            taxAction.isVisible = false
            // Legacy rows return here, so isEditable and both callbacks are ignored for them.
            return
        }

        if (isEditable) {
            taxAction.isVisible = true
            val taxDisplayName = tax.name.orEmpty()
            if (tax.isOverridden) {
                taxAction.setText(R.string.remove_button)
                taxAction.setTextColor(ContextCompat.getColor(context, R.color.button_red))
                // A tax with no name falls back to the plain button label as its spoken
                // description.
                taxAction.contentDescription = if (taxDisplayName.isEmpty()) {
                    context.getString(R.string.remove_button)
                } else {
                    context.getString(R.string.tax_remove_override_content_description, taxDisplayName)
                }
                // The callbacks are optional; when one is not given, a tap does nothing.
                taxAction.setOnClickListener { onRemove?.invoke() }
            } else {
                taxAction.setText(R.string.edit)
                taxAction.setTextColor(ContextCompat.getColor(context, R.color.booker_blue))
                taxAction.contentDescription = if (taxDisplayName.isEmpty()) {
                    context.getString(R.string.edit)
                } else {
                    context.getString(R.string.tax_edit_content_description, taxDisplayName)
                }
                taxAction.setOnClickListener { onEdit?.invoke() }
            }
        } else {
            taxAction.isVisible = false
            taxAction.contentDescription = null
            taxAction.setOnClickListener(null)
        }
    }

    /**
     * Every condition must hold. For example, a flexible tax with an id, on an order that was once
     * completed, is not editable even for a user who may override taxes.
     */
    fun isEditable(
        tax: OrderTaxItem,
        order: Order,
        user: User?,
        usePosV2: Boolean = isLocationPosV2()
    ): Boolean {
        return tax.isAllowFlexible &&
            tax.taxItemID != null &&
            user?.canOverrideTax() == true &&
            !order.wasEverCompleted &&
            usePosV2
    }

    /**
     * Missing feature settings or a missing POS version give false, so the legacy layout is used.
     */
    fun isLocationPosV2(): Boolean = FeatureSettings.getLocationFeatureSettings()?.posVersion?.getID() == 2L

    /**
     * POS v2 shows the rate text as stored. Legacy builds a percent from taxItemRate, so 8 gives
     * "8%" and null gives "0%".
     */
    fun rateLabel(tax: OrderTaxItem, usePosV2: Boolean): String {
        return if (usePosV2) {
            tax.rate.orEmpty()
        } else {
            "${tax.taxItemRate ?: 0}%"
        }
    }

    fun shouldShowTaxesSection(
        order: Order,
        usePosV2: Boolean = isLocationPosV2()
    ): Boolean {
        val serviceCharge = order.serviceChargeTax?.amountDouble ?: 0.0
        val orderTaxItems: ArrayList<OrderTaxItem>? = order.orderTaxItems
        // On POS v2 a tax only counts when it was overridden or is at least a cent
        return if (usePosV2) {
            serviceCharge > 0.0 || orderTaxItems?.any {
                // A tax with no amount counts as 0.0 here.
                it.isOverridden || CurrencyHelper.amountsDifferByCent(it.amount?.amountDouble ?: 0.0, 0.0)
            } == true
        } else {
            // Legacy shows the section whenever there is any tax item or a positive service
            // charge. It hides the section only when both are absent.
            !(orderTaxItems.isNullOrEmpty() && !(serviceCharge > 0.0))
        }
    }
}
