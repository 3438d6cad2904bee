/*
 * Receives each Currency value that CurrencyTextWatcher formats and passes it to the fragment's
 * initiation-fee setter when the id is 0, or to the membership-fee setter otherwise.
 */
package com.elterix.android.orders.posDesignFlow.memberships.membershipDetails;

import com.elterix.android.bookerobject.Currency;
import com.elterix.android.orders.CurrencyTextWatcher;

public final class MembershipDetailsCurrencyCallback implements CurrencyTextWatcher.CurrencyTextWatcherCallback {
    // Selects which fee setter receives the formatted currency
    public final int caseId;
    public final MembershipDetailsFragment fragment;

    public MembershipDetailsCurrencyCallback(MembershipDetailsFragment membershipDetailsFragment, int i) {
        this.caseId = i;
        this.fragment = membershipDetailsFragment;
    }

    @Override // com.elterix.android.orders.CurrencyTextWatcher.CurrencyTextWatcherCallback
    public final void onCurrencyFormatted(Currency currency) {
        switch (this.caseId) {
            case 0:
                MembershipDetailsFragment.setInitiationFee(this.fragment, currency);
                return;
            // Any non-zero id, not only 1, sets the membership fee.
            default:
                MembershipDetailsFragment.setMembershipFee(this.fragment, currency);
                return;
        }
    }
}
