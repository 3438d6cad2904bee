/*
 * Passes each Resource's network status on to the list adapter, so the adapter can show the
 * current loading state.
 */
package com.elterix.android.orders.posDesignFlow.manageOrders

import resource.Resource

class NetworkStateUpdateAction(private val fragment: ManageOrdersPageFragment) : Function1<Resource<*>, Unit> {
    override fun invoke(resource: Resource<*>) {
        fragment.recyclerAdapter.setNetworkState(resource.status)
    }
}
