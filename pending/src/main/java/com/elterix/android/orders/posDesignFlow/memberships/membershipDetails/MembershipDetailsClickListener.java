/*
 * Routes a view click to one of seven static handlers on MembershipDetailsFragment. The integer
 * fixed at construction picks the handler, so one class can serve every button on the screen, with
 * each button getting its own instance. The listener keeps no state beyond the fragment reference
 * and that number.
 */
package com.elterix.android.orders.posDesignFlow.memberships.membershipDetails;

import android.view.View;

public final class MembershipDetailsClickListener implements View.OnClickListener {
    // Selects which fragment handler receives the click
    public final int caseId;
    public final MembershipDetailsFragment fragment;

    public MembershipDetailsClickListener(MembershipDetailsFragment membershipDetailsFragment, int i) {
        this.caseId = i;
        this.fragment = membershipDetailsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.caseId) {
            case 0:
                MembershipDetailsFragment.onAddToCartClicked(this.fragment, view);
                break;
            case 1:
                MembershipDetailsFragment.onUpdateClicked(this.fragment, view);
                break;
            case 2:
                MembershipDetailsFragment.onBackClicked(this.fragment, view);
                break;
            case 3:
                MembershipDetailsFragment.onRemoveClicked(this.fragment, view);
                break;
            case 4:
                MembershipDetailsFragment.onAddCardClicked(this.fragment, view);
                break;
            case 5:
                MembershipDetailsFragment.removePriceOverride(this.fragment, view);
                break;
            // Any id other than 0 to 5, including negative ids or ids above 6, ends here and
            // removes the applied specials.
            default:
                MembershipDetailsFragment.removeSpecialsApplied(this.fragment, view);
                break;
        }
    }
}
