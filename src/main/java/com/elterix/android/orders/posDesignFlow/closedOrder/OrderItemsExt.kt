/*
 * Renders the items and payments of a closed order as compact rows, each inflated from a layout,
 * filled and then appended to a caller-supplied ViewGroup. orderItemsList handles one order item:
 * it hides every optional view, then reveals and fills them based on the item's type id, refund
 * flags, specials, price overrides, tips and assigned employees. Membership items take a separate
 * path that combines an initiation fee and a membership fee, looked up against the membership
 * catalog held in MembershipsLiveData. The employee list comes from FragmentNavigator's data block
 * and is force-unwrapped, as is the membership catalog, so both must be loaded before any row is
 * built. addPaidAmountView, addPaidAmountSeriesView and addPaidAmountMembershipView build the
 * payment rows in the same way from the order's payment items.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.elterix.android.api.BookerApi
import com.elterix.android.api.OrderPriceHelpers
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.FeatureSettings
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.PaymentItem
import com.elterix.android.bookerobject.PaymentSettings
import com.elterix.android.bookerobject.memberships.Membership
import com.elterix.android.orders.posDesignFlow.payment.isRequiresTwoStaff
import com.elterix.bookerandroid.R
import com.elterix.android.liveData.MembershipsLiveData
import app.util.FragmentNavigator

/**
 * Builds one row for an order item and adds it to viewGroup as its last step. The item parameter
 * is nullable, but the specials step unwraps a non-membership item with !!, so passing null throws
 * before the row is added. itemClickListener is attached only for the item types named below.
 */
fun Fragment.orderItemsList(order: Order, item: Order.ItemBlock?, viewGroup: ViewGroup, itemClickListener: (Order.ItemBlock) -> Unit) {
    val inflater = LayoutInflater.from(viewGroup.context)
    val row = inflater.inflate(R.layout.cart_group_row_compact, viewGroup, false) as LinearLayout
    var itemName = row.findViewById(R.id.productNameCart) as TextView
    val childName = row.findViewById(R.id.productChildNameCart) as TextView
    val cartSpecialsList = row.findViewById(R.id.cart_item_specials_list) as LinearLayout
    val initiationFeeLayout = row.findViewById(R.id.membership_initiation_layout) as LinearLayout
    val defaultFeeLayout = row.findViewById(R.id.membership_default_layout) as LinearLayout
    val membershipInitiationFee = row.findViewById(R.id.membership_cart_initiation_fee) as TextView
    val oldMembershipInitiationFee = row.findViewById(R.id.old_initiation_fee) as TextView
    val membershipDefaultFee = row.findViewById(R.id.membership_cart_default_fee) as TextView
    val oldMembershipDefaultFee = row.findViewById(R.id.old_default_fee) as TextView
    val commissionTo = row.findViewById(R.id.membership_commission_to) as TextView
    val paidWithSeries = row.findViewById(R.id.payment_applied) as TextView
    val serviceProvider = row.findViewById(R.id.service_provider_2) as TextView
    val total = row.findViewById(R.id.productTotalCart) as TextView
    val oldTotal = row.findViewById(R.id.oldProductTotal) as TextView
    val quantityText = row.findViewById(R.id.productQuantityCart) as TextView
    row.findViewById<View>(R.id.border)
    val refundVoidStatus = row.findViewById(R.id.closed_refund_status) as TextView
    val parent = row.findViewById<View>(R.id.cart_items_layout)
    // Collects the specials shown under the row. A membership takes them from both of its fees;
    // any other item takes them from its dynamic price. Each collected block becomes one line in
    // cartSpecialsList.
    val specialsBlocks: MutableList<Order.SpecialsBlock> = ArrayList()

    // The data block is force-unwrapped here, and currentEmployees is force-unwrapped again in
    // each employee lookup, so a missing block or employee list throws rather than skipping the
    // name lines.
    val block = FragmentNavigator.getDataBlock()!!
    val currentEmployees = block.currentEmployees

    // For a membership item this is set in the branch below and set again in the membership
    // rendering section further down.
    var membership: Order.MembershipBlockItem?
    var isMembership = false

    var initiationFee: Order.ItemBlock? = null
    var membershipFee: Order.ItemBlock? = null
    // Stays unassigned for non-membership items. Each membership layout branch further down
    // assigns it before it is written to the total view.
    var membershipTotalAmount : Double?

    childName.visibility = View.GONE
    // Every optional view starts hidden, so a view is only shown when one of the branches below
    // explicitly reveals it.
    membershipDefaultFee.visibility = View.GONE
    membershipInitiationFee.visibility = View.GONE
    oldTotal.visibility = View.GONE
    oldMembershipDefaultFee.visibility = View.GONE
    oldMembershipInitiationFee.visibility = View.GONE
    commissionTo.visibility = View.GONE
    initiationFeeLayout.visibility = View.GONE
    defaultFeeLayout.visibility = View.GONE
    refundVoidStatus.visibility = View.GONE
    quantityText.visibility = View.GONE
    // Keeps the ItemBlock on the view, so code holding only the row can recover which item it
    // shows.
    row.tag = item

    // only these item types react to a click on the row
    if (item != null) {
        when (item.type.id) {
            // The listener passes the item through onOrderItemClicked; rows of other types get no
            // listener.
            2, 6, 1, 5 -> {
                row.setOnClickListener { view -> onOrderItemClicked(itemClickListener, item, view) }
            }
        }
    }

    // A membership sets isMembership and copies whichever fees exist. Either fee may be null here,
    // but the rendering below expects at least one of them to be present.
    if (item is Order.MembershipBlockItem) {
        isMembership = true
        membership = item
        if (membership.initiationFee != null) {
            specialsBlocks.addAll(membership.initiationFee!!.billableItem.specialsApplied)
            initiationFee = membership.initiationFee
        }
        if (membership.membershipFee != null) {
            specialsBlocks.addAll(membership.membershipFee!!.billableItem.specialsApplied)
            membershipFee = membership.membershipFee
        }
    } else{
        specialsBlocks.addAll(item!!.dynamicPrice.specialsBlockArray!!)
    }

    // The quantity line appears only under POS version 1, for non-membership items with a quantity
    // above 1. The quantity is truncated with toInt, so 3.0 shows "3" and 2.5 shows "2".
    if(OrderPriceHelpers.getLocationPosVersionId() == 1L && !isMembership && item!!.quantity != null){
        if(item.quantity!! > 1){
            quantityText.visibility = View.VISIBLE
            quantityText.text = getString(R.string.quantityFormat, item.quantity!!.toInt().toString())
        }
    }


    parent.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
    // A full refund and a partial refund both reveal the same status view. Its text is not changed
    // here, so it keeps whatever the layout defines.
    if (!isMembership) {
        if (item!!.refundedCompletely) {
            refundVoidStatus.visibility = View.VISIBLE
        } else if (item.partiallyRefunded) {
            refundVoidStatus.visibility = View.VISIBLE
        }
    }

    // for memberships the membership fee, when present, takes the place of the initiation fee
    if (isMembership) {
        // Only a complete refund is checked here, so a partially refunded membership fee shows no
        // status.
        if ((membershipFee ?: initiationFee)!!.refundedCompletely) {
            refundVoidStatus.visibility = View.VISIBLE
        }
    }

    // Membership specials are drawn against the membership fee, or the initiation fee when there
    // is none. createSpecialsView multiplies the discount by that block's quantity.
    for (SB in specialsBlocks) {
        if (!isMembership)
            createSpecialsView(SB, cartSpecialsList, item)
        else
            createSpecialsView(SB, cartSpecialsList, membershipFee ?: initiationFee)
    }

    // Everything in this block applies only to non-membership items. Memberships fill the
    // commission line in their own section below.
    run {
        if (!isMembership) {
            displayPaidWithSeriesOrMemberships(order, item!!, paidWithSeries)
            // When the final price is overridden, the struck-through old total shows the original
            // price times the quantity, for example 40.00 × 2 = 80.00. That text is written only
            // when setVisibilityAndGetPrice returns non-null.
            if (OrderPriceHelpers.isFinalPriceOverridden(item) ) {


                if(OrderPriceHelpers.setVisibilityAndGetPrice(oldTotal, View.VISIBLE, item) != null){
                    val amount = item.billableItem.dynamicPrice.originalPrice.amountDouble
                    oldTotal.text = Currency(amount * item.quantity!!).toString()
                }
            } else {
                oldTotal.visibility = View.GONE
            }

            // Commission is credited to commissionToEmployeeID, falling back to employeeID, so
            // commissionToID is null only when both are null.
            var commissionToID : Long? = null
            if(item.commissionToEmployeeID != null) {
                commissionToID = item.commissionToEmployeeID
            }else{
                commissionToID = item.employeeID
            }
            // A null hasTip throws an explicit NullPointerException. The branches pick one line.
            // With an employee and a tip, outside V1, it shows the tip with the employee's name.
            // With a tip and no employee, it shows the tip as unassigned. With an employee and no
            // tip, or under V1, it shows a role label. For a service with no employee it shows an
            // unassigned-provider line. Otherwise the line stays hidden.
            if(commissionToID != null && (order.hasTip ?: throw NullPointerException()) && !OrderPriceHelpers.isV1Pos("getLocationFeatureSettings(...)")) {
                // The break only leaves the tip loop, so the employee scan continues. The tip line
                // appears only when a technician tip's orderItemID equals this item's id; if no
                // tip matches, commissionTo stays hidden.
                for (e in currentEmployees!!) {
                    if (e.id!!.equals(commissionToID)) {
                        val firstName = e.firstName
                        val lastName = e.lastName
                        val tips = order.technicianTips
                        for (tip in tips) {
                            if (item.id == tip.orderItemID) {
                                commissionTo.visibility = View.VISIBLE
                                commissionTo.text = getString(R.string.tip_with_employee_assigned, Currency(tip.tipAmount!!.amountDouble).toString(), "$firstName $lastName")
                                break
                            }
                        }
                    }
                }
            } else if ((order.hasTip ?: throw NullPointerException()) && !OrderPriceHelpers.isV1Pos("getLocationFeatureSettings(...)")) {
                // The first tip matching this item is used.
                for (tip in order.technicianTips) {
                    if (item.id == tip.orderItemID) {
                        commissionTo.visibility = View.VISIBLE
                        commissionTo.text = getString(R.string.tip_with_no_employee_assigned, Currency(tip.tipAmount!!.amountDouble).toString())
                        break
                    }
                }

            } else if (commissionToID != null) {
                // The label depends on the item. Services other than types 13 and 4 get the
                // service-provider text, type 8 gets the tip-employee text, and everything else
                // gets the commission-to text. Only the first matching employee is used.
                for (e in currentEmployees!!) {
                    if (e.id!!.equals(commissionToID)) {
                        commissionTo.visibility = View.VISIBLE
                        val firstName = e.firstName
                        val lastName = e.lastName
                        if (item.isService && item.type.id != 13 && item.type.id != 4) {
                            commissionTo.setText(getString(R.string.service_provider_employee, "$firstName $lastName"))
                        } else if (item.type.id == 8) {
                            commissionTo.setText(getString(R.string.tip_employee, "$firstName $lastName"))
                        } else {
                            commissionTo.setText(getString(R.string.commission_to_employee, "$firstName $lastName"))
                        }
                        break
                    }
                }
            } else if (item.isService) {
                // Types 13 and 4 never show an unassigned-provider line, even when flagged as
                // services.
                if(item.type.id != 13
                    && item.type.id != 4){
                    commissionTo.visibility = View.VISIBLE
                    commissionTo.setText(getString(R.string.service_provider_unassigned))
                }else{
                    commissionTo.visibility = View.GONE
                }
            } else {
                commissionTo.visibility = View.GONE
            }

        }
    }

    // Finds the catalog membership for this item by matching parentObjectID. It uses the
    // initiation fee when present, otherwise the membership fee. If nothing matches, result stays
    // null and the cast below throws.
    if (isMembership) {
        membership = item as Order.MembershipBlockItem
        initiationFee = membership.initiationFee
        membershipFee = membership.membershipFee
        val liveData = MembershipsLiveData.getInstance().value!!
        val allMembershipsList : List<Membership> = liveData.data!!
        var result: Membership? = null
        for (r in allMembershipsList) {
            if(initiationFee != null) {
                if (r.getiD() == initiationFee.billableItem.parentObjectID) {
                    result = r
                    break
                }
            }else{
                if (r.getiD() == membershipFee!!.billableItem.parentObjectID) {
                    result = r
                    break
                }
            }

        }
        val selectedMembership = result as Membership

        // The suffix follows the membership fee price. A membership whose paymentFrequencyType id
        // is 1 is labelled with the one-time text, and any other membership with the first-payment
        // text. It is empty when there is no membership fee; that case never uses it.
        val paymentFrequencySuffix: String? = if (membershipFee == null) {
            ""
        } else {
            if (selectedMembership.paymentFrequencyType.id == 1L) {
                getString(R.string.one_time_payment_closed_order)
            } else {
                getString(R.string.first_payment)
            }
        }

        // The membership fee decides the commission employee when it exists, otherwise the
        // initiation fee does. Each uses the same commissionToEmployeeID then employeeID fallback
        // as ordinary items.
        var commissionToID : Long? = null

        if(membershipFee != null){
            if(membershipFee.commissionToEmployeeID != null){
                commissionToID = membershipFee.commissionToEmployeeID
            }else{
                commissionToID = membershipFee.employeeID
            }
        }else{
            if(initiationFee!!.commissionToEmployeeID != null){
                commissionToID = initiationFee.commissionToEmployeeID
            }else{
                commissionToID = initiationFee.employeeID
            }
        }

        // Three layouts follow: membership fee only, initiation fee only, or both fees. Each one
        // sets the row name, the fee lines, the old-price lines, the commission line and
        // membershipTotalAmount.
        if(initiationFee == null) {
            initiationFeeLayout.visibility = View.GONE
            defaultFeeLayout.visibility = View.VISIBLE
            // membershipTotalAmount holds the amount that is finally written to the total view.
            membershipTotalAmount = if (membershipFee!!.billableItem.dynamicPrice.isFinalPriceOverriden) {
                OrderPriceHelpers.getFinalPriceAmount(membershipFee)
            } else {
                OrderPriceHelpers.getOriginalPriceAmount(membershipFee)
            }
            // Under POS version 1 the row takes the membership level name from the catalog entry
            // that matches the fee's parentObjectID. Otherwise the helper sets the name.
            if(OrderPriceHelpers.getLocationPosVersionId()== 1L){
                val memberships: List<Membership> = MembershipsLiveData.getInstance().value!!.data!!
                for (r in memberships) {
                    if (r.getiD() == membershipFee.billableItem.parentObjectID) {
                        itemName.setText(r.membershipLevel.levelName)
                        break
                    }
                }
            }else{
                OrderPriceHelpers.setItemName(membershipFee, itemName)
            }

            // A frozen or recurring-charge membership shows only a scheduled-fee line with the
            // total, and frozen takes precedence. In that case the fee line, old price and
            // commission lines are not filled.
            if(isMembershipFrozen(order, membershipFee) || isMembershipMonthlyFee(order, membershipFee)){
                commissionTo.visibility = View.VISIBLE
                if (isMembershipFrozen(order, membershipFee)) {
                    commissionTo.text = getString(R.string.scheduled_freeze_fee, Currency(membershipTotalAmount!!).toString())
                } else {
                    commissionTo.text = getString(R.string.scheduled_membership_fee, Currency(membershipTotalAmount!!).toString())
                }
            }else{
                // A fee whose final price text contains "$0.00" is hidden unless its price was
                // overridden. An overridden fee of zero is therefore still listed.
                if (OrderPriceHelpers.finalPriceContains(membershipFee, "$0.00") && !membershipFee.dynamicPrice.isFinalPriceOverriden) {
                    membershipDefaultFee.visibility = View.GONE
                    membershipInitiationFee.visibility = View.GONE
                } else {
                    membershipDefaultFee.visibility = View.VISIBLE
                    membershipDefaultFee.text = if (membershipFee.dynamicPrice.isFinalPriceOverriden) {
                        OrderPriceHelpers.getFinalPriceString(membershipFee) + " " + paymentFrequencySuffix
                    } else {
                        OrderPriceHelpers.getOriginalPriceString(membershipFee) + " " + paymentFrequencySuffix
                    }
                    membershipInitiationFee.visibility = View.GONE
                }

                // bindCurrencyAndGetPrice writes the original membership fee price into
                // oldMembershipDefaultFee. The value passed through multiplyByQuantity becomes the
                // struck-through old total.
                if (membershipFee.billableItem.dynamicPrice.isFinalPriceOverriden) {
                    if(OrderPriceHelpers.setVisibilityAndGetPrice(oldTotal,View.VISIBLE,membershipFee)!= null) {
                        oldTotal.visibility = View.VISIBLE
                        oldMembershipDefaultFee.visibility = View.VISIBLE
                        val membershipFeePrice = OrderPriceHelpers.getPriceAmount(membershipFee)
                        OrderPriceHelpers.setCurrencyText(OrderPriceHelpers.multiplyByQuantity(membershipFee, OrderPriceHelpers.bindCurrencyAndGetPrice(Currency(membershipFeePrice), oldMembershipDefaultFee, membershipFee)), oldTotal)
                    }
                } else {
                    oldMembershipDefaultFee.visibility = View.GONE
                    oldTotal.visibility = View.GONE
                }

                // This sets the commission-to text for the first employee whose id matches. If no
                // employee matches, the line keeps the visibility set above.
                if(commissionToID != null){
                    for (e in currentEmployees!!) {
                        if (e.id!!.equals(commissionToID)) {
                            commissionTo.visibility = View.VISIBLE
                            val firstName = e.firstName
                            val lastName = e.lastName
                            commissionTo.setText(getString(R.string.commission_to_employee, "$firstName $lastName"))
                            break
                        }
                    }
                }
            }

        } else {
            // Initiation fee only: the row shows the initiation layout, and the total is the
            // initiation fee alone.
            if (membershipFee == null) {
                initiationFeeLayout.visibility = View.VISIBLE
                defaultFeeLayout.visibility = View.GONE
                membershipDefaultFee.visibility = View.GONE
                // This reads the POS version from FeatureSettings directly, force-unwrapped, where
                // the other branches use the helper.
                var moduleSetting : FeatureSettings = FeatureSettings.getLocationFeatureSettings()!!
                if(moduleSetting.posVersion.id == 1L){
                    val memberships: List<Membership> = MembershipsLiveData.getInstance().value!!.data!!
                    for (r in memberships) {
                        if (r.getiD() == initiationFee.billableItem.parentObjectID) {
                            itemName.setText(r.membershipLevel.levelName)
                            break
                        }
                    }
                }else{
                    OrderPriceHelpers.setItemName(initiationFee, itemName)
                }

                // The same zero rule as for the membership fee: a "$0.00" initiation fee is hidden
                // unless its price was overridden.
                if (OrderPriceHelpers.finalPriceContains(initiationFee, "$0.00") && !initiationFee.dynamicPrice.isFinalPriceOverriden) {
                    membershipInitiationFee.visibility = View.GONE
                } else {
                    membershipInitiationFee.visibility = View.VISIBLE
                    if (initiationFee.dynamicPrice.isFinalPriceOverriden) {
                        membershipInitiationFee.text = getString(R.string.initiation_fee_format, OrderPriceHelpers.getFinalPriceString(initiationFee))
                    } else {
                        membershipInitiationFee.text = getString(R.string.initiation_fee_format, OrderPriceHelpers.getOriginalPriceString(initiationFee))
                    }
                }

                if(OrderPriceHelpers.isFinalPriceOverridden(initiationFee)) {
                    if(OrderPriceHelpers.setVisibilityAndGetPrice(oldTotal,View.VISIBLE,initiationFee)!= null) {
                        oldTotal.visibility = View.VISIBLE
                        oldMembershipInitiationFee.visibility = View.VISIBLE
                        val initiationFeePrice = OrderPriceHelpers.getPriceAmount(initiationFee)
                        OrderPriceHelpers.setCurrencyText(OrderPriceHelpers.multiplyByQuantity(initiationFee, OrderPriceHelpers.bindCurrencyAndGetPrice(Currency(initiationFeePrice), oldMembershipInitiationFee, initiationFee)), oldTotal)
                    }
                } else {
                    oldTotal.visibility = View.GONE
                    oldMembershipInitiationFee.visibility = View.GONE
                }

                if(commissionToID != null){
                    for (e in currentEmployees!!) {
                        if (e.id!!.equals(commissionToID)) {
                            commissionTo.visibility = View.VISIBLE
                            val firstName = e.firstName
                            val lastName = e.lastName
                            commissionTo.setText(getString(R.string.commission_to_employee, "$firstName $lastName"))
                            break
                        }
                    }
                }

                // The overridden final amount is used when present, otherwise the original amount.
                membershipTotalAmount = if (OrderPriceHelpers.isFinalPriceOverridden(initiationFee)) {
                    OrderPriceHelpers.getFinalPriceAmount(initiationFee)
                } else {
                    OrderPriceHelpers.getOriginalPriceAmount(initiationFee)
                }
            } else {
                // Both fees: both layouts are visible, and which fee lines appear depends on the
                // zero checks below.
                initiationFeeLayout.visibility = View.VISIBLE
                defaultFeeLayout.visibility = View.VISIBLE

                // This zero check reads finalPrice.toString() directly. A zero, non-overridden
                // initiation fee leaves only the membership fee line, with its frequency suffix.
                if(initiationFee.dynamicPrice.finalPrice.toString().contains("$0.00") && !initiationFee.dynamicPrice.isFinalPriceOverriden){
                    membershipDefaultFee.visibility = View.VISIBLE
                    membershipInitiationFee.visibility = View.GONE
                    membershipDefaultFee.text = if (membershipFee.dynamicPrice.isFinalPriceOverriden) {
                        OrderPriceHelpers.getFinalPriceString(membershipFee) + " " + paymentFrequencySuffix
                    } else {
                        OrderPriceHelpers.getOriginalPriceString(membershipFee) + " " + paymentFrequencySuffix
                    }
                }else {
                        // A zero, non-overridden membership fee leaves only the initiation fee
                        // line.
                        if (OrderPriceHelpers.finalPriceContains(membershipFee, "$0.00") && !membershipFee.dynamicPrice.isFinalPriceOverriden) {
                        membershipDefaultFee.visibility = View.GONE
                        membershipInitiationFee.visibility = View.VISIBLE
                        membershipInitiationFee.text = if (initiationFee.dynamicPrice.isFinalPriceOverriden) {
                            getString(R.string.initiation_fee_format, OrderPriceHelpers.getFinalPriceString(initiationFee))
                        } else {
                            getString(R.string.initiation_fee_format, OrderPriceHelpers.getOriginalPriceString(initiationFee))
                        }
                    } else {
                        if (OrderPriceHelpers.finalPriceContains(membershipFee, "$0.00") && OrderPriceHelpers.finalPriceContains(initiationFee, "$0.00") && !membershipFee.dynamicPrice.isFinalPriceOverriden && !initiationFee.dynamicPrice.isFinalPriceOverriden) {
                            membershipDefaultFee.visibility = View.GONE
                            membershipInitiationFee.visibility = View.GONE
                        } else {
                            // Otherwise both fee lines are shown, each using its overridden final
                            // price string when overridden and its original price string
                            // otherwise.
                            membershipDefaultFee.visibility = View.VISIBLE
                            membershipInitiationFee.visibility = View.VISIBLE
                            membershipInitiationFee.text = if (initiationFee.dynamicPrice.isFinalPriceOverriden) {
                                getString(R.string.initiation_fee_format, OrderPriceHelpers.getFinalPriceString(initiationFee))
                            } else {
                                getString(R.string.initiation_fee_format, OrderPriceHelpers.getOriginalPriceString(initiationFee))

                            }
                            membershipDefaultFee.text = if (membershipFee.dynamicPrice.isFinalPriceOverriden) {
                                OrderPriceHelpers.getFinalPriceString(membershipFee) + " " + paymentFrequencySuffix
                            } else {
                                OrderPriceHelpers.getOriginalPriceString(membershipFee) + " " + paymentFrequencySuffix
                            }
                        }
                    }
                }




                // Only the initiation fee is overridden. The old total is the multiplyByQuantity
                // result for the initiation fee plus the membership quantity times its price. For
                // example, 50.00 plus 2 × 30.00 gives 110.00.
                if (OrderPriceHelpers.isFinalPriceOverridden(initiationFee) && !OrderPriceHelpers.isFinalPriceOverridden(membershipFee)) {
                    if(OrderPriceHelpers.setVisibilityAndGetPrice(oldTotal, View.VISIBLE, initiationFee)!= null) {
                        oldTotal.visibility = View.VISIBLE
                        oldMembershipInitiationFee.visibility = View.VISIBLE
                        val oldprice1 = OrderPriceHelpers.multiplyByQuantity(initiationFee, OrderPriceHelpers.bindCurrencyAndGetPrice(Currency(OrderPriceHelpers.getPriceAmount(initiationFee)), oldMembershipInitiationFee, initiationFee))
                        val oldprice2 = OrderPriceHelpers.getPriceAmount(membershipFee)
                        OrderPriceHelpers.setCurrencyText(membershipFee.billableItem.quantity!! * oldprice2 + oldprice1, oldTotal)
                    }
                } else if (OrderPriceHelpers.isFinalPriceOverridden(membershipFee) && !OrderPriceHelpers.isFinalPriceOverridden(initiationFee)) {
                    // Only the membership fee is overridden. The membership fee's original price
                    // is written to oldMembershipDefaultFee, and the old total combines the
                    // amounts in the same way.
                    if(OrderPriceHelpers.setVisibilityAndGetPrice(oldTotal,View.VISIBLE,membershipFee)!= null) {
                        oldTotal.visibility = View.VISIBLE
                        oldMembershipDefaultFee.visibility = View.VISIBLE
                        val oldprice1 = OrderPriceHelpers.multiplyByQuantity(initiationFee, OrderPriceHelpers.bindCurrencyAndGetPrice(Currency(OrderPriceHelpers.getPriceAmount(membershipFee)), oldMembershipDefaultFee, initiationFee))
                        val oldprice2 = OrderPriceHelpers.getPriceAmount(membershipFee)
                        OrderPriceHelpers.setCurrencyText(membershipFee.billableItem.quantity!! * oldprice2 + oldprice1, oldTotal)
                    }
                } else if (OrderPriceHelpers.isFinalPriceOverridden(initiationFee) && OrderPriceHelpers.isFinalPriceOverridden(membershipFee)) {
                    // Both fees are overridden. The initiation fee's old price is written
                    // directly, and the membership fee's old price is bound through the helper
                    // before the same sum.
                    oldTotal.visibility = View.VISIBLE
                    oldTotal.visibility = View.VISIBLE
                    oldMembershipInitiationFee.visibility = View.VISIBLE
                    val oldprice = OrderPriceHelpers.getPriceAmount(initiationFee)
                    oldMembershipInitiationFee.text = Currency(oldprice).toString()
                    oldMembershipDefaultFee.visibility = View.VISIBLE
                    val oldprice1 = OrderPriceHelpers.multiplyByQuantity(initiationFee, OrderPriceHelpers.bindCurrencyAndGetPrice(Currency(OrderPriceHelpers.getPriceAmount(membershipFee)), oldMembershipDefaultFee, initiationFee))
                    val oldprice2 = OrderPriceHelpers.getPriceAmount(membershipFee)
                    OrderPriceHelpers.setCurrencyText(membershipFee.billableItem.quantity!! * oldprice2 + oldprice1, oldTotal)
                } else {
                    oldTotal.visibility = View.GONE
                    oldMembershipInitiationFee.visibility = View.GONE
                    oldMembershipDefaultFee.visibility = View.GONE
                }

                if(commissionToID != null){
                    for (e in currentEmployees!!) {
                        if (e.id!!.equals(commissionToID)) {
                            commissionTo.visibility = View.VISIBLE
                            val firstName = e.firstName
                            val lastName = e.lastName
                            commissionTo.setText(getString(R.string.commission_to_employee, "$firstName $lastName"))
                            break
                        }
                    }
                }

                // The total is the sum of both effective amounts. For example, an initiation fee
                // of 50.00 overridden to 40.00 plus a 30.00 membership fee gives 70.00. A null
                // amount from either helper throws at the addition.
                var initiationFeeAmount: Double?
                var membershipFeeAmount: Double?
                initiationFeeAmount = if (OrderPriceHelpers.isFinalPriceOverridden(initiationFee)) {
                    OrderPriceHelpers.getFinalPriceAmount(initiationFee)
                } else {
                    OrderPriceHelpers.getOriginalPriceAmount(initiationFee)
                }
                membershipFeeAmount = if (OrderPriceHelpers.isFinalPriceOverridden(membershipFee)) {
                    OrderPriceHelpers.getFinalPriceAmount(membershipFee)
                } else {
                    OrderPriceHelpers.getOriginalPriceAmount(membershipFee)
                }
                membershipTotalAmount = initiationFeeAmount!! + membershipFeeAmount!!

                // With both fees, the row is named after the membership fee's catalog entry or
                // helper name.
                if(OrderPriceHelpers.getLocationPosVersionId()== 1L){
                    val memberships: List<Membership> = MembershipsLiveData.getInstance().value!!.data!!
                    for (r in memberships) {
                        if (r.getiD() == membershipFee.billableItem.parentObjectID) {
                            itemName.setText(r.membershipLevel.levelName)
                            break
                        }
                    }
                }else{
                    OrderPriceHelpers.setItemName(membershipFee, itemName)
                }
            }
        }

        // Every membership branch assigns membershipTotalAmount before this point. A null amount from the
        // price helpers throws here.
        total.text = Currency(membershipTotalAmount!!).toString()
    } else {

        // If itemTotal ends up null, the total view is left as the layout defines it, because it
        // is written only when non-null.
        val itemTotal: String?
        when (item!!.type.id) {
            // Types 4 and 13 use the billable item name. The total is the overridden final price
            // times quantity, else the list price times quantity, else null.
            4, 13 -> {
                itemName.setText(item.billableItem.name)
                itemTotal = if (item.billableItem.dynamicPrice.isFinalPriceOverriden) {
                    Currency(OrderPriceHelpers.multiplyByQuantity(item, OrderPriceHelpers.getFinalPriceValue(item))).toString()
                } else if (item.billableItem.price != null) {
                    Currency(OrderPriceHelpers.multiplyByQuantity(item, OrderPriceHelpers.getPriceAmount(item))).toString()
                } else {
                    null
                }
            }
            8 ->{
                itemName.setText(getString(R.string.tip))

                // Type 8 shows the final price string as is, without quantity multiplication.
                itemTotal = item.dynamicPrice.finalPrice.toString()
            }
            7 -> {
                itemName.setText(getString(R.string.cancellation_fee))
                // The commission line is revealed for type 7; its text is whatever the
                // non-membership block above assigned.
                commissionTo.visibility = View.VISIBLE

                itemTotal = Currency(OrderPriceHelpers.multiplyByQuantity(item, OrderPriceHelpers.getFinalPriceValue(item))).toString()
            }

            15 ->{
                // Type 15 always shows the old total as original price times quantity, for example
                // 25.00 × 2 = 50.00, beside the final price times quantity.
                oldTotal.visibility = View.VISIBLE
                var amount = item.billableItem.dynamicPrice.originalPrice.amountDouble
                oldTotal.text = Currency(amount * item.quantity!!).toString()
                itemName.text = item.billableItem.name
                itemTotal = Currency(OrderPriceHelpers.multiplyByQuantity(item, OrderPriceHelpers.getFinalPriceValue(item))).toString()
            }

            2 -> {
                // Type 2 is named by displayName rather than the billable item name.
                itemName.setText(item.displayName)
                itemTotal = if (item.billableItem.dynamicPrice.isFinalPriceOverriden) {
                    Currency(OrderPriceHelpers.multiplyByQuantity(item, OrderPriceHelpers.getFinalPriceValue(item))).toString()
                } else if (item.billableItem.price != null) {
                    Currency(OrderPriceHelpers.multiplyByQuantity(item, OrderPriceHelpers.getPriceAmount(item))).toString()
                } else {
                    null
                }
            }

            else -> {
                when (item.type.id) {
                    1, 5 ->
                        if (item.billableItem.name == null) {
                            // Types 1 and 5 with no billable item name get a fixed fallback label
                            // and no provider or child-name line.
                            itemName.text = "Service Not Available"
                        } else {
                            itemName.text = item.billableItem.name
                            // Two-staff services get a second provider line for employee2ID. It
                            // follows the same order as the commission line: a tip with an
                            // employee name, then hidden when there is a tip but no second
                            // employee, then the provider name, then unassigned.
                            if ((item.isRequiresTwoStaff())) {
                                serviceProvider.visibility = View.VISIBLE
                                if(item.employee2ID != null && (order.hasTip ?: throw NullPointerException())){
                                    // The text is set only when a tip matches this item. Otherwise
                                    // serviceProvider is visible with its layout text.
                                    for (e in currentEmployees!!) {
                                        if (e.id!!.equals(item.employee2ID)) {
                                            val firstName = e.firstName
                                            val lastName = e.lastName
                                            val tips = order.technicianTips
                                            for (tip in tips) {
                                                if (item.id == tip.orderItemID) {
                                                    serviceProvider.text = getString(R.string.tip_with_employee_assigned, Currency(tip.tipAmount!!.amountDouble).toString(), "$firstName $lastName")
                                                    break
                                                }
                                            }
                                        }
                                    }
                                }else if((order.hasTip ?: throw NullPointerException())){
                                    serviceProvider.visibility = View.GONE
                                }else if (item.employee2ID != null) {
                                    for (e in currentEmployees!!) {
                                        if (e.id!!.equals(item.employee2ID)) {
                                            serviceProvider.text = getString(R.string.service_provider_employee, "${e.firstName} ${e.lastName}")
                                            break
                                        }
                                    }
                                } else {
                                    serviceProvider.text = getString(R.string.service_provider_unassigned)
                                }
                            }
                            if (item.childName != null) {
                                // The child's name is appended in parentheses on its own view, for
                                // example "(Sam)".
                                childName.text = "(" + item.childName + ")"
                                childName.visibility = View.VISIBLE
                            }
                        }
                    12 ->{
                        // Type 12 joins the refill label, a newline with "#", and the card number.
                        OrderPriceHelpers.setConcatenatedText(getString(R.string.gift_card_refill), "\n#", item.billableItem.giftCardNumber, itemName)
                    }
                    // Type 3 items that are not flagged as gift cards are labelled as certificates
                    // and get a download button that opens the certificate PDF. Gift cards get
                    // only the label.
                    3 -> if (!item.isGiftCard) {
                        OrderPriceHelpers.setConcatenatedText(getString(R.string.gift_certificate), "\n#", item.billableItem.giftCardNumber, itemName)

                        val gcProgressButton = row.findViewById(R.id.download_gc) as View

                        gcProgressButton.setOnClickListener { view -> onGiftCardClick(item, this, view) }

                        gcProgressButton.setVisibility(View.VISIBLE)
                    } else {
                        OrderPriceHelpers.setConcatenatedText(getString(R.string.gift_card), "\n#", item.billableItem.giftCardNumber, itemName)
                    }
                    else -> OrderPriceHelpers.setItemName(item, itemName)
                }
                // This is the same total rule as types 2, 4 and 13, but it tests the override
                // through the helper rather than the billable item's flag.
                itemTotal = if (OrderPriceHelpers.isFinalPriceOverridden(item)) {
                    Currency(OrderPriceHelpers.multiplyByQuantity(item, OrderPriceHelpers.getFinalPriceValue(item))).toString()
                } else if (item.billableItem.price != null) {
                    Currency(OrderPriceHelpers.multiplyByQuantity(item, OrderPriceHelpers.getPriceAmount(item))).toString()
                } else {
                    null
                }
            }
        }
        itemTotal?.run {
            total.text = this
        }
}


    // The row is attached only after every view is filled, so callers see it in its final state.
    viewGroup.addView(row)
}

/**
 * Returns true when a catalog membership matching the fee's parentObjectID has a level id that is
 * absent from the level ids of the customer's available benefits. An empty benefit list therefore
 * counts as frozen once a match exists. If no catalog entry matches, the result is false. The
 * collected list is not cleared between matches, so earlier matches' ids stay in it.
 */
private fun isMembershipFrozen(order: Order, membershipFee: Order.ItemBlock): Boolean {
    val liveData = MembershipsLiveData.getInstance().value!!
    val allMembershipsList : List<Membership> = liveData.data!!
    val result: MutableList<Long?> = mutableListOf()
    for (m in allMembershipsList) {
        if (m.getiD() == membershipFee.billableItem.parentObjectID) {
            for (customerMembership in order.customer.availableMembershipBenefits) {
                result.add(customerMembership.membershipBenefit.membershipLevelID)
            }
            if(!result.contains(m.membershipLevel.getiD())){
                return true
            }
        }
    }
    return false
}



/**
 * Returns true when some benefit of the matching catalog membership's level has a startDate that
 * differs from its lastChargeDate. It returns false when no membership or benefit matches, or when
 * the two dates are equal for every match.
 */
fun isMembershipMonthlyFee(order: Order, membershipFee: Order.ItemBlock): Boolean {
    val liveData = MembershipsLiveData.getInstance().value!!
    val allMembershipsList : List<Membership> = liveData.data!!
    for (m in allMembershipsList) {
        if (m.getiD() == membershipFee.billableItem.parentObjectID) {
            for (customerMembership in order.customer.availableMembershipBenefits) {
                if (customerMembership.membershipBenefit.membershipLevelID == m.membershipLevel.getiD()) {
                    if (customerMembership.startDate != customerMembership.lastChargeDate) {
                        return true
                    }
                }
            }
        }
    }
    return false
}


/**
 * Builds the certificate PDF URL from the gift card number and starts a view intent. It starts
 * nothing when no installed activity resolves the intent.
 */
internal fun onGiftCardClick(item: Order.ItemBlock, fragment: Fragment, view: View) {
    val url = BookerApi.getGiftCerificatePdfUrl(item.billableItem.giftCardNumber)
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    if (intent.resolveActivity(fragment.requireActivity().packageManager) != null) {
        fragment.startActivity(intent)
    }
}

/**
 * Forwards the clicked item to the listener supplied to orderItemsList.
 */
internal fun onOrderItemClicked(itemClickListener: (Order.ItemBlock)  -> Unit, orderItem: Order.ItemBlock, view: View) {
    itemClickListener(orderItem)
}

/**
 * Adds one special line under an item. The discount is discountAmount times the item quantity, so
 * 5.00 × 2 gives 10.00. The minus-sign suffix is appended only when that product is above zero. A
 * null item or discount amount throws, and the list is made visible on every call.
 */
fun Fragment.createSpecialsView(specials: Order.SpecialsBlock, item_specials_list: LinearLayout, item: Order.ItemBlock?) {

    val specialsView = LayoutInflater.from(context).inflate(R.layout.cart_specials_row_compact, item_specials_list, false)

    val view = specialsView.findViewById(R.id.cartSpecials) as TextView


    val specialsAmount = specials.discountAmount!!.amountDouble
    val itemQuantity = item!!.quantity
    val discount = (itemQuantity * specialsAmount.toDouble()).toDouble()
    val specialCurrency = Currency(discount)


    OrderPriceHelpers.setConcatenatedText(specials.special!!.couponCode
        ,  " special",
        if(specialCurrency.amountDouble > 0){
            " (" + getString(R.string.Global_Minus) + specialCurrency + ")"
        }else{
            ""
        },  view)
    item_specials_list.setVisibility(View.VISIBLE)
    item_specials_list.addView(specialsView)

}


/**
 * Finds the payment items whose id matches the item's paymentItemID and sets paidWithSeries from
 * the payment method. Method 1 shows only deposits, with the amount and card. Method 5 shows the
 * series name, method 10 shows the membership benefit level name, and other methods hide the line.
 * If no payment item matches, the view keeps its earlier visibility.
 */
private fun Fragment.displayPaidWithSeriesOrMemberships(order: Order, item: Order.ItemBlock, paidWithSeries: TextView) {

    if (order.payment.paymentItems != null && order.payment.paymentItems.size > 0) {
        for (payItem in OrderPriceHelpers.getPaymentItemIterator(order)) {
            if (payItem.id!!.toLong() == item.paymentItemID) {
                if (payItem.method.id == 1) {
                    if (payItem.isDeposit) {
                        paidWithSeries.visibility = View.VISIBLE
                        val cardNumber: String
                        var total:Currency
                        if (payItem.creditCard.number != null) {
                            // Only the last four characters of the card number are shown. For
                            // example, a number ending 4321 renders as the type name followed by "
                            // *4321".
                            cardNumber = payItem.creditCard.number.substring(payItem.creditCard.number.length - 4)
                            val cardName = payItem.creditCard.typeName + " *" + cardNumber
                            total = Currency(OrderPriceHelpers.getPaymentItemAmount(payItem))

                            val concatenated = total.toString() + " on " + cardName
                            paidWithSeries.text= getString(R.string.deposit_on_order, concatenated)
                        } else {
                            total = Currency(OrderPriceHelpers.getPaymentItemAmount(payItem))

                            val concatenated = total.toString() + " on " + payItem.creditCard.typeName
                            paidWithSeries.text= getString(R.string.deposit_on_order, concatenated)
                        }
                    }else{
                        paidWithSeries.visibility = View.GONE
                    }

                } else if (payItem.method.id == 5) {
                    paidWithSeries.visibility = View.VISIBLE
                    paidWithSeries.text = getString(R.string.paid_with_series, payItem.seriesName)

                } else if (payItem.method.id == 10) {
                    paidWithSeries.visibility = View.VISIBLE
                    paidWithSeries.text = getString(R.string.paid_with_series, payItem.customerMembershipBenefit.levelName)
                } else {
                    paidWithSeries.visibility = View.GONE
                }
            }
        }
    }
}

/**
 * Builds and returns one paid-amount row whose text depends on the payment method id. For custom
 * payment methods the id is matched against paymentSettings, and the last match wins. An unmatched
 * custom id or an unhandled method leaves the text empty. The signature view is hidden only for
 * method 1.
 */
fun Fragment.addPaidAmountView(paymentItem: PaymentItem, viewGroup: ViewGroup, layoutRes: Int = R.layout.order_paid_amount_list_item_compact): View {
    val inflater = LayoutInflater.from(viewGroup.context)
    val row = inflater.inflate(layoutRes, viewGroup, false)
    var paymentSettings : PaymentSettings
    var paidAmount = row.findViewById(R.id.paid_amount) as TextView
    var viewSignature = row.findViewById(R.id.viewSignature) as TextView
    var format = ""
    val block = FragmentNavigator.getDataBlock()
    // Both the data block and its paymentSettings are force-unwrapped, so this row cannot be built
    // before they are loaded.
    paymentSettings = block!!.paymentSettings!!
    var customPaymentMethodName: String? = ""
    // The amount is formatted once and used as the prefix in every branch.
    val amount = Currency(OrderPriceHelpers.getPaymentItemAmount(paymentItem)).toString()
    when (paymentItem.method.id) {

        17 ->{
            // Method 17 shows the external card's type and its stored last four digits.
            val external = amount + " on " + paymentItem.externalCreditCardPayment.cardType + " *" + paymentItem.externalCreditCardPayment.cardLast4
            format = external
        }
        11 ->
            if (paymentItem.customPaymentMethodID != null) {
                for (customPaymentMethod in OrderPriceHelpers.getCustomPaymentMethodIterator(paymentSettings)) {
                    if (paymentItem.customPaymentMethodID == customPaymentMethod.customPaymentMethodID) {
                        customPaymentMethodName = customPaymentMethod.name
                        val concatenated = "$amount on $customPaymentMethodName"
                        format =concatenated
                    }
                }
            } else {
                // Without a custom method, method 11 reads as the amount "in" the method name.
                format =  amount + " in " + paymentItem.method.name
            }

        1 -> {

            // Method 1 shows the card type with the last four digits of the card number, or just
            // the type when no number is stored.
            val concatenated = if (paymentItem.creditCard.number != null) {
                val cardNumber = paymentItem.creditCard.number.substring(paymentItem.creditCard.number.length - 4)
                 amount + " on " + paymentItem.creditCard.typeName + " *" + cardNumber
            } else {
                "$amount on ${paymentItem.creditCard.typeName}"

            }
            format = concatenated
            viewSignature.visibility = View.GONE
        }

        3 ->
            if (paymentItem.customPaymentMethodID != null) {

                for (customPaymentMethod in OrderPriceHelpers.getCustomPaymentMethodIterator(paymentSettings)) {
                    if (paymentItem.customPaymentMethodID == customPaymentMethod.customPaymentMethodID) {
                        customPaymentMethodName = customPaymentMethod.name
                        val concatenated = "$amount on $customPaymentMethodName"
                        format = concatenated
                    }
                }
            } else if (paymentItem.check.checkNumber != null) {
                // Method 3 adds the check number after the method name when one is present.
                val concatenated = " via ${paymentItem.method.name}: ${paymentItem.check.checkNumber}"
                format =  amount + concatenated
            } else {
                format =  amount + " via " + paymentItem.method.name
            }
        2 ->
            if (paymentItem.customPaymentMethodID != null) {
                for (customPaymentMethod in OrderPriceHelpers.getCustomPaymentMethodIterator(paymentSettings)) {
                    if (paymentItem.customPaymentMethodID == customPaymentMethod.customPaymentMethodID) {
                        customPaymentMethodName = customPaymentMethod.name
                        val concatenated = "$amount on $customPaymentMethodName"
                        format = concatenated
                    }
                }
            } else if (paymentItem.giftCertificate.isGiftCard) {
                if (paymentItem.giftCertificate.number != null) {
                    format =  amount + " on " + getString(R.string.gift_card) + "\n#" + paymentItem.giftCertificate.number
                } else {
                    format =  amount + " on " + getString(R.string.gift_card)
                }
            } else{
                if (paymentItem.giftCertificate.number != null) {
                    format =  amount + " on " + paymentItem.method.name + "\n#" + paymentItem.giftCertificate.number
                } else {
                    format =  amount + " on " + paymentItem.method.name
                }
            }
        4 -> if (paymentItem.customPaymentMethodID != null) {
            for (customPaymentMethod in OrderPriceHelpers.getCustomPaymentMethodIterator(paymentSettings)) {
                if (paymentItem.customPaymentMethodID == customPaymentMethod.customPaymentMethodID) {
                    customPaymentMethodName = customPaymentMethod.name
                    val concatenated = "$amount on $customPaymentMethodName"
                    format = concatenated
                }
            }
        } else
            format = amount + " in " + paymentItem.method.name
        else -> if (OrderPriceHelpers.getPosVersionId() == 1L) {
            // Only under POS version 1, and only for method 7, is the credit account type named.
            // Other unhandled methods keep an empty text.
            if (paymentItem.method.id == 7) {
                val concatenated = "$amount on ${paymentItem.creditAccount.type.name}"
                format = concatenated
            }
        }
    }
    paidAmount.text = format
    viewGroup.addView(row)
    return row
}

/**
 * Counts the method-5 payment items that carry a seriesID and shows the count with a name. The
 * name comes from the last method-5 item, whether or not it has an id. For example, three such
 * items, two with ids, show "2" and the third item's series name.
 */
fun Fragment.addPaidAmountSeriesView(order: Order, viewGroup: ViewGroup) {
    val inflater = LayoutInflater.from(viewGroup.context)
    val row = inflater.inflate(R.layout.order_paid_amount_list_item_compact, viewGroup, false)
    var paidAmount = row.findViewById(R.id.paid_amount) as TextView

    var usedCount = 0
    var name =""
    for (payItem in OrderPriceHelpers.getPaymentItemIterator(order)) {
       if(payItem.method.id == 5){
           if (payItem.customerSeries.seriesID != null) {
               usedCount++;
           }
           name = payItem.seriesName
        }
    }

    paidAmount.text = getString(R.string.series_memberships_paid_items, usedCount.toString(), name)
    viewGroup.addView(row)
}

/**
 * The membership counterpart of the series summary. It counts method-10 items with a
 * customerMembershipID and takes the level name from the last method-10 item, formatted with the
 * same string resource.
 */
fun Fragment.addPaidAmountMembershipView(order: Order, viewGroup: ViewGroup) {
    val inflater = LayoutInflater.from(viewGroup.context)
    val row = inflater.inflate(R.layout.order_paid_amount_list_item_compact, viewGroup, false)
    var paidAmount = row.findViewById(R.id.paid_amount) as TextView

    var usedCount = 0
    var name =""
    for (payItem in OrderPriceHelpers.getPaymentItemIterator(order)) {
        if(payItem.method.id == 10){
            if (payItem.customerMembershipBenefit.customerMembershipID != null) {
                usedCount++;
            }
            name = payItem.customerMembershipBenefit.levelName
        }
    }

    paidAmount.text = getString(R.string.series_memberships_paid_items, usedCount.toString(), name)
    viewGroup.addView(row)

}
