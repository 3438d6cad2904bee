/*
 * Builds a MembershipDetailsViewModel from the fragment's membership, item and buyAndApplyItem
 * arguments, which are read when create runs.
 */
package com.elterix.android.orders.posDesignFlow.memberships.membershipDetails

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class MembershipDetailsViewModelFactory(private val fragment: MembershipDetailsFragment) :
    ViewModelProvider.Factory {

    /**
     * The requested class is ignored and the result is cast to T unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(aClass: Class<T>): T =
        MembershipDetailsViewModel(
            fragment.args.membership,
            fragment.args.item,
            fragment.args.buyAndApplyItem
        ) as T
}
