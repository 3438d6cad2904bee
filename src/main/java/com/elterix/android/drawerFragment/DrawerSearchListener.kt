/*
 * Connects BookerQuickSearchView to DrawerCustomerSearchFragment. Each result row shows the
 * customer's name, plus the preferred communication followed by " +". Selecting a row calls the
 * fragment's onCustomerAdded. Each query change cancels the fragment's pending requests, then
 * either starts a partial customer search or clears the results.
 */
package com.elterix.android.drawerFragment

import analytics.Analytics
import android.support.v4.media.recordEventWithCommonAttributes
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.AbsListView
import com.elterix.android.api.BookerApi
import com.elterix.android.api.BookerVolleyClient
import com.elterix.android.bookerobject.Customer
import com.elterix.android.views.BookerBarView
import com.elterix.android.views.BookerQuickSearchView
import com.elterix.bookerandroid.R

class DrawerSearchListener(val fragment: DrawerCustomerSearchFragment) : BookerQuickSearchView.quickSearchListener {

    override fun onItemSelected(item: Any) {
        val customer = item as Customer
        fragment.onCustomerAdded(customer)

    }

    /**
     * Result rows have no header view.
     */
    override fun getHeaderView(item: Any, convertView: View): View? {
        return null
    }

    override fun getView(item: Any, convertView: View?): View {

        var v = convertView
        val parent = fragment.activity
        // A recycled view is reused only if it is a BookerBarView; otherwise a new row is made at
        // the booker button height.
        if (v == null || v !is BookerBarView) {
            v = BookerBarView(parent)
            val height = fragment.resources.getDimension(R.dimen.booker_button_height).toInt()
            v.layoutParams = AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height)
        }

        val customer = item as Customer
        var contactType: String? = customer.preferredCommunication
        // A null preferred communication becomes empty, so the row shows just " +".
        if (contactType == null) {
            contactType = ""
        }
        // A 5-character contactType gives the 7-character "xxxxx +": dark gray covers 0–5 and blue
        // covers 6–7, which is the "+".
        val addCustomer = SpannableString("$contactType +")

        // Colouring is skipped when the fragment has no activity; the text is still set.
        if (parent != null) {
            addCustomer.setSpan(ForegroundColorSpan(fragment.resources.getColor(R.color.booker_dark_gray)), 0, contactType.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            addCustomer.setSpan(ForegroundColorSpan(fragment.resources.getColor(R.color.booker_blue)), contactType.length + 1, addCustomer.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        v.setLeftText(customer.fullName)
        v.setRightText(addCustomer)
        return v
    }

    override fun onSearchChange(query: String) {
        // Query changes are ignored until the fragment is attached and its search view exists.
        if (fragment.activity == null || fragment.searchView == null) {
            return
        }

        if (query != "") {
            // track first search query for a non-empty string
            if (!fragment.searchTracked) {
                if (Analytics.instance == null) {
                    Analytics.instance = Analytics()
                }
                // The flag lives on the fragment, so this event is recorded at most once per
                // fragment instance, not once per listener.
                val analytics = Analytics.instance!!
                if (Analytics.instance == null) {
                    Analytics.instance = Analytics()
                }
                recordEventWithCommonAttributes(Analytics.instance, analytics, "CUSTOMERS_CUSTOMER_NAME_SEARCH")
                fragment.searchTracked = true
            }
            // Cancels any search still pending for this fragment, so only the newest query's
            // request is running.
            BookerVolleyClient.cancelAllWithKey(fragment)
            fragment.searchView!!.setSearching(true)
            // Results come back through CustomerSearchResultCallback, which holds this listener.
            BookerApi.findCustomersPartial(fragment, query, CustomerSearchResultCallback(this))

        } else {
            // An empty query cancels pending searches, clears the message and the list, and stops
            // the searching indicator.
            BookerVolleyClient.cancelAllWithKey(fragment)
            fragment.searchView!!.setEmptyResultMessage("")
            fragment.searchView!!.updateResults(ArrayList())
            fragment.searchView!!.setSearching(false)
        }
    }
}
