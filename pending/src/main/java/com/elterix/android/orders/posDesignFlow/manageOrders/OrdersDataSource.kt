package com.elterix.android.orders.posDesignFlow.manageOrders

import androidx.lifecycle.MutableLiveData
import androidx.paging.h0_2
import androidx.paging.i0_2
import androidx.paging.j0_2
import androidx.paging.k0_2
import androidx.paging.n0_2
import com.android.volley.VolleyError
import com.elterix.android.api.ApiResultCallback
import com.elterix.android.api.BookerApi
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.FindOrdersResult
import com.elterix.android.bookerobject.Order
import network.NetworkResult

/**
 * Builds order search requests from the selected page type and search text, publishing load status
 * through the two LiveData fields.
 */
class OrdersDataSource : n0_2<Long, Order?>() {

    val initialLoadingStatus = MutableLiveData<NetworkResult>()
    val networkState = MutableLiveData<NetworkResult>()

    private var name = ""
    private var number = ""
    private var searchText: String? = null

    private var saved = false
    private var voided = false
    private var manageOrdersPage: ManageOrdersPage? = null

    var volleyError: VolleyError? = null

    /**
     * Any digit anywhere sends the whole text as the number filter, so "Ann 2" searches by number;
     * otherwise it is the name filter. Null leaves both fields unchanged.
     */
    private fun parseSearchText() {
        if (searchText?.matches(".*[0-9].*".toRegex()) == true) {
            number = searchText!!
        } else if (searchText != null) {
            name = searchText!!
        }
    }

    /**
     * Paging runs forward only, starting at page 1.
     */
    override fun loadBefore(params: k0_2<Long>, callback: h0_2<Long, Order?>) {
        //Nothing
    }

    override fun loadAfter(params: k0_2<Long>, callback: h0_2<Long, Order?>) {
        networkState.i(NetworkResult(NetworkState.LOADING, null, null, null))
        parseSearchText()
        BookerApi.findOrders(
            this, name, number, saved, voided, params.a, object : ApiResultCallback<FindOrdersResult> {
                override fun handleResponse(result: FindOrdersResult) {
                    networkState.i(NetworkResult(NetworkState.LOADED, null, null, null))
                    // Assumes 10 orders per page: with 25 results, page 2 gives 25 - 20 > 0 so
                    // page 3 follows, while page 3 gives 25 - 30 < 0 and paging ends.
                    val nextPage = if (result.totalResultsCount - params.a * 10 > 0) params.a + 1 else null
                    callback.a(result.items, nextPage)
                }

                // No page is delivered on failure; the error is kept in volleyError for callers to
                // inspect.
                override fun handleFailure(error: VolleyError) {
                    networkState.i(NetworkResult(NetworkState.FAILED, null, error.message, error))
                    volleyError = error
                }
            })
    }

    override fun loadInitial(params: j0_2<Long>, callback: i0_2<Long, Order?>) {
        initialLoadingStatus.i(NetworkResult(NetworkState.LOADING, null, null, null))
        networkState.i(NetworkResult(NetworkState.LOADING, null, null, null))

        parseSearchText()

        BookerApi.findOrders(
            this, name, number, saved, voided, 1L, object : ApiResultCallback<FindOrdersResult> {
                override fun handleResponse(result: FindOrdersResult) {
                    initialLoadingStatus.i(NetworkResult(NetworkState.LOADED, null, null, null))
                    networkState.i(NetworkResult(NetworkState.LOADED, null, null, null))
                    // Exactly 10 results fit on page 1, so a second page is requested only above
                    // 10.
                    val nextPage = if (result.totalResultsCount > 10) 2L else null
                    callback.a(nextPage, result.items)
                }

                override fun handleFailure(error: VolleyError) {
                    volleyError = error
                    initialLoadingStatus.i(NetworkResult(NetworkState.FAILED, null, error.message, error))
                    networkState.i(NetworkResult(NetworkState.FAILED, null, error.message, error))
                }
            })
    }

    /**
     * A null or unlisted page leaves the saved and voided flags as they were, but is still stored.
     */
    fun setOrderType(manageOrdersPage: ManageOrdersPage?) {
        if (manageOrdersPage != null) {
            when (manageOrdersPage) {
                ManageOrdersPage.SAVED -> {
                    saved = true
                    voided = false
                }
                ManageOrdersPage.CLOSED -> {
                    saved = false
                    voided = false
                }
                ManageOrdersPage.VOIDED -> {
                    saved = false
                    voided = true
                }
                else -> {}
            }
        }
        this.manageOrdersPage = manageOrdersPage
    }

    fun setSearchText(input: String?) {
        searchText = input
    }
}
