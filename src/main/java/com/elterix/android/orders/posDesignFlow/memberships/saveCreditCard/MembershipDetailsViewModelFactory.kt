/*
 * Ignores the requested class and builds MembershipDetailsViewModel with three null arguments,
 * casting it unchecked to whatever type the caller asked for.
 */
package com.elterix.android.orders.posDesignFlow.memberships.saveCreditCard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.elterix.android.orders.posDesignFlow.memberships.membershipDetails.MembershipDetailsViewModel

class MembershipDetailsViewModelFactory : ViewModelProvider.Factory{
    override fun <T : ViewModel> create(aClass: Class<T>): T = MembershipDetailsViewModel(null, null, null) as T

}
