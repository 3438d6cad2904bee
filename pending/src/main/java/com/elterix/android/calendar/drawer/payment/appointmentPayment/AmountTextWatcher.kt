/*
 * Mirrors the amount field into the shared amountRef and the hold view model's amount, hiding the
 * hint while text is present and showing it again once the field is cleared.
 */
package com.elterix.android.calendar.drawer.payment.appointmentPayment

import android.text.Editable
import android.view.View
import android.widget.TextView
import com.elterix.android.orders.posDesignFlow.payment.ZERO_VALUE
import com.elterix.android.orders.posDesignFlow.payment.ngp.manuallyEnterCC.TextChangedListener
import kotlin.jvm.internal.Ref

class AmountTextWatcher(
    private val hintView: TextView,
    private val amountRef: Ref.ObjectRef<String>,
    private val chooseCard: AppointmentChooseCard
) : TextChangedListener {

    override fun afterTextChanged(editable: Editable) {
        // Whitespace-only input counts as empty and stores ZERO_VALUE; any other text is stored
        // untrimmed.
        if (editable.toString().trim().isNotEmpty()) {
            hintView.visibility = View.GONE
            amountRef.element = editable.toString()
        } else {
            hintView.visibility = View.VISIBLE
            amountRef.element = ZERO_VALUE
        }
        chooseCard.holdViewModel.amount.value = amountRef.element
    }
}
