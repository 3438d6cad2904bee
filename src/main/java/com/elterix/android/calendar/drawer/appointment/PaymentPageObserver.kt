/*
 * Draws an appointment's order payments into the payment page and controls whether the payment
 * logo shows. With kind 0 the observed value must be a NetworkResult holding an Order. With any
 * other kind the value is ignored and the appointment status is read instead. Once an order has
 * loaded, the code shows its final total and disables deletion for status 2. It then rebuilds the
 * paymentMethod container: one summary row for series payments (method 5), one for membership
 * payments (method 10), then one row for each remaining item. All work goes through the fragment's
 * binding and appointmentViewModel, so the binding must be non-null whenever a change arrives.
 */
package com.elterix.android.calendar.drawer.appointment

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.elterix.android.api.NetworkState
import com.elterix.android.api.OrderPriceHelpers.getPaymentItemAmount
import com.elterix.android.api.OrderPriceHelpers.getPaymentItemIterator
import com.elterix.android.api.OrderPriceHelpers.getPosVersionId
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.PaymentItem
import com.elterix.bookerandroid.R
import network.NetworkResult
import session.AppSession

class PaymentPageObserver(private val fragment: PaymentPageFragment, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> onOrderChanged(value as NetworkResult<*>)
            else -> onTotalChanged()
        }
    }

    /**
     * Only the LOADED state is acted on; loading and failed results leave the views as they are.
     */
    private fun onOrderChanged(result: NetworkResult<*>) {
        if(result.state == NetworkState.LOADED){
            val order = result.data as Order?
            fragment.binding!!.paidAmount.text = order!!.finalTotal.toString()
            // Converts the status id to Int before comparing, so an order with status id 2 keeps
            // its delete button disabled on every redraw.
            if(order.status.id.toInt() == 2){
                fragment.binding!!.deletePayment.isEnabled = false
            }
            // With no payment items, the whole methods section is hidden in the else branch
            // further down instead of showing an empty list.
            if(order.payment.paymentItems.size > 0) {
                fragment.binding!!.paymentMethods.visibility = View.VISIBLE
                // Clears rows from any earlier emission so that redrawing the same order does not
                // add its rows twice.
                fragment.binding!!.paymentMethod.removeAllViews()
                var hasSeriesPayment = false
                var hasMembershipPayment = false
                // This scan reads order.payment.paymentItems directly, while the membership scan
                // and the row loops use getPaymentItemIterator(order).
                for (item: PaymentItem in order.payment.paymentItems){
                    if (item.method.id == 5){
                        hasSeriesPayment = true
                        break
                    }
                }
                for (item: PaymentItem in getPaymentItemIterator(order)){
                    if (item.method.id == 10){
                        hasMembershipPayment = true
                        break
                    }
                }
                if(hasSeriesPayment){
                    val aptItemView = LayoutInflater.from(fragment.binding!!.paymentMethod.context)
                        .inflate(R.layout.appointment_payment_method_item, fragment.binding!!.paymentMethod, false)
                    val nameView = aptItemView.findViewById<View>(R.id.payment_method_name) as TextView
                    // Counts only method-5 items that carry a series ID, and keeps the name of the
                    // last method-5 item seen. For example, three series items, two with an ID and
                    // the last one named "Cuts", give the arguments "2" and "Cuts".
                    var i = 0
                    var seriesName = ""
                    for(item: PaymentItem in getPaymentItemIterator(order)){
                        when(item.method.id){
                            5 -> {
                                if(item.customerSeries.seriesID != null){
                                    i++
                                }

                                seriesName = item.seriesName
                            }
                        }
                    }
                    // Both summary rows use the same format string, filled with the count as text
                    // and the name.
                    val seriesSummary = fragment.getString(R.string.series_memberships_paid_items, i.toString(), seriesName)
                    nameView.text = seriesSummary
                    fragment.binding!!.paymentMethod.addView(aptItemView)

                }

                if(hasMembershipPayment){
                    val aptItemView = LayoutInflater.from(fragment.binding!!.paymentMethod.context)
                        .inflate(R.layout.appointment_payment_method_item, fragment.binding!!.paymentMethod, false)
                    val nameView = aptItemView.findViewById<View>(R.id.payment_method_name) as TextView
                    // Same counting as the series row, but keyed on a non-null
                    // customerMembershipID, taking the name from the membership level.
                    var i = 0
                    var membershipName = ""
                    for(item: PaymentItem in getPaymentItemIterator(order)){
                        when(item.method.id){
                            10 -> {
                                if(item.customerMembershipBenefit.customerMembershipID != null){
                                    i++
                                }
                                membershipName = item.customerMembershipBenefit.levelName
                            }
                        }
                    }
                    val membershipSummary = fragment.getString(R.string.series_memberships_paid_items, i.toString(), membershipName)
                    nameView.text = membershipSummary
                    fragment.binding!!.paymentMethod.addView(aptItemView)

                }

                // Methods 5 and 10 were folded into the summary rows above, so they get no row of
                // their own here.
                for (paymentItem: PaymentItem in getPaymentItemIterator(order)) {
                    when (paymentItem.method.id){
                        5, 10 -> continue
                    }
                    val aptItemView = LayoutInflater.from(fragment.binding!!.paymentMethod.context)
                        .inflate(R.layout.appointment_payment_method_item, fragment.binding!!.paymentMethod, false)
                    val nameView = aptItemView.findViewById<View>(R.id.payment_method_name) as TextView
                    // The amount is wrapped in Currency, and the string templates below print it
                    // through its toString.
                    val price = Currency(getPaymentItemAmount(paymentItem))
                    val textToDisplay = when(paymentItem.method.id){
                        1 -> {
                            if(paymentItem.creditCard.number != null) {
                                val number = paymentItem.creditCard.number
                                // Takes the last four characters of the card number, so a number
                                // shorter than four characters makes substring throw.
                                val last4 = number.substring(number.length - 4)
                                val cardDisplay = paymentItem.creditCard.typeName + " *" + last4
                                // Held card items show only the "held with" text and no amount,
                                // since nothing was charged.
                                if (paymentItem.isHold) {
                                    fragment.getString(R.string.held_with, cardDisplay)
                                }else {
                                    "$price on $cardDisplay"
                                }
                            }else {
                                if (paymentItem.isHold) {
                                    fragment.getString(R.string.held_with, paymentItem.creditCard.typeName)
                                } else {
                                    val paymentMethod = paymentItem.creditCard.typeName

                                    "$price on $paymentMethod"
                                }
                            }
                        }
                        2 -> {
                            // A custom method ID wins over the built-in method. The settings list
                            // is scanned, and the last matching entry gives the name. With no
                            // match the text stays empty and the row is still added. Methods 3, 4
                            // and 11 repeat this lookup. paymentSettings must be non-null.
                            if (paymentItem.customPaymentMethodID != null) {
                                val paymentSettings = AppSession.getInstance().paymentSettings
                                var methodText = ""
                                for (paymentMethod in paymentSettings!!.customPaymentMethods) {
                                    if (paymentItem.customPaymentMethodID == paymentMethod.customPaymentMethodID) {
                                        methodText = "$price on ${paymentMethod.name}"
                                    }
                                }
                                methodText

                            } else {

                                // Gift cards are labelled with the gift card string, other
                                // method-2 items with the method name. Either one gets "#" and the
                                // certificate number on a second line when a number exists.
                                if (paymentItem.giftCertificate.isGiftCard) {

                                    if (paymentItem.giftCertificate.number == null) {

                                        "$price on " + fragment.getString(R.string.gift_card)

                                    } else {

                                        "$price on " + fragment.getString(R.string.gift_card) + "\n#" + paymentItem.giftCertificate.number

                                    }

                                } else {

                                    if (paymentItem.giftCertificate.number == null) {

                                        "$price on " + paymentItem.method.name

                                    } else {

                                        "$price on " + paymentItem.method.name + "\n#" + paymentItem.giftCertificate.number

                                    }

                                }

                            }
                        }
                        3 -> {
                            if (paymentItem.customPaymentMethodID != null) {
                                val paymentSettings = AppSession.getInstance().paymentSettings
                                var methodText = ""
                                for (paymentMethod in paymentSettings!!.customPaymentMethods) {
                                    if (paymentItem.customPaymentMethodID == paymentMethod.customPaymentMethodID) {
                                        methodText = "$price on ${paymentMethod.name}"
                                    }
                                }
                                methodText

                            } else {
                                // A check number, when present, is added after a colon.
                                if (paymentItem.check.checkNumber != null) {
                                    "$price via ${paymentItem.method.name}: ${paymentItem.check.checkNumber}"
                                } else {
                                    "$price via ${paymentItem.method.name}"
                                }
                            }
                        }
                        4 -> {
                            if (paymentItem.customPaymentMethodID != null) {
                                val paymentSettings = AppSession.getInstance().paymentSettings
                                var methodText = ""
                                for (paymentMethod in paymentSettings!!.customPaymentMethods) {
                                    if (paymentItem.customPaymentMethodID == paymentMethod.customPaymentMethodID) {
                                        methodText = "$price on ${paymentMethod.name}"
                                    }
                                }
                                methodText

                            } else {
                                "$price in ${paymentItem.method.name}"
                            }
                        }
                        11 -> {
                            if (paymentItem.customPaymentMethodID != null) {
                                val paymentSettings = AppSession.getInstance().paymentSettings
                                var methodText = ""
                                for (paymentMethod in paymentSettings!!.customPaymentMethods) {
                                    if (paymentItem.customPaymentMethodID == paymentMethod.customPaymentMethodID) {
                                        methodText = "$price on ${paymentMethod.name}"
                                    }
                                }
                                methodText

                            } else {
                                "$price in ${paymentItem.method.name}"
                            }
                        }
                        // External card payments build their text from the stored card type and
                        // last four digits, with no null check.
                        17 -> {
                            val last4 = paymentItem.externalCreditCardPayment.cardLast4
                            val cardDisplay = paymentItem.externalCreditCardPayment.cardType + " *" + last4
                            "$price on $cardDisplay"
                        }
                        else -> {
                            // Method 7 is shown with its credit account type only when the POS
                            // version id is 1. Every other method not matched above gets an empty
                            // string.
                            if (getPosVersionId() == 1L && paymentItem.method.id == 7) {
                                "$price on ${paymentItem.creditAccount.type.name}"
                            }else {
                                ""
                            }
                        }
                    }
                    nameView.text = textToDisplay

                    // Each remaining item adds a row, even when its text came out empty.
                    fragment.binding!!.paymentMethod.addView(aptItemView)
                }
            } else {
                fragment.binding!!.paymentMethods.visibility = View.GONE
            }
        }
    }

    /**
     * This only sets flags or shows the logo. It never hides it, so a logo already made visible
     * stays visible.
     */
    private fun onTotalChanged() {
        // For status 1 the logo is not shown yet; pendingPaymentLogo records that it should be
        // shown later.
        if (fragment.appointmentViewModel.appointmentShape!!.appointment.statusID == 1 && fragment.appointmentViewModel.displayPaymentLogo) {
            fragment.appointmentViewModel.pendingPaymentLogo = true
        } else {
            // Only checked-in (2) or completed (3) appointments show the logo right away
            if (fragment.appointmentViewModel.appointmentShape!!.appointment.statusID != 2
                && fragment.appointmentViewModel.appointmentShape!!.appointment.statusID != 3) {
                return
            }
            if (fragment.appointmentViewModel.displayPaymentLogo) {
                fragment.binding!!.paymentLogo.visibility = View.VISIBLE
            }
        }
    }
}
