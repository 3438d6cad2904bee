/*
 * Spinner listener that copies the chosen reason into the fragment view model's
 * priceOverrideReason.
 */
package com.elterix.android.orders.posDesignFlow.memberships.membershipDetails

import android.view.View
import android.widget.AdapterView

class PriceOverrideReasonListener(private val fragment: MembershipDetailsFragment) :
    AdapterView.OnItemSelectedListener {
    /**
     * Needs a non-null parent whose adapter is a ReasonAdapter, otherwise it throws.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        fragment.viewModel.priceOverrideReason.setValue(
            (parent!!.adapter as ReasonAdapter).getItem(position)
        )
    }

    /**
     * Clearing the selection leaves the last stored reason in place.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {}

}
