/*
 * Serves as the single LiveData observer class for MembershipDetailsFragment, with its integer
 * choosing which of 23 fragment handlers gets each emitted value. The untyped value is cast to the
 * type that handler expects, so each instance must be registered on a LiveData whose values fit
 * its id. A mismatch shows up only when a value arrives, as a ClassCastException thrown from
 * onChanged. A null value passes every cast and reaches the handler as null. Each instance keeps
 * only the fragment reference and the id.
 */
package com.elterix.android.orders.posDesignFlow.memberships.membershipDetails;

import androidx.lifecycle.Observer;

import com.elterix.android.bookerobject.Currency;
import com.elterix.android.bookerobject.Employee;
import com.elterix.android.bookerobject.Order;
import com.elterix.android.bookerobject.PriceOverrideReason;
import com.elterix.android.bookerobject.memberships.Membership;

import common.Event;
import network.NetworkResult;

import java.util.ArrayList;

import kotlin.Pair;

/**
 * The raw Observer type lets one class watch LiveData of many different value types.
 */
public final class MembershipDetailsObserver implements Observer {
    // Selects which fragment handler receives the observed value
    public final int caseId;
    public final MembershipDetailsFragment fragment;

    public MembershipDetailsObserver(MembershipDetailsFragment membershipDetailsFragment, int i) {
        this.caseId = i;
        this.fragment = membershipDetailsFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.caseId) {
            case 0:
                MembershipDetailsFragment.hideMembershipLoading(this.fragment, (Membership) obj);
                return;
            case 1:
                MembershipDetailsFragment.setPaymentSectionVisible(this.fragment, (Boolean) obj);
                return;
            case 2:
                MembershipDetailsFragment.setAdjustmentsVisible(this.fragment, (Boolean) obj);
                return;
            case 3:
                // The Pair is raw, so its two component types are never checked here and are left
                // to onPriceAdjustmentsChanged.
                MembershipDetailsFragment.onPriceAdjustmentsChanged(this.fragment, (Pair) obj);
                return;
            case 4:
                MembershipDetailsFragment.displayChargedToday(this.fragment, (Currency) obj);
                return;
            case 5:
                MembershipDetailsFragment.updateValidState(this.fragment, (Boolean) obj);
                return;
            case 6:
                MembershipDetailsFragment.showEditedItemView(this.fragment, (Order.ItemBlock) obj);
                return;
            case 7:
                MembershipDetailsFragment.setListVisible(this.fragment, (Boolean) obj);
                return;
            case 8:
                // Only the list type is checked by this cast. Element types are checked when the
                // handler reads the elements, not here.
                MembershipDetailsFragment.displayCreditCards(this.fragment, (ArrayList) obj);
                return;
            case 9:
                // The handler gets the whole NetworkResult wrapper and must inspect its state
                // itself.
                MembershipDetailsFragment.populateReasonSpinner(this.fragment, (NetworkResult) obj);
                return;
            case 10:
                MembershipDetailsFragment.selectOverrideReason(this.fragment, (PriceOverrideReason) obj);
                return;
            case 11:
                MembershipDetailsFragment.onOrderChanged(this.fragment, (Order) obj);
                return;
            case 12:
                MembershipDetailsFragment.setReasonSpinnerVisible(this.fragment, (Boolean) obj);
                return;
            case 13:
                MembershipDetailsFragment.setEmployeeList(this.fragment, (ArrayList) obj);
                return;
            case 14:
                MembershipDetailsFragment.selectEmployee(this.fragment, (Employee) obj);
                return;
            case 15:
                MembershipDetailsFragment.setRemoveActivated(this.fragment, (Boolean) obj);
                return;
            case 16:
                MembershipDetailsFragment.setInitiationFeeActivated(this.fragment, (Boolean) obj);
                return;
            case 17:
                MembershipDetailsFragment.refreshPriceAdjustments(this.fragment, (PriceOverrideReason) obj);
                return;
            case 18:
                MembershipDetailsFragment.setPriceOverrideEnabled(this.fragment, (Boolean) obj);
                return;
            case 19:
                // Cases 19 to 21 pass the Event wrapper through unopened, so each handler decides
                // whether to read its content.
                MembershipDetailsFragment.handleActionState(this.fragment, (Event) obj);
                return;
            case 20:
                MembershipDetailsFragment.handleRemoveState(this.fragment, (Event) obj);
                return;
            case 21:
                MembershipDetailsFragment.handleUpdateState(this.fragment, (Event) obj);
                return;
            // Ids 22 and above, and negative ids, all display the membership details.
            default:
                MembershipDetailsFragment.displayMembershipDetails(this.fragment, (Membership) obj);
                return;
        }
    }
}
