package com.elterix.android.orders.posDesignFlow.closedOrder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.elterix.android.api.OrderPriceHelpers
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.Employee
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.PaymentItem
import com.elterix.android.bookerobject.PaymentSettings
import com.elterix.android.orders.posDesignFlow.POSViewModel
import com.elterix.bookerandroid.R
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace
import databinding.EntryListBinding

@Instrumented
class ClosedOrderFragment : Fragment(), TraceFieldInterface {

    @JvmField
    var _nr_trace: Trace? = null

    private val posViewModel: POSViewModel by navGraphViewModels(R.id.orders_navigation)

    /**
     * Built lazily because requireActivity needs the fragment attached, so the first access must
     * come after attachment. The owner is this fragment, so the model lives only as long as it
     * does, unlike posViewModel, which is shared across the orders navigation graph.
     */
    private val closedOrderViewModel: ClosedOrderViewModel by lazy {
        // Factory that builds the view model for this fragment
        val factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                ClosedOrderViewModel(requireActivity().application) as T
        }
        ViewModelProvider(this, factory).get(ClosedOrderViewModel::class.java)
    }

    private var membershipIDs = ArrayList<Long>()

    private var data: ArrayList<Order.ItemBlock>? = null

    private var isVoidButtonDisabled = false

    private var isRefundButtonDisabled = false

    private var isv2TipsButtonisabled = false

    private var employeeList: List<Employee>? = null

    private var paymentSettings: PaymentSettings? = null

    private var _binding: EntryListBinding? = null

    private fun addPaidAmountMembershipView(linearLayout: ViewGroup) {
        val inflater = LayoutInflater.from(linearLayout.context)
        // attachToRoot is false, so the row takes the parent's layout params but joins the parent
        // only after its text is set.
        val inflate = inflater.inflate(
            R.layout.order_paid_amount_list_item,
            linearLayout,
            false
        )
        val paidAmount = inflate.findViewById<View>(R.id.paid_amount) as TextView
        var levelName = ""
        var count = 0
        var iterator = OrderPriceHelpers.getPaymentItemIterator(
            OrderPriceHelpers.requireClosedOrder(
                closedOrderViewModel
            ) as Order
        )
        while (true) {
            if (!iterator.hasNext()) {
                break
            }
            // Each entry is cast to PaymentItem, so an entry of any other type throws
            // ClassCastException.
            val next = iterator.next() as PaymentItem
            val typeId = next.method.id
            if (typeId != null && typeId == 10) {
                if (next.customerMembershipBenefit.customerMembershipID != null) {
                    count++
                }
                // Every method-10 item overwrites the name, including items without a membership
                // ID, so the label shows the last such item's level. With no method-10 items the
                // count is 0 and the name stays empty.
                levelName = next.customerMembershipBenefit.levelName
            }
        }
        paidAmount.setText(
            getString(
                R.string.series_memberships_paid_items,
                count.toString(),
                levelName
            )
        )
        linearLayout.addView(inflate)
    }

    private fun addPaidAmountSeriesView(linearLayout: ViewGroup) {
        val inflater = LayoutInflater.from(linearLayout.context)
        val inflate = inflater.inflate(
            R.layout.order_paid_amount_list_item,
            linearLayout,
            false
        )
        val paidAmount = inflate.findViewById<View>(R.id.paid_amount) as TextView
        var seriesName = ""
        var count = 0
        var iterator = OrderPriceHelpers.getPaymentItemIterator(
            OrderPriceHelpers.requireClosedOrder(
                closedOrderViewModel
            ) as Order
        )
        while (true) {
            if (!iterator.hasNext()) {
                break
            }
            val next = iterator.next() as PaymentItem
            val typeId = next.method.id
            if (typeId != null && typeId == 5) {
                if (next.customerSeries.seriesID != null) {
                    count++
                }
                // Same rule as memberships: the last method-5 item sets the series name, but only
                // items with a series ID are counted.
                seriesName = next.seriesName
            }
        }
        paidAmount.setText(
            getString(
                R.string.series_memberships_paid_items,
                count.toString(),
                seriesName
            )
        )
        linearLayout.addView(inflate)
    }

    private fun addPaidAmountView(paymentItem: PaymentItem, linearLayout: ViewGroup) {
        val inflater = LayoutInflater.from(linearLayout.context)
        val inflate = inflater.inflate(
            R.layout.order_paid_amount_list_item,
            linearLayout,
            false
        )
        val paidAmount = inflate.findViewById<View>(R.id.paid_amount) as TextView
        val viewSignature = inflate.findViewById<View>(R.id.viewSignature) as TextView
        // The amount is formatted once and reused by every branch below.
        val currency = Currency(OrderPriceHelpers.getPaymentItemAmount(paymentItem)).toString()

        var paidString = ""
        // Method IDs with no case of their own leave the text empty, and the row is still added.
        when (paymentItem.method.id) {
            17 -> {
                val cardName = if (paymentItem.externalCreditCardPayment != null) {
                    "${paymentItem.externalCreditCardPayment.cardType} *${paymentItem.externalCreditCardPayment.cardLast4}"
                } else {
                    getString(R.string.credit_card)
                }
                paidString = "$currency on $cardName"
            }
            1 -> {
                if (paymentItem.creditCard.number != null) {
                    val number: String = paymentItem.creditCard.number
                    // Keeps only the last four characters of the stored card number for display.
                    val substring = number.substring(number.length - 4)
                    paidString = "$currency on ${"${paymentItem.creditCard.typeName} *$substring"}"
                } else {
                    paidString = "$currency on ${paymentItem.creditCard.typeName}"
                }

                // The signature link shows only when isV1Pos returns true. Otherwise it is hidden,
                // though it keeps its click listener.
                viewSignature.visibility =
                    if (!OrderPriceHelpers.isV1Pos("getLocationFeatureSettings(...)")) View.GONE else View.VISIBLE
                // The listener captures this payment item, so the review screen opens for the
                // exact payment shown in this row.
                viewSignature.setOnClickListener {
                    val navController = findNavController()
                    val action = ClosedOrderFragmentDirections
                        .actionClosedOrderFragmentToCreditCardSignatureReviewFragment(paymentItem)
                    navController.navigate(action)
                }
            }
            2 -> {
                if (paymentItem.customPaymentMethodID != null) {
                    val listIterator = OrderPriceHelpers.getCustomPaymentMethodIterator(
                        paymentSettings
                    )
                    while (listIterator.hasNext()) {
                        val header = listIterator.next() as PaymentSettings.CustomPaymentMethod
                        // There is no break, so if several custom methods share this ID the last
                        // one names the row. With no match the text stays empty and an empty row
                        // is still added.
                        if (paymentItem.customPaymentMethodID == header.customPaymentMethodID) {
                            paidString = "$currency on ${header.name}"
                        }
                    }
                } else if (paymentItem.giftCertificate.isGiftCard) {
                    // Gift cards use the generic gift card label, and other certificates use the
                    // method's own name. In both cases a known number goes on a second line after
                    // '#'.
                    paidString = if (paymentItem.giftCertificate.number != null) {
                        "$currency on ${getString(R.string.gift_card)}\n#${paymentItem.giftCertificate.number}"
                    } else {
                        "$currency on ${getString(R.string.gift_card)}"
                    }
                } else {
                    paidString = if (paymentItem.giftCertificate.number != null) {
                        "$currency on ${paymentItem.method.name}\n#${paymentItem.giftCertificate.number}"
                    } else {
                        "$currency on ${paymentItem.method.name}"
                    }
                }
            }
            3 -> {
                if (paymentItem.customPaymentMethodID != null) {
                    val listIterator = OrderPriceHelpers.getCustomPaymentMethodIterator(
                        paymentSettings
                    )
                    while (listIterator.hasNext()) {
                        val header = listIterator.next() as PaymentSettings.CustomPaymentMethod
                        if (paymentItem.customPaymentMethodID == header.customPaymentMethodID) {
                            paidString = "$currency on ${header.name}"
                        }
                    }
                } else {
                    // Checks read "via", and a known check number follows a colon.
                    paidString = if (paymentItem.check.checkNumber != null) {
                        "$currency via ${paymentItem.method.name}: ${paymentItem.check.checkNumber}"
                    } else {
                        "$currency via ${paymentItem.method.name}"
                    }
                }
            }
            4 -> {
                if (paymentItem.customPaymentMethodID != null) {
                    val listIterator = OrderPriceHelpers.getCustomPaymentMethodIterator(
                        paymentSettings
                    )
                    while (listIterator.hasNext()) {
                        val header = listIterator.next() as PaymentSettings.CustomPaymentMethod
                        if (paymentItem.customPaymentMethodID == header.customPaymentMethodID) {
                            paidString = "$currency on ${header.name}"
                        }
                    }
                } else {
                    paidString = "$currency in ${paymentItem.method.name}"
                }
            }
            11 -> {
                if (paymentItem.customPaymentMethodID != null) {
                    val listIterator = OrderPriceHelpers.getCustomPaymentMethodIterator(
                        paymentSettings
                    )
                    while (listIterator.hasNext()) {
                        val header = listIterator.next() as PaymentSettings.CustomPaymentMethod
                        if (paymentItem.customPaymentMethodID == header.customPaymentMethodID) {
                            paidString = "$currency on ${header.name}"
                        }
                    }
                } else {
                    paidString = "$currency in ${paymentItem.method.name}"
                }
            }
            7 -> {
                paidString = "$currency in ${getString(R.string.store_credit)}"
            }
            else -> {
                if (OrderPriceHelpers.getPosVersionId() == 1L) {
                    val typeId = paymentItem.method.id
                    if (typeId != null && typeId == 7) {
                        paidString = "$currency on ${paymentItem.creditAccount.type.name}"
                    }
                }
            }
        }

        paidAmount.setText(paidString)
        linearLayout.addView(inflate)
    }

    companion object {
        const val TAG = "ClosedOrderFragment"
    }

}
