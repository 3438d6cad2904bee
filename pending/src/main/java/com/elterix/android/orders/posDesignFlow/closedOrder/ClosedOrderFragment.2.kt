package com.elterix.android.orders.posDesignFlow.closedOrder

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.elterix.android.api.BookerApi
import com.elterix.android.api.OrderPriceHelpers
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.PaymentItem
import com.elterix.android.bookerobject.PaymentSettings
import com.elterix.android.bookerobject.User
import com.elterix.android.orders.posDesignFlow.payment.isPaidWithInterac
import com.elterix.bookerandroid.R
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import livedata.Event2
import io.ktor.util.pipeline.h_2
import app.util3.FragmentNavigator

@Instrumented
class ClosedOrderFragment : Fragment(), TraceFieldInterface {

    private var isRefundButtonDisabled = false
    private var isVoidButtonDisabled = false
    private var isv2TipsButtonisabled = false



    private var paymentSettings: PaymentSettings? = null

    private fun addTipAmountView(tip: PaymentItem, tip_paid_list: ViewGroup) {
        val inflater = LayoutInflater.from(tip_paid_list.context)
        val view = inflater.inflate(R.layout.order_tip_paid_amount_list, tip_paid_list, false)

        val tip_paid_amount = view.findViewById<View>(R.id.tip_paid_amount) as TextView

        if (tip.tipAmount != null) {
            // Payment methods without a matching branch show an empty text
            tip_paid_amount.text = ""
            when(tip.method.id){
                1->{//payment_method_card
                    var creditCardInfo = tip.creditCard.typeName
                    if(tip.creditCard.number != null) {
                        // The number must have at least 4 characters for substring to work. For
                        // example "4111111111111111" gives "Visa *1111".
                        creditCardInfo = "${tip.creditCard.typeName} *${tip.creditCard.number.substring(tip.creditCard.number.length - 4)}"
                    }
                    tip_paid_amount.text = "${Currency(tip.tipAmount.getAmountDouble()!!)} on $creditCardInfo"
                }

                4->{
                    if(tip.customPaymentMethodID!= null){
                        // The loop never breaks, so when several custom methods share the ID the
                        // last match wins. No match leaves the text empty.
                        val iterator = OrderPriceHelpers.getCustomPaymentMethodIterator(paymentSettings)
                        while (iterator.hasNext()) {
                            val customPaymentMethod = iterator.next()
                            if (tip.customPaymentMethodID == customPaymentMethod.customPaymentMethodID) {
                                tip_paid_amount.text = "${Currency(tip.tipAmount.getAmountDouble()!!)} on ${customPaymentMethod.name}"
                            }
                        }
                    }
                    else {
                        tip_paid_amount.text = "${Currency(tip.tipAmount.getAmountDouble()!!)} in ${tip.method.name}"
                    }
                }

                11->{
                    if(tip.customPaymentMethodID!= null){
                        val iterator = OrderPriceHelpers.getCustomPaymentMethodIterator(paymentSettings)
                        while (iterator.hasNext()) {
                            val customPaymentMethod = iterator.next()
                            if (tip.customPaymentMethodID == customPaymentMethod.customPaymentMethodID) {
                                tip_paid_amount.text = "${Currency(tip.tipAmount.getAmountDouble()!!)}" + " on " + customPaymentMethod.name
                            }
                        }
                    }

                    else
                        tip_paid_amount.text = "${Currency(tip.tipAmount.getAmountDouble()!!)}" + " in " + tip.method.name;
                }
                17->{

                    var creditAccountType = ""
                    // Shows card type and last 4 digits when external card data exists, and the
                    // generic credit card label otherwise.
                    if( tip.externalCreditCardPayment != null){
                        creditAccountType = "${tip.externalCreditCardPayment.cardType} *${tip.externalCreditCardPayment.cardLast4}"
                    }
                    else
                        creditAccountType = getString(R.string.credit_card)

                    tip_paid_amount.text = "${Currency(tip.tipAmount.getAmountDouble()!!)}" + " on " + creditAccountType;

                }
                2->{ //payment_method_gift_certificate_card
                    if(tip.customPaymentMethodID!= null){
                        val iterator = OrderPriceHelpers.getCustomPaymentMethodIterator(paymentSettings)
                        while (iterator.hasNext()) {
                            val customPaymentMethod = iterator.next()
                            if (tip.customPaymentMethodID == customPaymentMethod.customPaymentMethodID) {
                                tip_paid_amount.text = "${Currency(tip.tipAmount.getAmountDouble()!!)}" + " on " + customPaymentMethod.name
                            }
                        }
                    }
                    else if(tip.giftCertificate.isGiftCard){
                        if(tip.giftCertificate.number !=null) {
                            tip_paid_amount.text = "${Currency(tip.tipAmount.getAmountDouble()!!)}" + " on " +getString(R.string.gift_card) +"\n#"+ tip.giftCertificate.number
                        }
                        else
                            tip_paid_amount.text = "${Currency(tip.tipAmount.getAmountDouble()!!)}" + " on " +getString(R.string.gift_card)
                    }
                    else{
                        if(tip.giftCertificate.number !=null) {
                            tip_paid_amount.text = "${Currency(tip.tipAmount.getAmountDouble()!!)}" + " on " + tip.method.name +"\n#"+ tip.giftCertificate.number
                        }
                        else
                            tip_paid_amount.text = "${Currency(tip.tipAmount.getAmountDouble()!!)}" + " on " + tip.method.name
                    }
                }

                7->{
                    // Method 7 fills the text only on POS 1; on other versions the row shows the
                    // empty text.
                    if(OrderPriceHelpers.getPosVersionId() == 1L){//1=POS1 and 2 =POS2
                        tip_paid_amount.text = "${Currency(tip.tipAmount.getAmountDouble()!!)}" + " on " + tip.creditAccount.type.name
                    }


                }

                3->{//payment_method_check
                    if(tip.customPaymentMethodID!= null) {
                        val iterator = OrderPriceHelpers.getCustomPaymentMethodIterator(paymentSettings)
                        while (iterator.hasNext()) {
                            val customPaymentMethod = iterator.next()
                            if (tip.customPaymentMethodID == customPaymentMethod.customPaymentMethodID) {
                                tip_paid_amount.text = "${Currency(tip.tipAmount.getAmountDouble()!!)}" + " on " + customPaymentMethod.name
                            }
                        }
                    }

                    else if(tip.check.checkNumber != null) {
                        tip_paid_amount.text = "${Currency(tip.tipAmount.getAmountDouble()!!)}" + " via " + tip.method.name + ": " +tip.check.checkNumber
                    }
                    else {
                        tip_paid_amount.text = "${Currency(tip.tipAmount.getAmountDouble()!!)}" + " via " + tip.method.name
                    }
                }

            }

            // The row is added only when tipAmount is non-null, so null tips add nothing.
            tip_paid_list.addView(view)

        }


    }


    private fun onAddViewTagClick(view: View) {
        if (view.tag != null) {
            // MembershipBlockItem is checked before ItemBlock. Tags of any other type, or a null
            // tag, do nothing.
            if(view.tag is Order.MembershipBlockItem){
                closedOrderViewModel.membership.k(Event2(view.tag as Order.MembershipBlockItem))
            } else if (view.tag is Order.ItemBlock) {
                h_2.t(this).o(ClosedOrderFragmentDirections.actionClosedOrderFragmentToEditOrderItemFragment(view.tag as Order.ItemBlock))
            }
        }
    }

    // Consumes the click without doing anything
    private fun onAddViewEmptyClick(view: View) {
    }

    private fun onGiftCardClick(items: Order.ItemBlock, fragment: ClosedOrderFragment, view: View) {
        val pdfUrl: String = BookerApi.getGiftCerificatePdfUrl(items.billableItem.giftCardNumber)
        val i = Intent(Intent.ACTION_VIEW, Uri.parse(pdfUrl))
        // Without a handling app the click does nothing, instead of startActivity throwing
        // ActivityNotFoundException.
        if (i.resolveActivity(fragment.requireActivity().packageManager) != null) {
            fragment.startActivity(i)
        }
    }

    private fun createSpecialsView(
        specials: Order.SpecialsBlock,
        item_specials_list: LinearLayout,
        item: Order.ItemBlock?
    ) {

        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.cart_specials_row, item_specials_list, false)
        val cartSpecialsView = view.findViewById<TextView>(R.id.cartSpecials)
        val amountPaid = Currency(specials.discountAmount.amountDouble!!)

        var specialName: String
        // A coupon code takes precedence over the display name.
        specialName = if (specials.special.couponCode != null) specials.special.couponCode else specials.displayName

        var specialsPrice = ""
        // The minus part appears only for a positive discount. A zero discount shows just "<name>
        // special".
        if (amountPaid.getAmountDouble().toDouble() > 0) {
            specialsPrice =
                " (" + getString(R.string.Global_Minus) + " " + amountPaid.toString() + ")"
        }

        var quantityStr = ""
        // item must be non-null, since the !! throws otherwise. Quantities of 1 or less, or null,
        // add no suffix.
        if (item!!.quantity != null && item.quantity.toDouble() > 1) {
            // toInt() truncates, so a quantity of 2.0 shows " x 2" and 2.5 also shows " x 2".
            quantityStr = " x " + item.quantity.toDouble().toInt()
        }

        cartSpecialsView.text = "$specialName special$specialsPrice$quantityStr"
        // The list is made visible here because it only holds rows once a special is added.
        item_specials_list.setVisibility(View.VISIBLE)
        item_specials_list.addView(view)

    }

    private fun createTipRowViewView(tip: Order.ItemBlock, item_tip_list: LinearLayout) {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.item_tip_row, item_tip_list, false)
        val itemNameView = view.findViewById<TextView>(R.id.employee_name)
        val refundStatusView = view.findViewById<TextView>(R.id.refund_status)

        val amountView = view.findViewById<TextView>(R.id.tip_amount)
        itemNameView.text = tip.employeeName
        amountView.text = Currency(tip.dynamicPrice.finalPrice.amount.toDouble()).toString()

        // Partial and full refunds both show the same status label. Otherwise visibility is left
        // as the layout sets it.
        if(tip.partiallyRefunded){
            refundStatusView.visibility = View.VISIBLE
        }
        else if(tip.refundedCompletely){
            refundStatusView.visibility = View.VISIBLE
        }

        item_tip_list.addView(view)
    }

    private fun disableV2tipsButton(){
        // The tips button shows only on a V2 POS with tips enabled in the payment settings.
        // Otherwise it is removed from layout with GONE.
        if(OrderPriceHelpers.isV2Pos("getLocationFeatureSettings(...)") && FragmentNavigator.getDataBlock().paymentSettings.isTipsEnabled) { //tip button visibility for V2
            binding.tips.visibility = View.VISIBLE
            // The button stays visible but is greyed when a tip can't be added, refunds aren't
            // allowed, or the status id is 6. isv2TipsButtonisabled records that state.
            if (!((OrderPriceHelpers.requireClosedOrder(closedOrderViewModel) as Order).canAddTip()) || !doesAllowRefund() || ((OrderPriceHelpers.requireClosedOrder(closedOrderViewModel) as Order).status.id == 6L)) {
                isv2TipsButtonisabled = true
                val img = c0.a.b(requireContext(), R.drawable.ic_tips_grey)
                binding.tips.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null)
                binding.tips.setTextColor(c0.b_2.a(requireContext(), R.color.disabled_grey_text_color))
            }
        }
        else
            binding.tips.visibility = View.GONE
    }

    private fun disableVoidOrRefundButton() {
        if(OrderPriceHelpers.getPosVersionId() == 2L){ // POS 2
            // Void on POS 2 is greyed when the user may not void, the order's allowed actions
            // forbid it, or it was paid with Interac. The current user must be non-null, since the
            // !! throws otherwise.
            if (!User.getCurrentUser()!!.isAllowOrderVoid || !(OrderPriceHelpers.requireClosedOrder(closedOrderViewModel) as Order).allowedActionsInfo.isAllowVoid() || isPaidWithInterac(OrderPriceHelpers.requireClosedOrder(closedOrderViewModel) as Order)) {
                isVoidButtonDisabled = true
                val img = c0.a.b(requireContext(), R.drawable.ic_void_grey)
                binding.voidOrder.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null)
                binding.voidOrder.setTextColor(c0.b_2.a(requireContext(), R.color.disabled_grey_text_color))
            }
            // Refund on POS 2 is greyed when the user lacks refund permission, the order status id
            // is 6, or doesAllowRefund() is false. This only disables, so a flag set to true stays
            // true.
            if (!User.getCurrentUser()!!.isAllowOrderRefund  || ((OrderPriceHelpers.requireClosedOrder(closedOrderViewModel) as Order).status.id == 6L) || !doesAllowRefund()) {
                isRefundButtonDisabled = true
                val img = c0.a.b(requireContext(), R.drawable.ic_refund_grey)
                binding.refund.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null)
                binding.refund.setTextColor(c0.b_2.a(requireContext(), R.color.disabled_grey_text_color))
            }
        }
        // Version ids 1 and 2 exclude each other, so at most one block runs. Any other version
        // leaves the buttons in their layout state.
        if(OrderPriceHelpers.getPosVersionId() == 1L){ // POS 1
            if(!(OrderPriceHelpers.requireClosedOrder(closedOrderViewModel) as Order).allowedActionsInfo.isAllowVoid() ||
                !User.getCurrentUser()!!.isAllowOrderVoid
                        || doesOrderContainCreditAccount()){
                isVoidButtonDisabled = true
                val img = c0.a.b(requireContext(), R.drawable.ic_void_grey)
                binding.voidOrder.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null)
                binding.voidOrder.setTextColor(c0.b_2.a(requireContext(), R.color.disabled_grey_text_color))
            }

            // On POS 1 both refund branches set the icon, colour and flag. The refund button can
            // turn enabled again here, which the POS 2 rules above never do. Refund needs user
            // permission, status id other than 6, no earlier refund date, and a full refund being
            // allowed.
            if(User.getCurrentUser()!!.isAllowOrderRefund && ((OrderPriceHelpers.requireClosedOrder(closedOrderViewModel) as Order).status.id != 6L)
                && ((OrderPriceHelpers.requireClosedOrder(closedOrderViewModel) as Order).lastRefundDate == null)
                && doesAllowFullRefund()){
                isRefundButtonDisabled = false
                val img = c0.a.b(requireContext(), R.drawable.ic_refund)
                binding.refund.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null)
                binding.refund.setTextColor(c0.b_2.a(requireContext(), R.color.booker_blue))
            }
            else{
                isRefundButtonDisabled = true
                val img = c0.a.b(requireContext(), R.drawable.ic_refund_grey)
                binding.refund.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null)
                binding.refund.setTextColor(c0.b_2.a(requireContext(), R.color.disabled_grey_text_color))
            }
        }
    }

}
