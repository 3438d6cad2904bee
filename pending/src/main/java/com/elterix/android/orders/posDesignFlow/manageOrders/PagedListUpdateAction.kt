/*
 * Handles each new page of orders from the list source: it passes the list to the adapter, stops
 * the pull-to-refresh spinner, then updates the empty state.
 */
package com.elterix.android.orders.posDesignFlow.manageOrders

import androidx.paging.PagedList

class PagedListUpdateAction(private val fragment: ManageOrdersPageFragment) :
    Function1<PagedList<OrderUiModel>, Unit> {
    override fun invoke(pagedList: PagedList<OrderUiModel>) {
        fragment.recyclerAdapter.submitList(pagedList)
        fragment.binding.swipeRefresh.isRefreshing = false
        // This runs after submitList, so the empty-state check sees the same list the adapter was
        // just given.
        fragment.updateEmptyState(pagedList)
    }
}
