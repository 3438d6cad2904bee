/*
 * Delivers a customer search result to the drawer fragment's search view. Success and failure take
 * the same steps: skip everything when the fragment has no activity or no search view, else set
 * the empty-result message, replace the shown results and then clear the searching flag.
 */
package com.elterix.android.drawerFragment

import com.android.volley.VolleyError
import com.elterix.android.api.ApiResultCallback
import com.elterix.android.api.Responses.CustomersPartialResult

import java.util.ArrayList

class CustomerSearchResultCallback (private val listener: DrawerSearchListener) : ApiResultCallback<CustomersPartialResult>() {

    override fun handleResponse(result: CustomersPartialResult) {

        if (listener.fragment.activity != null) {

            listener.fragment.searchView?.let { customerQuickSearch ->

                val results = ArrayList<Any>()
                // Null entries are skipped, so a result list of three customers with one null
                // shows two rows.
                result.resultList.forEach {customer ->
                    customer?.let {
                        results.add(customer)
                    }
                }

                customerQuickSearch.setEmptyResultMessage("No customers were found!")
                customerQuickSearch.updateResults(results)
                customerQuickSearch.setSearching(false)
            }
        }
    }

    override fun handleFailure(volleyError: VolleyError?) {

        if (listener.fragment.activity != null) {

            listener.fragment.searchView?.let { customerQuickSearch ->
                customerQuickSearch.setEmptyResultMessage("Customer search failed!")
                customerQuickSearch.updateResults(ArrayList<Any>())
                customerQuickSearch.setSearching(false)
            }
        }
    }
}
