/*
 * Removes the referenced initiation-fee item and stores the repository's return value as the new
 * order. Any exception reaches the caller.
 */
package com.elterix.android.orders.posDesignFlow.memberships.membershipDetails

import com.elterix.android.bookerobject.Order
import kotlin.jvm.internal.Ref

suspend fun MembershipDetailsViewModel.addToCartRemoveInitiationFee(
    initiationFeeBillableItem: Ref.ObjectRef<Order.ItemBlock?>,
) {
    order.value = repository.removeOrderItem(order.value!!.id, initiationFeeBillableItem.element!!.id.toLong())
}
