/*
 * Hides the search fragment's soft keyboard each time the results list changes scroll state, such
 * as when a drag starts or scrolling stops.
 */
package com.elterix.android.customer.search

import androidx.recyclerview.widget.RecyclerView

import app.util.FieldUtils

class CustomerSearchScrollListener (private val searchFragment: CustomersSearchBaseFragment) :  RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        FieldUtils.hideKeyboard(searchFragment.activity, searchFragment.view)
    }

}
