/*
 * Contract through which a search header reports each change to its query text.
 */
package com.elterix.android.orders.posDesignFlow.searchHeader

interface SearchHeaderListener {
    fun onSearchTextChanged(text: String)
}
