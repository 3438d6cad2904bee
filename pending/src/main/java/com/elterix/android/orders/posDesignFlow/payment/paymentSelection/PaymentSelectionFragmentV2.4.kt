package com.elterix.android.orders.posDesignFlow.payment.paymentSelection

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.elterix.android.bookerobject.BKRPOSPaymentType
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.FeatureSettings
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.PaymentItem
import com.elterix.android.bookerobject.PaymentItemStatus
import com.elterix.android.bookerobject.getTips
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.android.orders.posDesignFlow.cart.CartAmountMath
import com.elterix.android.orders.posDesignFlow.closedOrder.addPaidAmountView
import com.elterix.android.orders.posDesignFlow.closedOrder.addTipRow
import com.elterix.android.orders.posDesignFlow.payment.ZERO
import com.elterix.bookerandroid.R
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import paymenttype.PaymentTypeResolver
import session.AppSession

@Instrumented
class PaymentSelectionFragmentV2 : Fragment(), TraceFieldInterface {

    /**
     * Kept as a field between calls and rewritten by the payment method scan.
     */
    private var hasCreditAccount = false

    private fun displayPaymentAdded(order: Order) {
        // Payments added to the order, leaving out holds and failed deposits
        val filteredPaymentItems =
            order.payment?.paymentItems?.filterNot {
                // This filtered list only decides whether the section is shown; the rows below are
                // built from the full item list with their own filters.
                it.isHold || (it.isDeposit && it.status?.name == PaymentItemStatus.FAILED.status)
            }
        if (!filteredPaymentItems.isNullOrEmpty()) {
            binding.paymentsAddedLayout.visibility = View.VISIBLE
        } else {
            binding.paymentsAddedLayout.visibility = View.GONE
            // Returning before the views are cleared leaves earlier rows in the list, hidden
            // together with the layout.
            return
        }

        // Clear first so that repeated calls replace the rows instead of stacking duplicates.
        binding.cartDepositPaidDetailList.removeAllViews()

        val membershipPaymentMap = createMembershipPaymentMap(order.payment.paymentItems)
        val seriesPaymentMap = createSeriesPaymentMap(order.payment.paymentItems)
        // Membership and series rows are added before the per-item loop, so they come first in the
        // list.
        displayAddedMemberships(membershipPaymentMap, R.layout.order_paid_amount_list_item_compact_v2)
        displayAddedSeries(seriesPaymentMap, R.layout.order_paid_amount_list_item_compact_v2)

        val remainingPaymentItems =
            order.payment.paymentItems.filterNot {
                // Items with method id 17 that have no credit card and a FAILED status get no row,
                // and neither do failed deposits.
                it.method?.id == 17 && it.creditCard == null &&
                        it.status?.name?.equals(PaymentItemStatus.FAILED.status) == true
            }
                .filterNot { it.isDeposit && it.status?.name == PaymentItemStatus.FAILED.status }
        for (paymentItem in remainingPaymentItems) {
            // For the rest of the payment items, just add the paid amount view directly
            when (PaymentTypeResolver.resolve(paymentItem)) {
                // Gift certificate items get no paid amount row in this list.
                BKRPOSPaymentType.GIFT_CERTIFICATE -> {
                    // no paid amount row for this type
                }

                BKRPOSPaymentType.CASH, BKRPOSPaymentType.CREDIT_CARD_SWIPE -> {
                    // Cash and swipe rows appear only for amounts above zero, while card
                    // references and other types are shown whatever their amount.
                    if (paymentItem.amount.amount.toDouble() > 0.0)
                        addPaidAmountView(
                            paymentItem = paymentItem,
                            binding = binding.cartDepositPaidDetailList,
                            showToastForAuthorize = true,
                            layoutRes = R.layout.order_paid_amount_list_item_compact_v2,
                            onRemoveListener = { item ->
                                if (item.isPaid) return@addPaidAmountView
                                when (item.status?.name) {
                                    PaymentItemStatus.FAILED.status -> {
                                        Utils.showErrorToastMessage(
                                            requireActivity(),
                                            getString(R.string.payment_has_failed)
                                        )
                                    }

                                    PaymentItemStatus.CANCELLED.status -> {
                                        Utils.showErrorToastMessage(
                                            requireActivity(),
                                            getString(R.string.payment_has_cancelled)
                                        )
                                    }

                                    PaymentItemStatus.AUTHORIZED.status -> {
                                        showConfirmRemoveAuthorizedPaymentDialog(item.id.toInt())
                                    }

                                    else -> {
                                        showConfirmRemovePaymentFromOrderItemDialog(item.id.toInt())
                                    }
                                }
                            },
                            onAuthorizedListener = { item ->
                                Utils.showSuccessToastMessage(
                                    requireActivity(),
                                    getString(R.string.payment_has_been_authorized)
                                )
                            }
                        )
                }

                // Card reference rows pass no authorized listener and are flagged as card
                // references.
                BKRPOSPaymentType.CREDIT_CARD_REFERENCE -> {
                    addPaidAmountView(
                        paymentItem = paymentItem,
                        binding = binding.cartDepositPaidDetailList,
                        showToastForAuthorize = true,
                        layoutRes = R.layout.order_paid_amount_list_item_compact_v2,
                        onRemoveListener = { item ->
                            if (item.isPaid) return@addPaidAmountView
                            when (item.status?.name) {
                                PaymentItemStatus.FAILED.status -> {
                                    Utils.showErrorToastMessage(requireActivity(), getString(R.string.payment_has_failed))
                                }

                                PaymentItemStatus.CANCELLED.status -> {
                                    Utils.showErrorToastMessage(requireActivity(), getString(R.string.payment_has_cancelled))
                                }

                                PaymentItemStatus.AUTHORIZED.status -> {
                                    showConfirmRemoveAuthorizedPaymentDialog(item.id.toInt())
                                }

                                else -> {
                                    showConfirmRemovePaymentFromOrderItemDialog(item.id.toInt())
                                }
                            }
                        },
                        isCardReference = true
                    )
                }

                else -> {
                    addPaidAmountView(
                        paymentItem = paymentItem,
                        binding = binding.cartDepositPaidDetailList,
                        showToastForAuthorize = true,
                        layoutRes = R.layout.order_paid_amount_list_item_compact_v2,
                        onRemoveListener = { item ->
                            if (item.isPaid) return@addPaidAmountView
                            when (item.status?.name) {
                                PaymentItemStatus.FAILED.status -> {
                                    Utils.showErrorToastMessage(requireActivity(), getString(R.string.payment_has_failed))
                                }

                                PaymentItemStatus.CANCELLED.status -> {
                                    Utils.showErrorToastMessage(requireActivity(), getString(R.string.payment_has_cancelled))
                                }

                                PaymentItemStatus.AUTHORIZED.status -> {
                                    showConfirmRemoveAuthorizedPaymentDialog(item.id.toInt())
                                }

                                else -> {
                                    showConfirmRemovePaymentFromOrderItemDialog(item.id.toInt())
                                }
                            }

                        },
                        onAuthorizedListener = { item ->
                            Utils.showSuccessToastMessage(
                                requireActivity(),
                                getString(R.string.payment_has_been_authorized)
                            )
                        }
                    )
                }
            }
        }
    }

    private fun displayStoreCreditPayments() {
        // The tiles are rebuilt on each call, so the old ones are removed first.
        binding.storeCreditPaymentsLayout.removeAllViews()
        if (FeatureSettings.getLocationFeatureSettings().giftCard) {
            // set up gift certificate button
            val giftCertificateView = layoutInflater.inflate(
                R.layout.cart_payment_type_tile_item_v2,
                binding.paymentTypesLayout,
                false
            )
            giftCertificateView.findViewById<ImageView>(R.id.tile_icon).background =
                ContextCompat.getDrawable(requireActivity().applicationContext, R.drawable.ic_gifts)
            giftCertificateView.findViewById<TextView>(R.id.tile_text).text =
                getText(R.string.payment_type_gift_certificates)
            giftCertificateView.findViewById<TextView>(R.id.amount_text).text =
                getAmount(order, PaymentItem.PaymentType.GIFT_CERTIFICATE)
            giftCertificateView.setOnClickListener { addGiftCertificates() }
            binding.storeCreditPaymentsLayout.addView(giftCertificateView)
        }

        if (FeatureSettings.getLocationFeatureSettings().useMemberships
            || FeatureSettings.getLocationFeatureSettings().series
        ) {

            // set up series and memberships button
            val seriesAndMembershipView = layoutInflater.inflate(
                R.layout.cart_payment_type_tile_item_v2,
                binding.paymentTypesLayout,
                false
            )
            seriesAndMembershipView.findViewById<ImageView>(R.id.tile_icon).background =
                ContextCompat.getDrawable(
                    requireActivity().applicationContext,
                    R.drawable.series_button
                )
            val seriesAndMembershipText =
                seriesAndMembershipView.findViewById<TextView>(R.id.tile_text)
            seriesAndMembershipText.text =
                getText(R.string.payment_type_series_and_memberships)
            seriesAndMembershipText.setTextColor(
                ContextCompat.getColorStateList(
                    requireActivity().applicationContext,
                    R.color.active_blue_button_text_color
                )
            )

            // The tile is active only when the current order has a customer and a membership or
            // series payment applies. It stays clickable either way, and the click handler
            // receives the state.
            seriesAndMembershipView.isActivated =
                (CartAmountMath.currentOrder(paymentSelectionViewModel) as Order).customer != null &&
                        hasMembershipOrSeriesPayment()

            seriesAndMembershipView.findViewById<TextView>(R.id.amount_text).text =
                seriesAndBenefitsCount(order).toString()

            seriesAndMembershipView.setOnClickListener {
                // The state is read at click time, so it reflects the latest rebuild.
                addSeriesAndMembershipPayment(seriesAndMembershipView.isActivated)
            }
            binding.storeCreditPaymentsLayout.addView(seriesAndMembershipView)
        }

        // check for credit account

        for (paymentMethod in AppSession.getInstance().paymentSettings.paymentMethods) {
            // The flag ends true only if some payment method has id 7; each non-matching method
            // resets it until a match breaks the loop. With an empty method list the loop never
            // runs, so the value from the previous call is kept.
            if (paymentMethod.id == 7) {
                hasCreditAccount = true
                break
            }
            hasCreditAccount = false
        }
        if (hasCreditAccount && FeatureSettings.getLocationFeatureSettings().trackCustomerCredit) {
            val storeCreditPayment =
                layoutInflater.inflate(
                    R.layout.cart_payment_type_tile_item_v2,
                    binding.paymentTypesLayout,
                    false
                )
            storeCreditPayment.findViewById<ImageView>(R.id.tile_icon).background =
                ContextCompat.getDrawable(
                    requireActivity().applicationContext,
                    R.drawable.credit_account_button
                )
            val storeCreditText = storeCreditPayment.findViewById<TextView>(R.id.tile_text)
            val storeCreditAmount = storeCreditPayment.findViewById<TextView>(R.id.amount_text)
            storeCreditText.text = getText(R.string.payment_type_store_credit)
            val currentStoreCreditAmount =
                getStoreCreditAmount(order)
            storeCreditAmount.text =
                Currency(currentStoreCreditAmount).toString()
            storeCreditAmount.visibility = View.VISIBLE
            // The charge-later flag is reset on every rebuild and set again below only for a
            // positive credit limit, so a customer change clears it.
            posViewModel.isChargeLater().k(false)
            storeCreditText.setTextColor(
                ContextCompat.getColorStateList(
                    requireActivity().applicationContext,
                    R.color.active_blue_button_text_color
                )
            )

            var canPayByStoreCredit = false
            val customer = (CartAmountMath.currentOrder(paymentSelectionViewModel) as Order).customer
            if (customer != null && customer.creditAccount != null) {
                if (customer.creditAccount?.creditLimit != null) {
                    // A positive credit limit turns the tile into a charge-later tile and raises
                    // the flag, whether or not the available balance is positive.
                    if (customer.creditAccount?.creditLimit?.amountDouble!! > ZERO) {
                        posViewModel.isChargeLater().k(true)
                        storeCreditText.text =
                            getText(R.string.payment_type_charge_later)
                    }
                }
                // Store credit is selectable only when the customer has a positive available
                // balance and no store credit is applied yet. For example, with 50 available and 0
                // applied the tile is active, but with 10 already applied it is not.
                if (customer.creditAccount?.availableAmount?.amountDouble!! > ZERO) {
                    if (currentStoreCreditAmount == ZERO) {
                        canPayByStoreCredit = true
                    }
                }
            }
            storeCreditPayment.isActivated = customer != null && canPayByStoreCredit
            storeCreditPayment.setOnClickListener {
                addStoreCreditPayment(storeCreditPayment.isActivated)
            }

            binding.storeCreditPaymentsLayout.addView(storeCreditPayment)
        }

        // The section is hidden when no feature produced a tile.
        if (binding.storeCreditPaymentsLayout.childCount == 0) {
            binding.storeCreditPaymentsSection.visibility = View.GONE
        }
        if (binding.paymentTypesSection.visibility == View.VISIBLE) {
        }
    }

    private fun displayTipsAdded(order: Order) {
        val tips = order.getTips()
        // With no tips the layout is hidden and the old rows are left in place.
        if (tips.isNotEmpty()) {
            binding.tipsAddedLayout.visibility = View.VISIBLE
        } else {
            binding.tipsAddedLayout.visibility = View.GONE
            return
        }
        // Clear first so that a redraw does not duplicate tip rows.
        binding.cartDepositTipsDetailList.removeAllViews()
        tips.forEach {
            addTipRow(binding.cartDepositTipsDetailList, it)
        }
    }
}
