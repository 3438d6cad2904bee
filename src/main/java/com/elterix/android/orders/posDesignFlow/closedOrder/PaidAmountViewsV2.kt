package com.elterix.android.orders.posDesignFlow.closedOrder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.elterix.android.api.OrderPriceHelpers
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.PaymentItem
import com.elterix.android.bookerobject.PaymentItemStatus
import com.elterix.android.bookerobject.brandAndLast4
import com.elterix.android.bookerobject.memberships.MembershipUIModel
import com.elterix.android.bookerobject.memberships.SeriesUIModel
import com.elterix.bookerandroid.R
import app.util.FragmentNavigator

/**
 * A row of the payments added to an open order: the paid-amount text of [addPaidAmountView] in
 * [layoutRes], with its remove button handing the payment to [onRemoveListener]. A payment whose
 * status is authorized hands itself to [onAuthorizedListener] when its row is tapped (only with
 * [showToastForAuthorize]). A card reference (a card on file) names the card by brand and last four.
 */
fun Fragment.addPaidAmountView(
    paymentItem: PaymentItem,
    binding: ViewGroup,
    showToastForAuthorize: Boolean,
    layoutRes: Int,
    onRemoveListener: (PaymentItem) -> Unit,
    onAuthorizedListener: ((PaymentItem) -> Unit)? = null,
    isCardReference: Boolean = false
): View {
    val row = addPaidAmountView(paymentItem, binding, layoutRes)
    if (isCardReference && paymentItem.creditCard != null) {
        val amount = Currency(OrderPriceHelpers.getPaymentItemAmount(paymentItem)).toString()
        row.findViewById<TextView>(R.id.paid_amount).text = "$amount on ${paymentItem.creditCard.brandAndLast4}"
    }
    row.findViewById<View>(R.id.remove_payment_button)?.apply {
        visibility = if (paymentItem.isPaid) View.GONE else View.VISIBLE
        setOnClickListener { onRemoveListener(paymentItem) }
    }
    if (showToastForAuthorize && onAuthorizedListener != null &&
        paymentItem.status?.name == PaymentItemStatus.AUTHORIZED.status
    ) {
        row.setOnClickListener { onAuthorizedListener(paymentItem) }
    }
    return row
}

/**
 * One row for the benefit payments of one customer membership: its level name and how many items
 * it paid; the remove button hands on the first of its payment ids (unless already paid).
 */
fun addPaidAmountMembershipViewV2(
    fragment: Fragment,
    paymentMembershipModel: MembershipUIModel,
    mainContainerView: ViewGroup,
    layout: Int,
    onRemoveListener: (Int) -> Unit
): View = addBenefitRow(
    fragment, mainContainerView, layout, paymentMembershipModel.levelName,
    paymentMembershipModel.paymentItemIds, paymentMembershipModel.isPaid, onRemoveListener
)

/** As [addPaidAmountMembershipViewV2], for the payments of one series. */
fun addPaidAmountSeriesViewV2(
    fragment: Fragment,
    paymentSeriesModel: SeriesUIModel,
    mainContainerView: ViewGroup,
    layout: Int,
    onRemoveListener: (Int) -> Unit
): View = addBenefitRow(
    fragment, mainContainerView, layout, paymentSeriesModel.seriesName,
    paymentSeriesModel.paymentItemIds, paymentSeriesModel.isPaid, onRemoveListener
)

private fun addBenefitRow(
    fragment: Fragment,
    container: ViewGroup,
    layout: Int,
    name: String,
    paymentIds: List<Int>,
    isPaid: Boolean,
    onRemoveListener: (Int) -> Unit
): View {
    val row = LayoutInflater.from(container.context).inflate(layout, container, false)
    row.findViewById<TextView>(R.id.paid_amount).text =
        fragment.getString(R.string.series_memberships_paid_items, paymentIds.size.toString(), name)
    row.findViewById<View>(R.id.remove_payment_button)?.apply {
        visibility = if (isPaid || paymentIds.isEmpty()) View.GONE else View.VISIBLE
        setOnClickListener { onRemoveListener(paymentIds.first()) }
    }
    container.addView(row)
    return row
}

/**
 * A row of the tips added with the order's payments: the tip amount and the payment it came with
 * ("$5.00 on Visa *1111", "$5.00 in Cash", or the custom payment method's name).
 */
fun addTipRow(container: ViewGroup, tip: PaymentItem): View {
    val row = LayoutInflater.from(container.context)
        .inflate(R.layout.order_tip_paid_amount_list, container, false)
    val amount = Currency(tip.tipAmount?.amountDouble ?: 0.0).toString()
    val customName = tip.customPaymentMethodID?.let { id ->
        FragmentNavigator.getDataBlock()?.paymentSettings?.customPaymentMethods
            ?.lastOrNull { it.customPaymentMethodID == id }?.name
    }
    val external = tip.externalCreditCardPayment
    row.findViewById<TextView>(R.id.tip_paid_amount).text = when {
        customName != null -> "$amount on $customName"
        tip.creditCard != null -> "$amount on ${tip.creditCard.brandAndLast4}"
        external?.cardType != null -> "$amount on ${external.cardType} *${external.cardLast4}"
        else -> "$amount in ${tip.method?.name ?: ""}"
    }
    container.addView(row)
    return row
}
