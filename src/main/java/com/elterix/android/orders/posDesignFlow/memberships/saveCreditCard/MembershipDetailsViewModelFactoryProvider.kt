/*
 * A singleton function object that builds a new MembershipDetailsViewModelFactory each time it is
 * invoked.
 */
package com.elterix.android.orders.posDesignFlow.memberships.saveCreditCard

import androidx.lifecycle.ViewModelProvider

internal object MembershipDetailsViewModelFactoryProvider : () -> ViewModelProvider.Factory {
    override fun invoke() = MembershipDetailsViewModelFactory()
}
