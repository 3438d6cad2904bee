package com.elterix.android.orders.posDesignFlow.closedOrder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.elterix.android.api.OrderPriceHelpers
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.Employee
import com.elterix.android.bookerobject.FeatureSettings
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.memberships.Membership
import com.elterix.android.calendar.drawer.appointment.ActionClickListener
import com.elterix.android.orders.posDesignFlow.payment.isRequiresTwoStaff
import com.elterix.bookerandroid.R
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import network.NetworkResult
import app.util3.DataBlockProvider
import java.util.ArrayList

@Instrumented
class ClosedOrderFragment : Fragment(), TraceFieldInterface {
    /**
     * This is refilled from the shared data block on each addView call and is null until the first
     * one.
     */
    private var employeeList: List<Employee>? = null

    /**
     * Builds one row for the item and appends it to viewGroup. Every path adds the row exactly
     * once. Tip blocks, several item types and the generic item path return early after adding it,
     * and only membership items reach the end of the method.
     */
    fun addView(item: Order.ItemBlock, viewGroup: ViewGroup) {
        // attachToRoot is false, so the row is not yet a child of viewGroup. Each exit path calls
        // viewGroup.addView itself. Adding the same view a second time would throw because it
        // already has a parent.
        val inflater = LayoutInflater.from(context)
            .inflate(R.layout.cart_group_row, viewGroup, false) as LinearLayout
        val productName = inflater.findViewById<TextView>(R.id.productNameCart)
        val productChildName = inflater.findViewById<TextView>(R.id.productChildNameCart)
        val cartItemSpecialsList = inflater.findViewById<LinearLayout>(R.id.cart_item_specials_list)
        val employeeTipLabel = inflater.findViewById<TextView>(R.id.employeeTipLabel)
        val employeeTipList = inflater.findViewById<LinearLayout>(R.id.employeeTipList)
        val employeeTipContainer = inflater.findViewById<LinearLayout>(R.id.employeeTipContainer)
        val cartItemRow = inflater.findViewById<LinearLayout>(R.id.cartItemRow)
        val membershipInitiationLayout = inflater.findViewById<LinearLayout>(R.id.membership_initiation_layout)
        val membershipDefaultLayout = inflater.findViewById<LinearLayout>(R.id.membership_default_layout)
        val membershipCartInitiationFee = inflater.findViewById<TextView>(R.id.membership_cart_initiation_fee)
        val oldInitiationFee = inflater.findViewById<TextView>(R.id.old_initiation_fee)
        val membershipCartDefaultFee = inflater.findViewById<TextView>(R.id.membership_cart_default_fee)
        val oldDefaultFee = inflater.findViewById<TextView>(R.id.old_default_fee)
        val membershipCommissionTo = inflater.findViewById<TextView>(R.id.membership_commission_to)
        val paymentApplied = inflater.findViewById<TextView>(R.id.payment_applied)
        val serviceProvider = inflater.findViewById<TextView>(R.id.service_provider_2)
        val productTotal = inflater.findViewById<TextView>(R.id.productTotalCart)
        val oldProductTotal = inflater.findViewById<TextView>(R.id.oldProductTotal)
        val productQuantityCart = inflater.findViewById<TextView>(R.id.productQuantityCart)
        val border = inflater.findViewById<View>(R.id.border)
        val closedRefundStatus = inflater.findViewById<TextView>(R.id.closed_refund_status)
        val mainLayout = inflater.findViewById<View>(R.id.cart_items_layout)
        val productQuantity = inflater.findViewById<TextView>(R.id.productQuantity)
        val quantityLayout = inflater.findViewById<LinearLayout>(R.id.quantityLayout)
        val quantityOverrideLayout = inflater.findViewById<LinearLayout>(R.id.quantityOverrideLayout)
        val productQuantityNumber = inflater.findViewById<TextView>(R.id.productQuantityNumber)
        val productQuantityOriginal = inflater.findViewById<TextView>(R.id.productQuantityOriginal)
        val productQuantityOverriden = inflater.findViewById<TextView>(R.id.productQuantityOverriden)
        val specialsAppliedList = ArrayList<Order.SpecialsBlock>()
        // The list is reloaded on every call, so rows use the current employee list. The !! throws
        // if the data block is not loaded yet.
        employeeList = DataBlockProvider.getDataBlock2()!!.currentEmployees
        // Optional parts start hidden and are shown only by the branch that fills them, so a row
        // shows just the fields its branch sets.
        productChildName.visibility = View.GONE
        membershipCartDefaultFee.visibility = View.GONE
        membershipCartInitiationFee.visibility = View.GONE
        oldProductTotal.visibility = View.GONE
        oldDefaultFee.visibility = View.GONE
        oldInitiationFee.visibility = View.GONE
        membershipCommissionTo.visibility = View.GONE
        membershipInitiationLayout.visibility = View.GONE
        membershipDefaultLayout.visibility = View.GONE
        closedRefundStatus.visibility = View.GONE
        productQuantityCart.visibility = View.GONE
        // This is set before any early return, so every row, tip rows included, carries its item
        // as the tag.
        inflater.tag = item
        val specialsApplied: ArrayList<Order.SpecialsBlock>

        val isMembership = item is Order.MembershipBlockItem
        var initiationItem: Order.ItemBlock? = null
        if (isMembership) {
            val membershipItem = item as Order.MembershipBlockItem
            // Specials from both fees are merged into one list for a membership row.
            specialsApplied = ArrayList()
            membershipItem.initiationFee?.let {
                specialsApplied.addAll(it.billableItem.specialsApplied)
                // When both fees exist the membership fee is assigned after this one, so the
                // membership fee is the one used for the refund, frozen and monthly checks and for
                // drawing specials.
                initiationItem = it

            }
            membershipItem.membershipFee?.let {
                specialsApplied.addAll(it.billableItem.specialsApplied)
                initiationItem = it
            }
        } else {
            // Non-membership items take their specials from the dynamic price. A missing dynamic
            // price means no specials.
            specialsApplied = item.dynamicPrice?.specialsBlockArray ?: ArrayList()
        }
        // Rows that can no longer be selected are shown grey and get no click listener
        val closedOrderStatus = (OrderPriceHelpers.requireClosedOrder(closedOrderViewModel) as Order).status.id
        // A membership row dereferences initiationItem with !!, so a membership item carrying
        // neither fee throws here. Any one matching condition is enough to grey the row.
        if (closedOrderStatus == 6L || (!isMembership && (item.refundedCompletely == true || item.partiallyRefunded == true))
            || (OrderPriceHelpers.getPosVersionId() == 1L && (OrderPriceHelpers.requireClosedOrder(closedOrderViewModel) as Order).lastRefundDate != null) || (isMembership && (initiationItem!!.refundedCompletely || isMembershipFrozen(initiationItem!!) || isMembershipMonthlyFee(initiationItem!!)))
            || (!isMembership && (item.type.id == 3)) || (!isMembership && (item.type.id == 13)) ||
            (!isMembership && (item.type.id == 4)) || (!isMembership && (item.type.id == 9)) || (!isMembership && (item.type.id == 7)) ||
            (!isMembership && (item.type.id == 17)) || (!isMembership && (item.type.id == 12)) || (!isMembership && (item.type.id == 8))
        )
            mainLayout.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.background_gray
                )
            )
        else {
            mainLayout.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.white
                )
            )
            inflater.setOnClickListener(ClosedOrderClickListener(this, 2))
        }

        if (isMembership) {
            // For a membership, only a fully refunded chosen fee shows the refund label. For other
            // items, a full or a partial refund does.
            if (((!isMembership && (item.refundedCompletely == true || item.partiallyRefunded == true)) ||
                        (isMembership && (initiationItem?.refundedCompletely == true)))
            )
                closedRefundStatus.visibility = View.VISIBLE
        } else {
            if (((!isMembership && (item.refundedCompletely == true || item.partiallyRefunded == true)) ||
                        (isMembership && (initiationItem?.refundedCompletely == true)))
            )
                closedRefundStatus.visibility = View.VISIBLE
        }

        // Tip blocks render as a grey list of per-employee tip rows in place of the normal item
        // row. They return before specials, prices and commission text are touched.
        if (item is Order.TipItemBlock) {
            val tipItemList = item.tipItems
            employeeTipContainer.visibility = View.VISIBLE
            employeeTipContainer.setBackgroundColor(
                ContextCompat.getColor(requireContext(), R.color.background_gray)
            )
            cartItemRow.visibility = View.GONE
            for (tipList in tipItemList)
                createTipRowViewView(tipList, employeeTipList)
            employeeTipContainer.setOnClickListener(ClosedOrderStaticClickListener(0))
            viewGroup.addView(inflater)
            // INVISIBLE hides the border but keeps its space in the layout. The row is already
            // attached, and the change still applies to it.
            border.visibility = View.INVISIBLE
            return
        }

        // For a non-membership item each special is drawn only while its final price is not
        // overridden, and the continue skips the membership block. For a membership, every merged
        // special, including those from the initiation fee, is drawn against initiationItem. None
        // are drawn when that fee's price is overridden.
        for (i in specialsApplied) {
            if (!isMembership) {
                if (item.dynamicPrice != null) {
                    if (!item.dynamicPrice.isFinalPriceOverriden) {
                        createSpecialsView(i, cartItemSpecialsList, item)
                        continue
                    }
                }
            }
            if (initiationItem != null) {
                if (initiationItem!!.dynamicPrice != null) {
                    if (!initiationItem!!.dynamicPrice.isFinalPriceOverriden) {
                        createSpecialsView(i, cartItemSpecialsList, initiationItem!!)
                    }
                }
            }
        }

        if (!isMembership) {
            displayPaidWithSeriesOrMemberships(item, paymentApplied)
            if (OrderPriceHelpers.isFinalPriceOverridden(item)) {
                // The old total is the original unit price times quantity, e.g. 25.00 × 2 = 50.00,
                // shown next to the overridden total.
                if (OrderPriceHelpers.setVisibilityAndGetPrice(oldProductTotal, View.VISIBLE, item) != null) {
                    val amount = item.billableItem.dynamicPrice.originalPrice.amountDouble
                    val currency = Currency(amount * item.quantity)
                    oldProductTotal.text = currency.toString()
                }
            } else
                oldProductTotal.visibility = View.GONE
            // A commission employee takes precedence over the item's assigned employee.
            val employeeId =
                if (item.commissionToEmployeeID != null) item.commissionToEmployeeID else item.employeeID
            // Four cases are checked in order. An employee, with tips on the order and isV1Pos
            // false, shows that employee's tip. Tips without an employee show the tip alone. An
            // employee without tips shows a role label. Otherwise only services outside types 4
            // and 13 say unassigned.
            if (employeeId != null && ClosedOrderUtils.requireHasTip(OrderPriceHelpers.requireClosedOrder(closedOrderViewModel) as Order) && !OrderPriceHelpers.isV1Pos(
                    "getLocationFeatureSettings(...)"
                )
            ) {
                // Only a tip entry for this item and this employee counts, and only the first one
                // found is shown. With no match the label stays hidden. tipAmount must be
                // non-null.
                for (employee in employeeList!!) {
                    val id = employee.id
                    if (id == employeeId) {
                        val firstname = employee.firstName
                        val lastName = employee.lastName
                        for (technician in (OrderPriceHelpers.requireClosedOrder(closedOrderViewModel) as Order).technicianTips) {
                            if (item.id == technician.orderItemID && technician.employeeID == employeeId) {
                                membershipCommissionTo.visibility = View.VISIBLE
                                membershipCommissionTo.text = getString(
                                    R.string.tip_with_employee_assigned,
                                    Currency(technician.tipAmount!!.amountDouble.toDouble()).toString(),
                                    "$firstname $lastName"
                                )
                                break
                            }
                        }
                    }
                }
            } else if (ClosedOrderUtils.requireHasTip(OrderPriceHelpers.requireClosedOrder(closedOrderViewModel) as Order) && !OrderPriceHelpers.isV1Pos(
                    "getLocationFeatureSettings(...)"
                )
            ) {
                for (technician in (OrderPriceHelpers.requireClosedOrder(closedOrderViewModel) as Order).technicianTips) {
                    if (item.id == technician.orderItemID) {
                        membershipCommissionTo.visibility = View.VISIBLE
                        membershipCommissionTo.text = getString(
                            R.string.tip_with_no_employee_assigned,
                            Currency(technician.tipAmount!!.amountDouble.toDouble()).toString()
                        )
                        break
                    }
                }
            } else if (employeeId != null) {
                for (employee in employeeList!!) {
                    if (employee.id == employeeId) {
                        membershipCommissionTo.visibility = View.VISIBLE
                        val firstName = employee.firstName
                        val lastName = employee.lastName

                        // Services other than types 13 and 4 are labelled by provider. Type 8 rows
                        // name the tip employee, and everything else shows commission.
                        if (item.isService && item.type.id != 13 && item.type.id != 4)
                            membershipCommissionTo.text = getString(
                                R.string.service_provider_employee,
                                "$firstName $lastName"
                            )

                        else
                            membershipCommissionTo.text = if (item.type.id == 8) getString(
                                R.string.tip_employee,
                                "$firstName $lastName"
                            ) else getString(
                                R.string.commission_to_employee, "$firstName $lastName"
                            )

                        break
                    }
                }
            } else {
                // With no employee set, services of type 4 or 13 and all non-services keep the
                // label hidden.
                if (item.isService && item.type.id != 13 && item.type.id != 4) {
                    membershipCommissionTo.visibility = View.VISIBLE
                    membershipCommissionTo.text =
                        getString(R.string.service_provider_unassigned)
                } else if (item.isService && item.type.id == 4) {
                    membershipCommissionTo.visibility = View.GONE
                } else {
                    membershipCommissionTo.visibility = View.GONE
                }
            }
            // Types 1 and 5, and the types handled by the fallback branch, continue to the shared
            // total after this when. The other listed types set their own total and return inside
            // their branch.
            when (item.type.id) {
                1, 5 -> {
                    if (item.quantity != null) {
                        val quantity = item.quantity
                        // The quantity line appears only for quantities above one. A null quantity
                        // hides it.
                        if (quantity > 1.0) quantityLayout.visibility = View.VISIBLE
                        else quantityLayout.visibility = View.GONE
                    } else {
                        quantityLayout.visibility = View.GONE
                    }
                    // With an overridden price, the total is the final unit price times quantity,
                    // e.g. 3 × 8.00 = 24.00, and both the original and the override unit prices
                    // are listed. toInt truncates, so a quantity of 1.5 displays as 1.
                    if (OrderPriceHelpers.isFinalPriceOverridden(item)) {
                        val finalPrice = OrderPriceHelpers.multiplyByQuantity(item, OrderPriceHelpers.getFinalPriceValue(item))
                        productTotal.text = Currency(finalPrice).toString()
                        productQuantity.visibility = View.GONE
                        quantityOverrideLayout.visibility = View.VISIBLE
                        productQuantityNumber.text =
                            getString(R.string.productQuantity, item.quantity.toInt().toString())
                        productQuantityOriginal.text = Currency(OrderPriceHelpers.getPriceAmount(item)).toString()
                        productQuantityOverriden.text = getString(
                            R.string.productQuantityOrginal, Currency(
                                OrderPriceHelpers.getFinalPriceValue(item)
                            ).toString()
                        )
                    } else if (item.billableItem.price != null) {
                        // This is reached only when the price is not overridden and a billable
                        // price exists. With neither, the quantity text is left unset.
                        productQuantity.visibility = View.VISIBLE
                        quantityOverrideLayout.visibility = View.GONE
                        val finalPrice = OrderPriceHelpers.multiplyByQuantity(item, OrderPriceHelpers.getPriceAmount(item))
                        productTotal.text = Currency(finalPrice).toString()
                        productQuantity.text = getString(
                            R.string.productQuantityFormat,
                            item.quantity.toInt().toString(),
                            Currency(OrderPriceHelpers.getPriceAmount(item)).toString()
                        )
                    }
                    if (item.billableItem.name == null) {
                        // This text is shown as is when the billable item has no name. The
                        // two-staff and child-name lines are then skipped.
                        productName.text = "Service Not Available"
                    } else {
                        productName.text = item.billableItem.name
                        // The second staff member follows the same tip-then-role order as the main
                        // employee, keyed on employee2ID, but without the isV1Pos check. When the
                        // order has tips but no second employee, the line is hidden.
                        if (isRequiresTwoStaff(item)) {
                            serviceProvider.visibility = View.VISIBLE
                            if (item.employee2ID != null && ClosedOrderUtils.requireHasTip(OrderPriceHelpers.requireClosedOrder(closedOrderViewModel) as Order)) {
                                for (employee in employeeList!!) {
                                    val id = employee.id
                                    if (id == item.employee2ID) {
                                        val firstname = employee.firstName
                                        val lastName = employee.lastName
                                        for (technician in (OrderPriceHelpers.requireClosedOrder(closedOrderViewModel) as Order).technicianTips) {
                                            if (item.id == technician.orderItemID && technician.employeeID == item.employee2ID) {
                                                serviceProvider.text = getString(
                                                    R.string.tip_with_employee_assigned,
                                                    Currency(technician.tipAmount!!.amountDouble.toDouble()).toString(),
                                                    "$firstname $lastName"
                                                )
                                                break
                                            }
                                        }
                                    }
                                }
                            } else if (ClosedOrderUtils.requireHasTip(OrderPriceHelpers.requireClosedOrder(closedOrderViewModel) as Order)) {
                                serviceProvider.visibility = View.GONE
                            } else if (item.employee2ID != null) {
                                for (employee in employeeList!!) {
                                    val id = employee.id
                                    if (id == item.employee2ID) {
                                        serviceProvider.text = getString(
                                            R.string.service_provider_employee,
                                            "${employee.firstName} ${employee.lastName}"
                                        )
                                        break
                                    }
                                }
                            } else {
                                serviceProvider.text = getString(R.string.service_provider_unassigned)
                            }
                        }
                        if (item.childName != null) {
                            productChildName.text = "(${item.childName})"
                            productChildName.visibility = View.VISIBLE
                        }
                    }
                }
                7 -> {
                    // Cancellation rows show the appointment's treatment name, so both the
                    // appointmentDetails value and its treatment must be non-null. The final price
                    // is used without checking the override flag.
                    productName.text = getString(R.string.cancellation_fee)
                    membershipCommissionTo.visibility = View.VISIBLE
                    membershipCommissionTo.text = getString(
                        R.string.appointment_name,
                        closedOrderViewModel.appointmentDetails.value!!.treatment!!.name
                    )
                    val finalPrice = OrderPriceHelpers.multiplyByQuantity(item, OrderPriceHelpers.getFinalPriceValue(item))
                    productTotal.text = Currency(finalPrice).toString()
                    viewGroup.addView(inflater)
                    return
                }
                15 -> {
                    // Type 15 rows always show the old total (original price × quantity) beside
                    // the final total. There is no override check and no quantity line.
                    oldProductTotal.visibility = View.VISIBLE
                    val amount = item.billableItem.dynamicPrice.originalPrice.amountDouble
                    val currency = Currency(amount * item.quantity)
                    oldProductTotal.text = currency.toString()
                    productName.text = item.billableItem.name
                    val finalPrice = OrderPriceHelpers.multiplyByQuantity(item, OrderPriceHelpers.getFinalPriceValue(item))
                    productTotal.text = Currency(finalPrice).toString()
                    viewGroup.addView(inflater)
                    return
                }
                2 -> {
                    // Type 2 uses displayName rather than the billable item's name.
                    productName.text = item.displayName
                    if (item.quantity != null && (item.quantity > 1.0))
                        quantityLayout.visibility = View.VISIBLE
                    else
                        quantityLayout.visibility = View.GONE
                    if (OrderPriceHelpers.isFinalPriceOverridden(item)) {
                        val finalPrice = OrderPriceHelpers.multiplyByQuantity(item, OrderPriceHelpers.getFinalPriceValue(item))
                        productTotal.text = Currency(finalPrice).toString()
                        productQuantity.visibility = View.GONE
                        quantityOverrideLayout.visibility = View.VISIBLE
                        productQuantityNumber.text =
                            getString(R.string.productQuantity, item.quantity.toInt().toString())
                        productQuantityOriginal.text = Currency(OrderPriceHelpers.getPriceAmount(item)).toString()
                        productQuantityOverriden.text =
                            getString(
                                R.string.productQuantityOrginal,
                                Currency(OrderPriceHelpers.getFinalPriceValue(item)).toString()
                            )
                    } else if (item.billableItem.price != null) {
                        productQuantity.visibility = View.VISIBLE
                        quantityOverrideLayout.visibility = View.GONE
                        val finalPrice = OrderPriceHelpers.multiplyByQuantity(item, OrderPriceHelpers.getPriceAmount(item))
                        productTotal.text = Currency(finalPrice).toString()
                        productQuantity.text = getString(
                            R.string.productQuantityFormat,
                            item.quantity.toInt().toString(),
                            Currency(OrderPriceHelpers.getPriceAmount(item)).toString()
                        )
                    }
                    viewGroup.addView(inflater)
                    return
                }
                4, 13 -> {
                    productName.text = item.billableItem.name
                    // Types 4 and 13 read the override flag from billableItem.dynamicPrice
                    // directly and show only a name and a total.
                    if (item.billableItem.dynamicPrice.isFinalPriceOverriden) {
                        val finalPrice = OrderPriceHelpers.multiplyByQuantity(item, OrderPriceHelpers.getFinalPriceValue(item))
                        productTotal.text = Currency(finalPrice).toString()
                    } else if (item.billableItem.price != null) {
                        val finalPrice = OrderPriceHelpers.multiplyByQuantity(item, OrderPriceHelpers.getPriceAmount(item))
                        productTotal.text = Currency(finalPrice).toString()
                    }
                    viewGroup.addView(inflater)
                    return
                }
                8 -> {
                    // The type 8 total is the final price's own string form. It is not multiplied
                    // by quantity and not formatted through Currency.
                    productName.text = getString(R.string.tip)
                    productTotal.text =
                        item.dynamicPrice.finalPrice.toString()
                    viewGroup.addView(inflater)
                    return
                }
                else -> {
                    when (item.type.id) {
                        // Items with isGiftCard false get a download button, and gift cards do
                        // not. Both show the number on a second line after "#".
                        3 -> if (!item.isGiftCard) {
                            OrderPriceHelpers.setConcatenatedText(
                                getString(R.string.gift_certificate),
                                "\n#",
                                item.billableItem.giftCardNumber,
                                productName
                            )
                            val downloadGC = inflater.findViewById<View>(R.id.download_gc)
                            downloadGC.setOnClickListener(ActionClickListener(12, item, this))
                            downloadGC.visibility = View.VISIBLE
                        } else {
                            OrderPriceHelpers.setConcatenatedText(
                                getString(R.string.gift_card),
                                "\n#",
                                item.billableItem.giftCardNumber,
                                productName
                            )
                        }
                        12 -> OrderPriceHelpers.setConcatenatedText(
                            getString(R.string.gift_card_refill),
                            "\n#",
                            item.billableItem.giftCardNumber,
                            productName
                        )
                        else -> OrderPriceHelpers.setItemName(item, productName)
                    }
                }
            }
            // This is the shared total. An overridden final price wins, otherwise the billable
            // price is used. With neither, the total text is left as it was.
            if (OrderPriceHelpers.isFinalPriceOverridden(item)) {
                val finalPrice = OrderPriceHelpers.multiplyByQuantity(item, OrderPriceHelpers.getFinalPriceValue(item))
                productTotal.text = Currency(finalPrice).toString()
                viewGroup.addView(inflater)
                return
            }
            if (item.billableItem.price != null) {
                val finalPrice = OrderPriceHelpers.multiplyByQuantity(item, OrderPriceHelpers.getPriceAmount(item))
                productTotal.text = Currency(finalPrice).toString()
            }
            viewGroup.addView(inflater)
            return
        }

        // Only membership items get here, since every non-membership path returned above.
        val membershipItem = item as Order.MembershipBlockItem
        val initiationFee = membershipItem.initiationFee
        val membershipFee = membershipItem.membershipFee
        // The memberships must already be loaded, because data!! throws otherwise.
        val memberships =
            (OrderPriceHelpers.requireMemberships(posViewModel) as NetworkResult<*>).data!! as ArrayList<Membership>
        // The membership is matched through the initiation fee's parent object when that fee
        // exists, otherwise through the membership fee's. The cast throws if nothing matches.
        val membership = memberships.firstOrNull { element ->
            if (initiationFee != null) element.iD == initiationFee.billableItem.parentObjectID
            else element.iD == membershipFee!!.billableItem.parentObjectID
        } as Membership
        // This is empty when there is no membership fee. Frequency id 1 gets the one-time wording
        // and any other id the first-payment wording.
        val firstPayTxt =
            if (membershipFee == null) "" else if (membership.paymentFrequencyType.id == 1) getString(
                R.string.one_time_payment_closed_order
            ) else getString(R.string.first_payment)
        // The membership fee's employee takes precedence over the initiation fee's. Within a fee,
        // the commission employee takes precedence over the assigned one.
        val employeeId: Long? = if (membershipFee != null)
            if (membershipFee.commissionToEmployeeID != null) membershipFee.commissionToEmployeeID else membershipFee.employeeID
        else
            if (initiationFee!!.commissionToEmployeeID != null) initiationFee.commissionToEmployeeID else initiationFee.employeeID

        // This is assigned once in each of the three branches below (membership fee only,
        // initiation fee only, both) and shown as the row total at the end.
        val membershipFeePrice: Double?
        if (initiationFee == null) {
            membershipInitiationLayout.visibility = View.GONE
            membershipDefaultLayout.visibility = View.VISIBLE
            membershipFeePrice =
                if (membershipFee!!.billableItem.dynamicPrice.isFinalPriceOverriden)
                    OrderPriceHelpers.getFinalPriceAmount(membershipFee)
                else OrderPriceHelpers.getOriginalPriceAmount(membershipFee)
            // For POS version 1 the name is the matched membership's level name. If no membership
            // matches, the name is left unset.
            when (OrderPriceHelpers.getLocationPosVersionId()) {
                1L -> {
                    for (element in (OrderPriceHelpers.requireMemberships(posViewModel) as NetworkResult<*>).data!! as ArrayList<Membership>) {
                        if (element.iD == membershipFee.billableItem.parentObjectID) {
                            productName.text = element.membershipLevel.levelName
                            break
                        }
                    }
                }
                else -> OrderPriceHelpers.setItemName(membershipFee, productName)
            }
            // Frozen or monthly fees skip the fee line, the old prices and the commission line.
            // They show only the scheduled-fee text with the amount.
            if (!isMembershipFrozen(membershipFee) && !isMembershipMonthlyFee(membershipFee)) {

                // A zero fee that is not overridden gets no fee line. The test compares the
                // formatted final price text with "$0.00".
                if ((OrderPriceHelpers.finalPriceContains(membershipFee, "$0.00")) && (!membershipFee.dynamicPrice.isFinalPriceOverriden)) {
                    membershipCartDefaultFee.visibility = View.GONE
                    membershipCartInitiationFee.visibility = View.GONE
                } else {
                    membershipCartDefaultFee.visibility = View.VISIBLE
                    membershipCartDefaultFee.text =
                        if (membershipFee.dynamicPrice.isFinalPriceOverriden) "${OrderPriceHelpers.getFinalPriceString(membershipFee)} $firstPayTxt" else "${OrderPriceHelpers.getOriginalPriceString(membershipFee)} $firstPayTxt"
                    membershipCartInitiationFee.visibility = View.GONE
                }

                if (membershipFee.billableItem.dynamicPrice.isFinalPriceOverriden) {
                    // The old total is the un-overridden price × quantity, shown alongside the
                    // fee's old price.
                    if (OrderPriceHelpers.setVisibilityAndGetPrice(oldProductTotal, View.VISIBLE, membershipFee) != null) {
                        oldProductTotal.visibility = View.VISIBLE
                        oldDefaultFee.visibility = View.VISIBLE
                        val membershipOverriddenPrice = OrderPriceHelpers.getPriceAmount(membershipFee)
                        val membershipOverriddenCurrency =
                            OrderPriceHelpers.bindCurrencyAndGetPrice(Currency(membershipOverriddenPrice), oldDefaultFee, membershipFee)
                        val membershipOverriddenPriceFinal =
                            OrderPriceHelpers.multiplyByQuantity(membershipFee, membershipOverriddenCurrency)
                        OrderPriceHelpers.setCurrencyText(membershipOverriddenPriceFinal, oldProductTotal)
                    }
                } else {
                    oldDefaultFee.visibility = View.GONE
                    oldProductTotal.visibility = View.GONE
                }

                if (employeeId != null) {
                    for (employee in employeeList!!) {
                        val id = employee.id
                        if (id == employeeId) {
                            membershipCommissionTo.visibility = View.VISIBLE
                            membershipCommissionTo.text = getString(
                                R.string.commission_to_employee,
                                "${employee.firstName} ${employee.lastName}"
                            )
                            break
                        }
                    }
                }
            } else {
                membershipCommissionTo.visibility = View.VISIBLE
                membershipCommissionTo.text =
                    if (isMembershipFrozen(membershipFee)) getString(
                        R.string.scheduled_freeze_fee,
                        Currency(membershipFeePrice!!).toString()
                    ) else getString(
                        R.string.scheduled_membership_fee,
                        Currency(membershipFeePrice!!).toString()
                    )
            }
        } else {
            if (membershipFee == null) {
                membershipInitiationLayout.visibility = View.VISIBLE
                membershipDefaultLayout.visibility = View.GONE
                membershipCartDefaultFee.visibility = View.GONE
                // The !! throws when location feature settings are not loaded.
                val membershipFeeLocationSettings =
                    FeatureSettings.getLocationFeatureSettings()!!

                when (membershipFeeLocationSettings.posVersion.id) {
                    1L -> {
                        for (element in (OrderPriceHelpers.requireMemberships(posViewModel) as NetworkResult<*>).data!! as ArrayList<Membership>) {
                            if (element.iD == initiationFee.billableItem.parentObjectID) {
                                productName.text = element.membershipLevel.levelName
                                break
                            }
                        }
                    }
                    else -> OrderPriceHelpers.setItemName(initiationFee, productName)
                }

                if ((OrderPriceHelpers.finalPriceContains(initiationFee, "$0.00")) && (!initiationFee.dynamicPrice.isFinalPriceOverriden)) {
                    membershipCartInitiationFee.visibility = View.GONE
                } else {
                    membershipCartInitiationFee.visibility = View.VISIBLE
                    membershipCartInitiationFee.text = if (initiationFee.dynamicPrice.isFinalPriceOverriden) getString(
                        R.string.initiation_fee_format,
                        OrderPriceHelpers.getFinalPriceString(initiationFee)
                    ) else getString(
                        R.string.initiation_fee_format,
                        OrderPriceHelpers.getOriginalPriceString(initiationFee)
                    )

                }

                if (OrderPriceHelpers.isFinalPriceOverridden(initiationFee)) {
                    if (OrderPriceHelpers.setVisibilityAndGetPrice(oldProductTotal, View.VISIBLE, initiationFee) != null) {
                        oldProductTotal.visibility = View.VISIBLE
                        oldInitiationFee.visibility = View.VISIBLE
                        val initiationFeePrice = OrderPriceHelpers.getPriceAmount(initiationFee)
                        val initiationFeeCurrency =
                            OrderPriceHelpers.bindCurrencyAndGetPrice(Currency(initiationFeePrice), oldInitiationFee, initiationFee)
                        OrderPriceHelpers.setCurrencyText(
                            OrderPriceHelpers.multiplyByQuantity(initiationFee, initiationFeeCurrency),
                            oldProductTotal
                        )
                    }
                } else {
                    oldProductTotal.visibility = View.GONE
                    oldInitiationFee.visibility = View.GONE
                }

                employeeId?.let {
                    for (employee in employeeList!!) {
                        val id = employee.id
                        if (id == employeeId) {
                            membershipCommissionTo.visibility = View.VISIBLE
                            membershipCommissionTo.text = getString(
                                R.string.commission_to_employee,
                                "${employee.firstName} ${employee.lastName}"
                            )
                            break
                        }
                    }
                }

                // The total for an initiation-only row is the final amount when overridden, else
                // the original amount.
                membershipFeePrice =
                    if (OrderPriceHelpers.isFinalPriceOverridden(initiationFee))
                        OrderPriceHelpers.getFinalPriceAmount(initiationFee)
                    else OrderPriceHelpers.getOriginalPriceAmount(initiationFee)
            } else {
                membershipInitiationLayout.visibility = View.VISIBLE
                membershipDefaultLayout.visibility = View.VISIBLE
                // When one fee is zero and not overridden, only the other fee's line is shown. The
                // initiation fee is tested first, here by exact text match rather than contains.
                if ((initiationFee.dynamicPrice.finalPrice.toString()
                        .contentEquals("$0.00")) && (!initiationFee.dynamicPrice.isFinalPriceOverriden)
                ) {
                    membershipCartDefaultFee.visibility = View.VISIBLE
                    membershipCartInitiationFee.visibility = View.GONE
                    membershipCartDefaultFee.text =
                        if (membershipFee.dynamicPrice.isFinalPriceOverriden) "${OrderPriceHelpers.getFinalPriceString(membershipFee)} $firstPayTxt" else "${OrderPriceHelpers.getOriginalPriceString(membershipFee)} $firstPayTxt"
                } else if ((OrderPriceHelpers.finalPriceContains(membershipFee, "$0.00")) && (!membershipFee.dynamicPrice.isFinalPriceOverriden)) {
                    membershipCartDefaultFee.visibility = View.GONE
                    membershipCartInitiationFee.visibility = View.VISIBLE
                    membershipCartInitiationFee.text = if (initiationFee.dynamicPrice.isFinalPriceOverriden) getString(
                        R.string.initiation_fee_format,
                        OrderPriceHelpers.getFinalPriceString(initiationFee)
                    ) else getString(
                        R.string.initiation_fee_format,
                        OrderPriceHelpers.getOriginalPriceString(initiationFee)
                    )
                } else if ((OrderPriceHelpers.finalPriceContains(membershipFee, "$0.00")) && (OrderPriceHelpers.finalPriceContains(
                        initiationFee,
                        "$0.00"
                    )) && (!membershipFee.dynamicPrice.isFinalPriceOverriden) && (!initiationFee.dynamicPrice.isFinalPriceOverriden)
                ) {
                    membershipCartDefaultFee.visibility = View.GONE
                    membershipCartInitiationFee.visibility = View.GONE
                } else {
                    membershipCartDefaultFee.visibility = View.VISIBLE
                    membershipCartInitiationFee.visibility = View.VISIBLE
                    membershipCartInitiationFee.text = if (initiationFee.dynamicPrice.isFinalPriceOverriden) getString(
                        R.string.initiation_fee_format,
                        OrderPriceHelpers.getFinalPriceString(initiationFee)
                    ) else getString(
                        R.string.initiation_fee_format,
                        OrderPriceHelpers.getOriginalPriceString(initiationFee)
                    )
                    membershipCartDefaultFee.text =
                        if (membershipFee.dynamicPrice.isFinalPriceOverriden) "${OrderPriceHelpers.getFinalPriceString(membershipFee)} $firstPayTxt" else "${OrderPriceHelpers.getOriginalPriceString(membershipFee)} $firstPayTxt"
                }

                // When only the initiation fee is overridden, the old total is the initiation old
                // price × quantity plus the membership price × membership quantity, e.g. 50.00 × 1
                // + 20.00 × 1 = 70.00. The membership quantity must be non-null.
                if (OrderPriceHelpers.isFinalPriceOverridden(initiationFee) && !OrderPriceHelpers.isFinalPriceOverridden(membershipFee)) {
                    if (OrderPriceHelpers.setVisibilityAndGetPrice(oldProductTotal, View.VISIBLE, initiationFee) != null) {
                        oldProductTotal.visibility = View.VISIBLE
                        oldInitiationFee.visibility = View.VISIBLE
                        val initiationFeePrice = OrderPriceHelpers.getPriceAmount(initiationFee)
                        val initiationFeeCurrency =
                            OrderPriceHelpers.bindCurrencyAndGetPrice(Currency(initiationFeePrice), oldInitiationFee, initiationFee)
                        val initiationFeeTotal = OrderPriceHelpers.multiplyByQuantity(initiationFee, initiationFeeCurrency)
                        val membershipFeePrice = OrderPriceHelpers.getPriceAmount(membershipFee)
                        val membershipFeeTotal = membershipFee.billableItem.quantity!! * membershipFeePrice
                        OrderPriceHelpers.setCurrencyText(membershipFeeTotal + initiationFeeTotal, oldProductTotal)
                    }
                } else if (OrderPriceHelpers.isFinalPriceOverridden(membershipFee) && !OrderPriceHelpers.isFinalPriceOverridden(initiationFee)) {
                    if (OrderPriceHelpers.setVisibilityAndGetPrice(oldProductTotal, View.VISIBLE, membershipFee) != null) {
                        oldProductTotal.visibility = View.VISIBLE
                        oldDefaultFee.visibility = View.VISIBLE
                        val membershipFeePrice = OrderPriceHelpers.getPriceAmount(membershipFee)
                        val membershipFeeCurrency =
                            OrderPriceHelpers.bindCurrencyAndGetPrice(Currency(membershipFeePrice), oldDefaultFee, initiationFee)
                        val membershipFeeTotal =
                            OrderPriceHelpers.multiplyByQuantity(initiationFee, membershipFeeCurrency)
                        val membershipFeePriceTotal = OrderPriceHelpers.getPriceAmount(membershipFee)
                        val membershipFeePriceCurrency = membershipFee.billableItem.quantity!! * membershipFeePriceTotal
                        OrderPriceHelpers.setCurrencyText(membershipFeePriceCurrency + membershipFeeTotal, oldProductTotal)
                    }
                } else if (OrderPriceHelpers.isFinalPriceOverridden(initiationFee) && OrderPriceHelpers.isFinalPriceOverridden(membershipFee)) {
                    oldProductTotal.visibility = View.VISIBLE
                    oldProductTotal.visibility = View.VISIBLE
                    oldInitiationFee.visibility = View.VISIBLE
                    oldInitiationFee.text = Currency(OrderPriceHelpers.getPriceAmount(initiationFee)).toString()
                    oldDefaultFee.visibility = View.VISIBLE
                    val membershipFeePrice = OrderPriceHelpers.getPriceAmount(membershipFee)
                    val membershipFeeCurrency =
                        OrderPriceHelpers.bindCurrencyAndGetPrice(Currency(membershipFeePrice), oldDefaultFee, initiationFee)
                    val membershipFeeTotal =
                        OrderPriceHelpers.multiplyByQuantity(initiationFee, membershipFeeCurrency)
                    val membershipFeePriceTotal = OrderPriceHelpers.getPriceAmount(membershipFee)
                    val membershipFeePriceCurrency = membershipFee.billableItem.quantity!! * membershipFeePriceTotal
                    OrderPriceHelpers.setCurrencyText(membershipFeePriceCurrency + membershipFeeTotal, oldProductTotal)
                } else {
                    oldProductTotal.visibility = View.GONE
                    oldInitiationFee.visibility = View.GONE
                    oldDefaultFee.visibility = View.GONE
                }

                employeeId?.let {
                    for (employee in employeeList!!) {
                        val id = employee.id
                        if (id == employeeId) {
                            membershipCommissionTo.visibility = View.VISIBLE
                            membershipCommissionTo.text = getString(
                                R.string.commission_to_employee,
                                "${employee.firstName} ${employee.lastName}"
                            )
                            break
                        }
                    }
                }
                // The total for a two-fee row is the sum of each fee's final-or-original amount,
                // e.g. 50.00 initiation + 20.00 membership = 70.00. Either amount being null
                // throws at the !! below.
                val initiationFeePrice = if (OrderPriceHelpers.isFinalPriceOverridden(initiationFee))
                    OrderPriceHelpers.getFinalPriceAmount(initiationFee)
                else
                    OrderPriceHelpers.getOriginalPriceAmount(initiationFee)
                val membershipFeeAmount =
                    if (OrderPriceHelpers.isFinalPriceOverridden(membershipFee))
                        OrderPriceHelpers.getFinalPriceAmount(membershipFee)
                    else
                        OrderPriceHelpers.getOriginalPriceAmount(membershipFee)
                val initiationFeeValue = initiationFeePrice!!
                membershipFeePrice = membershipFeeAmount!! + initiationFeeValue
                // When both fees exist, the name comes from the membership fee.
                when (OrderPriceHelpers.getLocationPosVersionId()) {
                    1L -> {
                        for (element in (OrderPriceHelpers.requireMemberships(posViewModel) as NetworkResult<*>).data!! as ArrayList<Membership>) {
                            if (element.iD == membershipFee.billableItem.parentObjectID) {
                                productName.text = element.membershipLevel.levelName
                                break
                            }
                        }
                    }
                    else -> OrderPriceHelpers.setItemName(membershipFee, productName)
                }
            }
        }
        // Every membership branch assigns membershipFeePrice, so this throws only when the amount
        // helper used in that branch returned null.
        productTotal.text = Currency(membershipFeePrice!!).toString()
        viewGroup.addView(inflater)
    }
}
