/*
 * Builds the membership agreements cart view model for the V2 credit selection screen, taking
 * BookerRepository from the fragment's Koin scope.
 */
package com.elterix.android.orders.posDesignFlow.payment.customerBenefits

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.elterix.android.api.BookerRepository
import com.elterix.android.orders.posDesignFlow.cart.membershipAgreements.MembershipAgreementsCartViewModel
import org.koin.android.ext.android.getKoinScope

class CustomerCreditSelectionV2FragmentMembershipAgreementsViewModelFactory(private val fragment: CustomerCreditSelectionV2Fragment) : ViewModelProvider.Factory {
    /**
     * Whatever class is requested, the returned object is a MembershipAgreementsCartViewModel,
     * fetched from the scope at each call.
     */
    override fun <T : ViewModel> create(aClass: Class<T>): T =
        MembershipAgreementsCartViewModel(fragment.getKoinScope().get<BookerRepository>()) as T
}
