/*
 * Observer that the view model registers on its own LiveData. It forwards each Currency to
 * onPriceChanged when the id is 0 and to onChargeTodayChanged for any other id, casting the raw
 * value first.
 */
package com.elterix.android.orders.posDesignFlow.memberships.membershipDetails;

import androidx.lifecycle.Observer;

import com.elterix.android.bookerobject.Currency;

public final class MembershipDetailsViewModelObserver implements Observer {
    // Selects which view model handler receives the observed currency
    public final int caseId;
    public final MembershipDetailsViewModel viewModel;

    public MembershipDetailsViewModelObserver(MembershipDetailsViewModel membershipDetailsViewModel, int i) {
        this.caseId = i;
        this.viewModel = membershipDetailsViewModel;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.caseId) {
            case 0:
                MembershipDetailsViewModel.onPriceChanged(this.viewModel, (Currency) obj);
                return;
            // Every non-zero id lands here, not only 1.
            default:
                MembershipDetailsViewModel.onChargeTodayChanged(this.viewModel, (Currency) obj);
                return;
        }
    }
}
