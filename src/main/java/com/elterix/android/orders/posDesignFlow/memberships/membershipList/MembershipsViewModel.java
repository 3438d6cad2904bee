/*
 * Declares an empty ViewModel with no state or methods of its own.
 */
package com.elterix.android.orders.posDesignFlow.memberships.membershipList;

import androidx.lifecycle.ViewModel;

public class MembershipsViewModel extends ViewModel {
}
