/*
 * Builds the cart's membership agreements view model and hands it a BookerRepository taken from
 * the fragment's Koin scope each time a view model is created.
 */
package com.elterix.android.orders.posDesignFlow.cart.membershipAgreements

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.elterix.android.api.BookerRepository
import org.koin.android.ext.android.getKoinScope

internal class MembershipAgreementsViewModelFactory(
    private val fragment: MembershipAgreementsCartFragment,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(aClass: Class<T>): T {
        // The requested class is not checked, so the cast is only correct when
        // MembershipAgreementsCartViewModel is the class asked for.
        return MembershipAgreementsCartViewModel(
            fragment.getKoinScope().get<BookerRepository>(),
        ) as T
    }
}
