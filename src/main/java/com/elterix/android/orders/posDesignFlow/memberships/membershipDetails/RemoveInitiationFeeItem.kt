/*
 * Removes the initiation-fee item from the current order and sets the order LiveData to the
 * repository's result; any failure propagates to the caller.
 */
package com.elterix.android.orders.posDesignFlow.memberships.membershipDetails

import com.elterix.android.bookerobject.Order
import kotlin.jvm.internal.Ref

suspend fun MembershipDetailsViewModel.removeInitiationFeeItem(
    initiationFeeBillableItem: Ref.ObjectRef<Order.ItemBlock>
) {
    order.value = repository.removeOrderItem(order.value!!.id, initiationFeeBillableItem.element!!.id.toLong())
}
