/*
 * Offers the ways to pay a tip added to a closed order and navigates to the matching payment
 * screen. Each method button gets a TipPaymentClickListener built with the fragment and the
 * button's position in a fixed list. The companion holds one navigation helper per method. The
 * card-on-file option appears only when the shared order's customer has stored cards, and its
 * helper passes the first stored card as a navigation argument.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.elterix.bookerandroid.R
import livedata.OrderLiveData

/**
 * How a tip added to a closed order is paid: cash, a custom method, a gift card, a typed-in card,
 * a card outside the app, a swiped card or the customer's card on file.
 */
class V2TipPaymentSelectionFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.pos_tip_payment_selection_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.tip_payment_back).setOnClickListener { findNavController().navigateUp() }
        // Each listener's index is the button's position in this list, from 0 for cash to 6 for
        // card on file, so reordering the list changes the index a button passes.
        listOf(R.id.tip_payment_cash, R.id.tip_payment_custom, R.id.tip_payment_gift_card, R.id.tip_payment_manual_cc,
            R.id.tip_payment_non_int_cc, R.id.tip_payment_swipe, R.id.tip_payment_card_on_file)
            .forEachIndexed { index, id -> view.findViewById<View>(id).setOnClickListener(TipPaymentClickListener(this, index)) }
        // The card on file needs a customer with a stored card.
        val customer = OrderLiveData.value?.customer
        // Hidden when there is no order, no customer, or a null or empty card list.
        view.findViewById<View>(R.id.tip_payment_card_on_file).visibility =
            if (customer?.customerCreditCards.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    companion object {
        /**
         * Each helper below navigates from this screen to one payment screen through the generated
         * directions.
         */
        @JvmStatic
        fun onCashClick(fragment: V2TipPaymentSelectionFragment, view: View) =
            fragment.findNavController().navigate(V2TipPaymentSelectionFragmentDirections.actionV2TipPaymentSelectionFragmentToV2TipCashPaymentFragment())

        @JvmStatic
        fun onCustomClick(fragment: V2TipPaymentSelectionFragment, view: View) =
            fragment.findNavController().navigate(V2TipPaymentSelectionFragmentDirections.actionV2TipPaymentSelectionFragmentToV2TipCustomPaymentFragment())

        @JvmStatic
        fun onGiftCardClick(fragment: V2TipPaymentSelectionFragment, view: View) =
            fragment.findNavController().navigate(V2TipPaymentSelectionFragmentDirections.actionV2TipPaymentSelectionFragmentToV2TipGCPaymentFragment())

        @JvmStatic
        fun onManualCcClick(fragment: V2TipPaymentSelectionFragment, view: View) =
            fragment.findNavController().navigate(V2TipPaymentSelectionFragmentDirections.actionV2TipPaymentSelectionFragmentToV2TipManualCCPaymentFragment())

        @JvmStatic
        fun onNonIntCcClick(fragment: V2TipPaymentSelectionFragment, view: View) =
            fragment.findNavController().navigate(V2TipPaymentSelectionFragmentDirections.actionV2TipPaymentSelectionFragmentToV2TipNonIntCCPaymentFragment())

        @JvmStatic
        fun onVantiveSwipeClick(fragment: V2TipPaymentSelectionFragment, view: View) =
            fragment.findNavController().navigate(V2TipPaymentSelectionFragmentDirections.actionV2TipPaymentSelectionFragmentToV2TipVantiveSwipeCardFragment())

        /** The customer's first stored card is offered first. */
        @JvmStatic
        fun onCardOnFileClick(fragment: V2TipPaymentSelectionFragment, view: View) {
            // Returns without navigating if the order, its customer or a stored card is missing.
            val card = OrderLiveData.value?.customer?.customerCreditCards?.firstOrNull() ?: return
            fragment.findNavController().navigate(
                V2TipPaymentSelectionFragmentDirections.actionV2TipPaymentSelectionFragmentToV2TipcardOnFilePaymentFragment(card))
        }
    }
}
