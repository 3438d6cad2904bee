package com.elterix.android.orders.posDesignFlow.payment

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.CustomerCreditCard
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.getPendingAndSuccessfulPaymentItems
import com.elterix.android.bookerobject.isSameCard
import com.elterix.bookerandroid.R

/**
 * The card row of [createCustomerCardView] in the v2 picker's [layout], which also shows the amount
 * already paid on [order] with this card (pending and successful card payments of the same brand
 * and last four digits).
 */
fun CustomerCreditCard.createCustomerCardViewV2(
    container: ViewGroup,
    layout: Int = R.layout.payment_type_customer_credit_card_v2,
    order: Order? = null
): View {
    val view = createCustomerCardView(container, false, layout)
    val paid = order?.payment?.getPendingAndSuccessfulPaymentItems().orEmpty()
        .filter { it.creditCard.isSameCard(creditCard) }
        .sumOf { it.amount?.amountDouble ?: 0.0 }
    view.findViewById<TextView>(R.id.amount_text)?.text = Currency(paid).toString()
    return view
}
