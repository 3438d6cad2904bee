package com.elterix.android.orders.posDesignFlow.closedOrder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.elterix.android.api.OrderPriceHelpers
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.FeatureSettings
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.OrderTaxItem
import com.elterix.bookerandroid.R
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class ClosedOrderFragment : Fragment(), TraceFieldInterface {

    /**
     * Fills every summary row of the closed-order screen from the order returned by
     * getClosedOrder. Rows whose value is absent, zero or negative are hidden.
     */
    private fun updateCartTotal() {
        var alreadyPaid = 0.0
        var cartOrderDiscounts = 0.0

        var cartTotal = 0.0

        for (cartItem in (OrderPriceHelpers.getClosedOrder(closedOrderViewModel) as Order).items) {
            // A membership block adds both its initiation fee and its membership fee, each once
            // with no quantity factor, plus each fee's discount.
            if (cartItem is Order.MembershipBlockItem) {
                val initiationFeeOrderItem = cartItem.initiationFee.billableItem
                cartOrderDiscounts += initiationFeeOrderItem.dynamicPrice.discount.amountDouble
                val membershipFeeOrderItem = cartItem.membershipFee.billableItem
                cartOrderDiscounts += membershipFeeOrderItem.dynamicPrice.discount.amountDouble
                // The final price is used only when it was overridden; otherwise the original
                // price is used, so discounts are not subtracted from cartTotal.
                val membershipFinalPrice = if (membershipFeeOrderItem.dynamicPrice.isFinalPriceOverriden) {
                    membershipFeeOrderItem.dynamicPrice.finalPrice.amountDouble
                } else {
                    membershipFeeOrderItem.dynamicPrice.originalPrice.amountDouble
                }

                val initiationFeeFinalPrice = if (initiationFeeOrderItem.dynamicPrice.isFinalPriceOverriden) {
                    initiationFeeOrderItem.dynamicPrice.finalPrice.amountDouble
                } else {
                    initiationFeeOrderItem.dynamicPrice.originalPrice.amountDouble
                }
                cartTotal += membershipFinalPrice + initiationFeeFinalPrice
            } else {
                val orderItemDiscount = cartItem.dynamicPrice.discount.amountDouble
                // The per-unit discount is scaled by quantity, so 1.50 off across 4 units adds
                // 6.00.
                cartOrderDiscounts += orderItemDiscount * cartItem.quantity.toDouble()

                // Items of the menu category type still count toward the discount sum, which is
                // added before this check, but never toward cartTotal.
                if (cartItem.type.id != MENU_CATEGORY_ITEM_TYPE_ID) {
                    if (cartItem.dynamicPrice.isFinalPriceOverriden) {
                        // On V1 POS the discount added just above is taken back out for items with
                        // an overridden final price. For example, a discount of 2.0 with quantity
                        // 3 adds 6 and then removes 6, so the item adds nothing to the discount
                        // row.
                        if (OrderPriceHelpers.isV1Pos("getLocationFeatureSettings(...)")) {
                            cartOrderDiscounts -= cartItem.dynamicPrice.discount.amountDouble * cartItem.quantity.toDouble()
                        }
                        val itemFinalPrice = cartItem.dynamicPrice.finalPrice.amountDouble
                        cartTotal += itemFinalPrice * cartItem.quantity.toDouble()
                    } else {
                        val itemOriginalPrice = cartItem.dynamicPrice.originalPrice.amountDouble
                        cartTotal += itemOriginalPrice * cartItem.quantity.toDouble()
                    }
                }
            }
        }

        // The discount row is hidden when the summed discounts are zero or negative.
        if (cartOrderDiscounts > 0) {
            binding.discountAmountLayout.visibility = View.VISIBLE
            binding.discountAmountTextView.text = getString(R.string.discount_amount, Currency(cartOrderDiscounts).toString())
        } else {
            binding.discountAmountLayout.visibility = View.GONE
        }

        // The service fee row appears only for a positive charge.
        if ((OrderPriceHelpers.getClosedOrder(closedOrderViewModel) as Order).serviceCharge.amountDouble > 0) {
            binding.serviceFeeLayout.visibility = View.VISIBLE
            binding.serviceFeeAmountTextView.text = Currency((OrderPriceHelpers.getClosedOrder(closedOrderViewModel) as Order).serviceCharge.amountDouble).toString()
        } else {
            binding.serviceFeeLayout.visibility = View.GONE
        }

        OrderPriceHelpers.setCurrencyText(cartTotal, binding.cartTotalTextView)

        // The headline amount is the order's stored finalTotal, not the cartTotal computed above,
        // which only fills the cart subtotal row.
        val finalTotal = (OrderPriceHelpers.getClosedOrder(closedOrderViewModel) as Order).finalTotal.amountDouble

        binding.amountTextView.text = Currency(finalTotal).toString()

        // POS version 2 tracks refunds per item, older versions per order
        val hasRefund = if (FeatureSettings.getLocationFeatureSettings().posVersion.id == 2L) {
            isItemRefunded()
        } else {
            (OrderPriceHelpers.getClosedOrder(closedOrderViewModel) as Order).lastRefundDate != null && !(OrderPriceHelpers.getClosedOrder(closedOrderViewModel) as Order).refunds.isNullOrEmpty()
        }

        // On POS version 2 both operands come from isItemRefunded(), so the second one only adds
        // cases on older POS versions.
        if (isItemRefunded() || hasRefund) {
            binding.purchaseTotalTitleTextView.text = getString(R.string.total_after_refunds)
            binding.originalCartTotalLayout.visibility = View.VISIBLE
            // When refundsAmount is null, the original-total row is still shown but its text is
            // left unchanged.
            if ((OrderPriceHelpers.getClosedOrder(closedOrderViewModel) as Order).refundsAmount != null) {
                binding.originalCartTotalTextView.text = Currency((OrderPriceHelpers.getClosedOrder(closedOrderViewModel) as Order).refundsAmount.amount).toString()
            }
        } else {
            binding.purchaseTotalTitleTextView.text = getString(R.string.balance_due_cart)
        }

        // The balance text is overwritten only when balanceAfterRefunds is present.
        if ((OrderPriceHelpers.getClosedOrder(closedOrderViewModel) as Order).balanceAfterRefunds != null) {
            binding.balanceAfterRefundsTextView.text = Currency((OrderPriceHelpers.getClosedOrder(closedOrderViewModel) as Order).balanceAfterRefunds.amount.toDouble()).toString()
        }

        // Tax
        if ((OrderPriceHelpers.getClosedOrder(closedOrderViewModel) as Order).orderTaxItems != null && (OrderPriceHelpers.getClosedOrder(closedOrderViewModel) as Order).orderTaxItems.size > 0 || (OrderPriceHelpers.getClosedOrder(closedOrderViewModel) as Order).serviceChargeTax.amountDouble > 0) {
            binding.taxesLayout.visibility = View.VISIBLE

            // There are three cases: only item taxes, only a service charge tax, or both (the
            // final else). The header shows totalTaxesRounded whenever item taxes exist, and
            // serviceChargeTax only when they don't.
            if ((OrderPriceHelpers.getClosedOrder(closedOrderViewModel) as Order).serviceChargeTax.amountDouble == 0.0 && (OrderPriceHelpers.getClosedOrder(closedOrderViewModel) as Order).orderTaxItems != null && (OrderPriceHelpers.getClosedOrder(closedOrderViewModel) as Order).orderTaxItems.size > 0) {
                binding.orderTotalTaxTextView.text = Currency((OrderPriceHelpers.getClosedOrder(closedOrderViewModel) as Order).totalTaxesRounded.amountDouble).toString()
                // The list is cleared before rows are added so repeated calls don't stack
                // duplicate rows. The same holds for the tip and payment lists.
                binding.closedCartTaxesList.removeAllViews()

                for (orderTaxItem in (OrderPriceHelpers.getClosedOrder(closedOrderViewModel) as Order).orderTaxItems) {
                    addTaxesView(orderTaxItem, binding.closedCartTaxesList)
                }
            } else if ((OrderPriceHelpers.getClosedOrder(closedOrderViewModel) as Order).serviceChargeTax.amountDouble > 0 && ((OrderPriceHelpers.getClosedOrder(closedOrderViewModel) as Order).orderTaxItems == null || (OrderPriceHelpers.getClosedOrder(closedOrderViewModel) as Order).orderTaxItems.size <= 0)) {
                binding.orderTotalTaxTextView.text = Currency((OrderPriceHelpers.getClosedOrder(closedOrderViewModel) as Order).serviceChargeTax.amountDouble).toString()
                binding.closedCartTaxesList.removeAllViews()
                addServiceTaxesView(binding.closedCartTaxesList)
            } else {
                binding.orderTotalTaxTextView.text = Currency((OrderPriceHelpers.getClosedOrder(closedOrderViewModel) as Order).totalTaxesRounded.amountDouble).toString()
                binding.closedCartTaxesList.removeAllViews()

                for (orderTaxItem in (OrderPriceHelpers.getClosedOrder(closedOrderViewModel) as Order).orderTaxItems) {
                    addTaxesView(orderTaxItem, binding.closedCartTaxesList)
                }

                addServiceTaxesView(binding.closedCartTaxesList)
            }

            // Expands or collapses the tax breakdown
            binding.taxesToggleLayout.setOnClickListener {
                // Each call replaces the previous listener. The list's current visibility, not a
                // stored flag, decides whether it expands or collapses.
                if (binding.closedCartTaxesList.visibility == View.GONE) {
                    binding.taxesDetailToggleImageView.setImageResource(R.drawable.ic_chevron_down_blue)
                    binding.closedCartTaxesList.visibility = View.VISIBLE
                } else {
                    binding.taxesDetailToggleImageView.setImageResource(R.drawable.ic_chevron_forward)
                    binding.closedCartTaxesList.visibility = View.GONE
                }
            }
        } else {
            binding.taxesLayout.visibility = View.GONE
        }

        // Tip
        if (((OrderPriceHelpers.getClosedOrder(closedOrderViewModel) as Order).hasTip
                && (OrderPriceHelpers.getClosedOrder(closedOrderViewModel) as Order).payment.tipAmount.amount > 0)
        ) {

            binding.tipDetailsLayout.visibility = View.VISIBLE

            binding.tipsDetailAmountTextView.text = Currency((OrderPriceHelpers.getClosedOrder(closedOrderViewModel) as Order).payment.tipAmount.amount).toString()
            binding.closedCartTipDetailsList.removeAllViews()

            // There is one tip row per payment item, including series and membership payments.
            for (itemPayment in OrderPriceHelpers.getPaymentItemIterator(OrderPriceHelpers.getClosedOrder(closedOrderViewModel) as Order)) {
                addTipAmountView(itemPayment, binding.closedCartTipDetailsList)
            }

            // Expands or collapses the tip breakdown
            binding.tipDetailsToggleLayout.setOnClickListener {
                if (binding.closedCartTipDetailsList.visibility == View.GONE) {
                    binding.tipDetailToggleImageView.setImageResource(R.drawable.ic_chevron_down_blue)
                    binding.closedCartTipDetailsList.visibility = View.VISIBLE
                } else {
                    binding.tipDetailToggleImageView.setImageResource(R.drawable.ic_chevron_forward)
                    binding.closedCartTipDetailsList.visibility = View.GONE
                }
            }

        } else {
            binding.tipDetailsLayout.visibility = View.GONE
        }

        // Change
        if ((OrderPriceHelpers.getClosedOrder(closedOrderViewModel) as Order).changeAmount.amount != null && (OrderPriceHelpers.getClosedOrder(closedOrderViewModel) as Order).changeAmount.amount > 0) {
            binding.changeAmountLayout.visibility = View.VISIBLE
            binding.changeAmountTextView.text = Currency((OrderPriceHelpers.getClosedOrder(closedOrderViewModel) as Order).changeAmount.amount.toDouble()).toString()
        } else {
            binding.changeAmountLayout.visibility = View.GONE
        }

        // Payments
        if ((OrderPriceHelpers.getClosedOrder(closedOrderViewModel) as Order).payment.paymentItems != null && (OrderPriceHelpers.getClosedOrder(closedOrderViewModel) as Order).payment.paymentItems.size > 0) {
            binding.paidAmountLayout.visibility = View.VISIBLE
            for (itemPayment in OrderPriceHelpers.getPaymentItemIterator(OrderPriceHelpers.getClosedOrder(closedOrderViewModel) as Order)) {
                // Series and membership payments are left out of the paid sum. Below, they get one
                // summary row each instead of per-item rows.
                if (itemPayment.method.id != PAYMENT_SERIES_TYPE_ID && itemPayment.method.id != PAYMENT_MEMBERSHIP_TYPE_ID) {
                    alreadyPaid += itemPayment.amount.amountDouble
                }
            }

            OrderPriceHelpers.setCurrencyText(alreadyPaid, binding.paidTextView)

            var isSeriesPayment = false

            binding.closedCartDepositPaidDetailList.removeAllViews()
            // Both scans stop at the first matching payment, since only presence matters.
            for (paymentItem in OrderPriceHelpers.getPaymentItemIterator(OrderPriceHelpers.getClosedOrder(closedOrderViewModel) as Order)) {
                if (paymentItem.method.id == PAYMENT_SERIES_TYPE_ID) {
                    isSeriesPayment = true
                    break
                }
            }

            var isMembershipPayment = false

            for (paymentItem in OrderPriceHelpers.getPaymentItemIterator(OrderPriceHelpers.getClosedOrder(closedOrderViewModel) as Order)) {
                if (paymentItem.method.id == PAYMENT_MEMBERSHIP_TYPE_ID) {
                    isMembershipPayment = true
                    break
                }
            }

            // Rows appear in this order: series summary, membership summary, then each remaining
            // payment. Each summary appears once no matter how many matching payment items exist.
            if (isSeriesPayment) {
                addPaidAmountSeriesView(binding.closedCartDepositPaidDetailList)
            }

            if (isMembershipPayment) {
                addPaidAmountMembershipView(binding.closedCartDepositPaidDetailList)
            }

            for (paymentItem in OrderPriceHelpers.getPaymentItemIterator(OrderPriceHelpers.getClosedOrder(closedOrderViewModel) as Order)) {
                if (paymentItem.method.id != PAYMENT_SERIES_TYPE_ID && paymentItem.method.id != PAYMENT_MEMBERSHIP_TYPE_ID) {
                    addPaidAmountView(paymentItem, binding.closedCartDepositPaidDetailList)
                }
            }

            // Expands or collapses the payment breakdown
            binding.paidAmountToggleLayout.setOnClickListener {
                if (binding.closedCartDepositPaidDetailList.visibility == View.VISIBLE) {
                    binding.paidAmountToggleImageView.setImageResource(R.drawable.ic_chevron_forward)
                    binding.closedCartDepositPaidDetailList.visibility = View.GONE
                } else {
                    binding.paidAmountToggleImageView.setImageResource(R.drawable.ic_chevron_down_blue)
                    binding.closedCartDepositPaidDetailList.visibility = View.VISIBLE
                }
            }
        } else {
            binding.paidAmountLayout.visibility = View.GONE
        }
    }

    fun addServiceTaxesView(viewGroup: ViewGroup) {
        val inflater = LayoutInflater.from(viewGroup.context)
        val view = inflater.inflate(R.layout.order_complete_taxes_list_item, viewGroup, false)

        val taxNameTextView = view.findViewById<TextView>(R.id.tax_name)
        // The stored rate gets '%' appended, so a rate of 7 is shown as "7%".
        val serviceChargeTaxRate = "${(OrderPriceHelpers.getClosedOrder(closedOrderViewModel) as Order).serviceChargeTaxRate}%"

        taxNameTextView.text = getString(R.string.service_tax_format, Currency((
                (OrderPriceHelpers.getClosedOrder(closedOrderViewModel) as Order).serviceChargeTax.amountDouble)).toString(), serviceChargeTaxRate
        )

        viewGroup.addView(view)
    }

    fun addTaxesView(orderTaxItem: OrderTaxItem, viewGroup: ViewGroup) {
        val inflater = LayoutInflater.from(viewGroup.context)
        val view = inflater.inflate(R.layout.order_complete_taxes_list_item, viewGroup, false)

        val taxNameTextView = view.findViewById<TextView>(R.id.tax_name)
        val orderTaxItemRate: String

        // POS version 2 supplies the rate as ready text. Older versions have '%' appended, so 8.25
        // becomes "8.25%".
        if(OrderPriceHelpers.getLocationPosVersionId() == 2L){
            orderTaxItemRate = orderTaxItem.rate
        } else {
            orderTaxItemRate = "${orderTaxItem.taxItemRate}%"
        }

        taxNameTextView.text = getString(R.string.closed_order_tax_format, orderTaxItem.amount.toString(), orderTaxItem.name, orderTaxItemRate)

        viewGroup.addView(view)
    }

    companion object {
        /**
         * These values are compared against item type ids and payment method ids.
         */
        private const val MENU_CATEGORY_ITEM_TYPE_ID = 15

        private const val PAYMENT_SERIES_TYPE_ID = 5
        private const val PAYMENT_MEMBERSHIP_TYPE_ID = 10
    }
}
