package com.elterix.android.orders.posDesignFlow.payment.paymentSelection

import android.content.DialogInterface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.elterix.android.bookerobject.CustomerCreditCard
import com.elterix.android.bookerobject.PaymentItem
import com.elterix.android.bookerobject.PaymentItem.PaymentType.CASH
import com.elterix.android.bookerobject.PaymentItem.PaymentType.CHECK
import com.elterix.android.bookerobject.PaymentItem.PaymentType.MEMBERSHIP_BENEFIT
import com.elterix.android.bookerobject.PaymentItem.PaymentType.SERIES
import com.elterix.android.bookerobject.memberships.MembershipUIModel
import com.elterix.android.bookerobject.memberships.SeriesUIModel
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.android.orders.posDesignFlow.closedOrder.addPaidAmountMembershipViewV2
import com.elterix.android.orders.posDesignFlow.closedOrder.addPaidAmountSeriesViewV2
import com.elterix.android.orders.posDesignFlow.payment.createCustomerCardViewV2
import com.elterix.android.orders.posDesignFlow.payment.showAlertDialog
import com.elterix.bookerandroid.R
import session.AppSession

class PaymentSelectionFragmentV2 : Fragment() {

    /**
     * Keeps only membership-benefit items with an id and a benefit, one entry per
     * customerMembershipID. The name and paid state come from the first item of each group, and a
     * null levelName throws. Example: three items, two on membership 5, give two entries, one
     * holding both ids.
     */
    private fun createMembershipPaymentMap(paymentItems: List<PaymentItem>): Map<Long, MembershipUIModel> {
        return paymentItems.filter {
            it.customerMembershipBenefit != null && it.id != null && it.paymentType == MEMBERSHIP_BENEFIT
        }.groupBy { it.customerMembershipBenefit.customerMembershipID }
            .mapValues { (membershipId, paymentItems) ->
                MembershipUIModel(
                    levelName = paymentItems.first().customerMembershipBenefit.levelName!!,
                    paymentIDs = paymentItems.mapNotNull { it.id },
                    isPaid = paymentItems.first().isPaid()
                )
            }
    }

    /**
     * Items with no seriesID all fall into the group keyed 0. Each group takes its name and paid
     * state from its first item, and the name is empty when no series is attached.
     */
    private fun createSeriesPaymentMap(paymentItems: List<PaymentItem>): Map<Int, SeriesUIModel> {
        return paymentItems.filter {
            it.customerSeries != null && it.id != null && it.paymentType == SERIES
        }.groupBy { it.customerSeries.seriesID ?: 0 }
            .mapValues { (seriesId, paymentItems) ->
                SeriesUIModel(
                    seriesName = paymentItems.first().customerSeries.series?.name ?: "",
                    seriesID = paymentItems.first().customerSeries.seriesID ?: 0,
                    paymentItemIDs = paymentItems.mapNotNull { it.id },
                    isPaid = paymentItems.first().isPaid()
                )
            }
    }

    private fun displayAddedMemberships(
        membershipPaymentMap: Map<Long, MembershipUIModel>,
        layout: Int
    ) {
        // Adds one view per membership group. The remove callback gets the payment id of the row
        // the user picked.
        membershipPaymentMap.values.forEach { membershipModel ->
            addPaidAmountMembershipViewV2(
                fragment = this,
                paymentMembershipModel = membershipModel,
                mainContainerView = binding.cartDepositPaidDetailList,
                layout
            ) { paymentId ->
                showConfirmRemovePaymentFromOrderItemDialog(paymentId)
            }
        }
    }

    private fun displayAddedSeries(
        seriesPaymentMap: Map<Int, SeriesUIModel>,
        layout: Int
    ) {
        seriesPaymentMap.values.forEach { seriesModel ->
            addPaidAmountSeriesViewV2(
                fragment = this,
                paymentSeriesModel = seriesModel,
                mainContainerView = binding.cartDepositPaidDetailList,
                layout
            ) { paymentId ->
                showConfirmRemovePaymentFromOrderItemDialog(paymentId)
            }
        }
    }

    private fun displayCartPricesLayout() {
        binding.cartPricesLayout.pricesContainer.visibility = View.VISIBLE
        updateCartTotal()
    }

    private fun displayCustomerCreditCards() {
        // Clears the container first, so calling this again rebuilds the tiles instead of adding
        // duplicates.
        binding.paymentTypesCustomerCreditCardsContainer.removeAllViews()
        // Both the customer and the card list must be non-null before the loop. A null entry
        // inside the list throws at the `!!` below.
        if (paymentSelectionViewModel.getOrder().value?.getCustomer() != null
            &&
            paymentSelectionViewModel.getOrder().value?.getCustomer()!!.customerCreditCards != null
        ) {
            for (customerCreditCard in paymentSelectionViewModel.getOrder().value?.getCustomer()!!.customerCreditCards) {
                val view = customerCreditCard!!.createCustomerCardViewV2(
                    binding.paymentTypesCustomerCreditCardsContainer,
                    layout = R.layout.payment_type_customer_credit_card_v2,
                    order = order
                )
                // The card is stored on the view so the click listener reads it back from the
                // clicked view.
                view.tag = customerCreditCard
                view.setOnClickListener { clickedView ->
                    val card = clickedView.tag as CustomerCreditCard
                    if (card.creditCard.expirationDate.isBeforeNow())
                        Utils.showErrorToastMessage(
                            requireActivity(),
                            getString(com.elterix.bookerandroid.R.string.card_has_expired_error)
                        )
                    else if (card.creditCard.isObfuscated) {
                        // Both dialog handlers do nothing. The dialog only tells the user, and no
                        // payment is added.
                        requireActivity().showAlertDialog(
                            message = getString(R.string.please_re_add_the_card_or_use_any_other_payment_methods),
                            title = getString(R.string.obfuscated_card),
                            positiveBtnName = getString(com.elterix.bookerandroid.R.string.Global_Ok),
                            negativeBtnName = null,
                            false,
                            { dialog: DialogInterface?, id: Int -> },
                            { dialog: DialogInterface?, id: Int -> }
                        )
                    } else {
                        addCardOnFilePayment(card)
                    }
                }
                binding.paymentTypesCustomerCreditCardsContainer.addView(view)
            }
        }
    }

    private fun displayManualPayments() {
        // Clears the tiles so repeated calls don't stack duplicate cash, check or custom tiles.
        binding.manualPaymentsContainer.removeAllViews()
        if (AppSession.getDataBlock()!!.paymentSettings.acceptCash) {
            // The inflate call takes layout params from paymentTypesContainer but does not attach
            // there. The tile is added to manualPaymentsContainer below.
            val view = layoutInflater.inflate(
                R.layout.cart_payment_type_tile_item_v2,
                binding.paymentTypesContainer,
                false
            )
            view.findViewById<ImageView>(R.id.tile_icon).background =
                ContextCompat.getDrawable(requireActivity().applicationContext, R.drawable.ic_cash)
            view.findViewById<TextView>(R.id.tile_text).text = getText(R.string.payment_type_cash)
            view.findViewById<TextView>(R.id.amount_text).text =
                getAmount(order, CASH)
            view.setOnClickListener { addCashPayment() }
            binding.manualPaymentsContainer.addView(view)
        }
        if (AppSession.getDataBlock()!!.paymentSettings.acceptChecks) {
            val view = layoutInflater.inflate(
                R.layout.cart_payment_type_tile_item_v2,
                binding.paymentTypesContainer,
                false
            )
            view.findViewById<ImageView>(R.id.tile_icon).background =
                ContextCompat.getDrawable(
                    requireActivity().applicationContext,
                    com.stripe.cots.R.drawable.ic_check
                )
            view.findViewById<TextView>(R.id.tile_text).text = getText(R.string.payment_type_check)
            view.findViewById<TextView>(R.id.amount_text).text =
                getAmount(order, CHECK)
            view.setOnClickListener { addCheckPayment() }
            binding.manualPaymentsContainer.addView(view)
        }

        // Outside POS version 2, the custom tile stays active only while a type-7 custom method
        // is not yet used by the order's payment items.
        var isCustomTileActive =
            AppSession.getDataBlock()!!.featureSettings.getPosVersion().id == 2.toLong()
        // When true, the tile shows for any custom method and isCustomTileActive is already true.
        // The block below runs only when this is false.
        var shouldShowCustomTile =
            (AppSession.getDataBlock()!!.paymentSettings.customPaymentMethods.isNotEmpty()
                    && AppSession.getDataBlock()!!.featureSettings.getPosVersion().id == 2.toLong())

        if (!shouldShowCustomTile) {
            val customPaymentMethods = AppSession.getDataBlock()!!.paymentSettings.customPaymentMethods

            if (customPaymentMethods.isNotEmpty()) {
                val tipPaymentMethods =
                    customPaymentMethods.filter { it.customPaymentMethodType.id == 7 }
                if (tipPaymentMethods.isNotEmpty()) {
                    shouldShowCustomTile = true
                    isCustomTileActive = if (!isCustomTileActive) {
                        // With no payment items yet, none of the type-7 methods can be used up, so
                        // the tile starts active.
                        if (paymentSelectionViewModel.getOrder().value?.getPayment()?.getPaymentItems().isNullOrEmpty()) {
                            true
                        } else {
                            // Active while at least one type-7 method has no payment item with the
                            // same customPaymentMethodID. Example: two type-7 methods, one already
                            // paid with, so the tile stays active.
                            tipPaymentMethods.filter { tipPaymentMethod ->
                                paymentSelectionViewModel.getOrder().value?.getPayment()?.getPaymentItems()
                                    ?.find { it.customPaymentMethodID == tipPaymentMethod.customPaymentMethodID } == null
                            }.isNotEmpty()
                        }
                    } else {
                        true
                    }
                }
            }
        }

        if (shouldShowCustomTile) {
            val customView = layoutInflater.inflate(
                R.layout.cart_payment_type_tile_item_v2,
                binding.paymentTypesContainer,
                false
            ).apply {
                findViewById<ImageView>(R.id.tile_icon).background =
                    ContextCompat.getDrawable(
                        requireActivity().applicationContext,
                        R.drawable.custom_payment_button
                    )
                findViewById<TextView>(R.id.tile_text).apply {
                    text = getText(R.string.payment_type_custom)
                    setTextColor(
                        ContextCompat.getColorStateList(
                            requireActivity().applicationContext,
                            R.color.active_blue_button_text_color
                        )
                    )
                }
                findViewById<TextView>(R.id.amount_text).text = getCustomAmount(order)

                // The listener reads isActivated when it is clicked. An inactive tile shows the
                // "already used" error instead of adding a payment.
                setOnClickListener(
                    View.OnClickListener { customView ->
                        if (customView.isActivated)
                            addCustomPayment()
                        else
                            Utils.showErrorToastMessage(
                                requireActivity(),
                                getString(com.elterix.bookerandroid.R.string.custom_payment_method_used_error)
                            )
                    }
                )
            }
            binding.manualPaymentsContainer.addView(customView)
            // Sets the state that the click listener checks. Here, activation only decides which
            // branch a click takes.
            customView.isActivated = isCustomTileActive
        }
        // Hides the whole section when no payment setting or custom method produced a tile.
        if (binding.manualPaymentsContainer.childCount == 0)
            binding.manualPaymentsSection.visibility = View.GONE
    }
}
