package com.elterix.android.orders.posDesignFlow.closedOrder.tips.nonIntCC

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.elterix.android.bookerobject.PaymentSettings

/**
 * Tip paid with a non-integrated credit card on a closed order; the card type picked here goes to
 * the view model, which validates the tip with it.
 */
class V2TipNonIntCCPaymentFragment : Fragment() {

    val viewModel: V2TipNonIntCCPaymentViewModel by lazy {
        ViewModelProvider(this, V2TipNonIntCCPaymentFragmentViewModelFactory(this))[V2TipNonIntCCPaymentViewModel::class.java]
    }

    companion object {
        @JvmStatic
        fun onCardTypeSelected(fragment: V2TipNonIntCCPaymentFragment, type: PaymentSettings.CreditCardType, view: View) {
            fragment.viewModel.creditCardType.value = type
        }
    }
}
