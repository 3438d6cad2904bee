/*
 * Forwards each change of the search text to the page's view model.
 */
package com.elterix.android.orders.posDesignFlow.manageOrders

class SearchTextUpdateAction(private val fragment: ManageOrdersPageFragment) : Function1<String, Unit> {
    override fun invoke(searchText: String) {
        // The view model must already be set on the fragment, or the !! throws.
        fragment.manageOrdersPageViewModel!!.updateSearchText(searchText)
    }
}
