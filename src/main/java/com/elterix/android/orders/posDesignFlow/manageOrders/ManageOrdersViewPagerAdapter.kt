/*
 * Supplies three pages of ManageOrdersPageFragment to a view pager, each given a different
 * ManageOrdersPage type, with matching tab titles from string resources. Position 0 is closed
 * orders, 1 is voided and 2 is saved, in both getItem and getPageTitle, so reordering tabs means
 * changing both together.
 */
package com.elterix.android.orders.posDesignFlow.manageOrders

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.elterix.bookerandroid.R

class ManageOrdersViewPagerAdapter(fm: FragmentManager, private val mContext : Context) : FragmentPagerAdapter(fm, BEHAVIOR_SET_USER_VISIBLE_HINT) {

    override fun getCount(): Int {
        // This count must agree with the position cases in getItem and getPageTitle.
        return 3
    }

    override fun getItem(position: Int): Fragment {
        val fragment : ManageOrdersPageFragment
        when(position) {
            0 -> {
                fragment = ManageOrdersPageFragment()
                fragment.setOrderType(ManageOrdersPage.CLOSED)
                fragment.retainInstance = false
                return fragment
            }
            1 -> {
                fragment = ManageOrdersPageFragment()
                fragment.setOrderType(ManageOrdersPage.VOIDED)
                fragment.retainInstance = false
                return fragment
            }
            else -> {
                // Every position above 1 falls into this branch, so position 2 yields the SAVED
                // page.
                fragment = ManageOrdersPageFragment()
                fragment.setOrderType(ManageOrdersPage.SAVED)
                fragment.retainInstance = false
                return fragment
            }
        }
    }


    /**
     * Positions outside 0 to 2 return null; with a count of 3 the pager asks only for 0, 1 and 2.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        when(position) {
            0 -> return mContext.getString(R.string.closed_orders)
            1 -> return mContext.getString(R.string.voided_orders)
            2 -> return mContext.getString(R.string.saved_orders)
            else -> return null
        }
    }
}
