package com.elterix.android.orders.posDesignFlow.payment.tipThankYou

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.elterix.android.bookerobject.Currency
import com.elterix.android.orders.posDesignFlow.POSViewModel
import com.elterix.bookerandroid.R

/**
 * Thanks the customer once the tip is on the order, shows the order's tip and what is now due,
 * and Done hands the device back to the staff on the payment picker.
 */
class TipThankYouFragment : Fragment() {

    private val posViewModel: POSViewModel by navGraphViewModels(R.id.orders_navigation)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.tip_thank_you_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tip = view.findViewById<TextView>(R.id.tip_thank_you_tip)
        val due = view.findViewById<TextView>(R.id.tip_thank_you_due)
        posViewModel.order.observe(viewLifecycleOwner) { order ->
            if (order == null) return@observe
            tip.text = getString(R.string.tip_thank_you_tip, (order.totalTip ?: Currency(0.0)).toString())
            due.text = getString(R.string.tip_thank_you_due, order.amountsInfo.remainingBalanceAfterReservedPayment.toString())
        }
        view.findViewById<View>(R.id.tip_thank_you_done).setOnClickListener { findNavController().navigateUp() }
    }
}
