/*
 * Supplies a factory that builds MembershipDetailsViewModel, in the no-argument function form used
 * by lazy view-model delegates.
 */
package com.elterix.android.orders.posDesignFlow.memberships.saveCreditCard

import androidx.lifecycle.ViewModelProvider

internal object AddCustomerCreditCardViewModelFactoryProvider : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return MembershipDetailsViewModelFactory()
    }
}
