/*
 * Copies the price override reason picked in a spinner into the fragment's view model.
 */
package com.elterix.android.orders.posDesignFlow.memberships.membershipDetails

import android.view.View
import android.widget.AdapterView

class OnViewCreatedPriceOverrideReasonListener(
    private val fragment: MembershipDetailsFragment
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int , id: Long) {
        // Requires a non-null parent whose adapter is a ReasonAdapter; otherwise it throws.
        fragment.viewModel.priceOverrideReason.value = parent!!.adapter!!
            .let { adapter -> adapter as ReasonAdapter }
            .getItem(position)
    }

    /**
     * Clearing the selection leaves the last reason in place.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
