/*
 * Routes clicks from many views through one listener class: each instance holds a position, a
 * target object and a "which" code, and onClick casts the target to the type that code implies and
 * hands it the position. Codes 0 and 1 switch profile tabs, 2 to 4 forward to static handlers on
 * list adapters, and any other code drives a DotsIndicator pager.
 */
package com.elterix.android.child

import android.view.View
import com.elterix.android.customer.CustomerProfileTabsFragment
import com.elterix.android.orders.posDesignFlow.manageOrders.ManageOrdersListAdapter
import com.elterix.android.orders.posDesignFlow.products.ProductsRecyclerAdapter
import com.elterix.android.orders.posDesignFlow.services.ServiceRecyclerAdapter
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator

// Shared click listener; "which" selects how the target handles the click at "position".
class ClickDispatcher : View.OnClickListener {
    /**
     * Chooses the branch in onClick; it must agree with the runtime type of target, or the cast in
     * that branch throws ClassCastException.
     */
    val which: Int
    val target: Any?
    val position: Int

    constructor(position: Int, which: Int, target: Any?) {
        this.which = which
        this.target = target
        this.position = position
    }

    /**
     * Fixes which to 2, so this listener always goes to ManageOrdersListAdapter.handleOrderClick.
     */
    constructor(position: Int, target: ManageOrdersListAdapter?) {
        this.which = 2
        this.position = position
        this.target = target
    }

    override fun onClick(view: View) {
        when (this.which) {
            0 -> {
                    val fragment = this.target as ChildProfileTabFragment
                    // A fragment that has detached has no activity, so the tab switch is skipped
                    // rather than run against a missing host.
                    if (fragment.activity != null)
                        fragment.updateTabSelection(this.position, fragment.currentTabIndex)
                }
            1 -> {
                    val fragment = this.target as CustomerProfileTabsFragment
                    if (fragment.activity != null)
                        // The fragment's current selectedTab is passed as the previous tab, which
                        // decides the slide direction of the new tab.
                        fragment.updateTabSelection(this.position, fragment.selectedTab)
                }
            2 -> ManageOrdersListAdapter.handleOrderClick(this.position, this.target as ManageOrdersListAdapter, view)
            3 -> ProductsRecyclerAdapter.forwardItemClick(this.target as ProductsRecyclerAdapter, this.position, view!!)
            4 -> ServiceRecyclerAdapter.handleItemClick(this.target as ServiceRecyclerAdapter, this.position, view)
            else -> {
                val indicator = this.target as DotsIndicator
                if (indicator.dotsClickable) {
                    val pager = indicator.pager
                    // A null pager counts as 0 pages, so nothing moves; for example, position 3 on
                    // a 3-page pager fails 3 < 3 and is ignored.
                    if (this.position < (pager?.count ?: 0)) {
                        pager!!.setCurrentItem(this.position, true)
                    }
                }
            }
        }
    }
}
