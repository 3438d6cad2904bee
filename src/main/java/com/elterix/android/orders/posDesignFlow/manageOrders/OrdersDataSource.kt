/*
 * Loads orders page by page for a paging list through BookerApi.findOrders, filtered by an order
 * category and a search text. setOrderType and setSearchText only store values, and those values
 * are read at each load. Each load splits the search text into a number or a name filter and sends
 * it with the saved and voided flags and the page key. Progress and errors go to two LiveData
 * streams: initialLoadingStatus covers only the first page, and networkState covers every page.
 */
package com.elterix.android.orders.posDesignFlow.manageOrders

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import com.android.volley.VolleyError
import com.elterix.android.api.ApiResultCallback
import com.elterix.android.api.BookerApi
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.FindOrdersResult
import com.elterix.android.bookerobject.Order
import network.NetworkResult

class OrdersDataSource : PageKeyedDataSource<Long, Order?>() {

    /**
     * Posted only by loadInitial, so observers can tell the first page's loading and failure apart
     * from later pages.
     */
    val initialLoadingStatus = MutableLiveData<NetworkResult<Any?>>()
    val networkState = MutableLiveData<NetworkResult<Any?>>()

    private var name = ""
    private var number = ""
    private var searchText: String? = null

    private var saved = false
    private var voided = false
    private var manageOrdersPage: ManageOrdersPage? = null

    var volleyError: VolleyError? = null

    private fun parseSearchText() {
        // A search text with any digit is treated as an order number: "A12" goes to number and
        // "Smith" goes to name. A null text leaves both fields as they are.
        if (searchText?.matches(".*[0-9].*".toRegex()) == true) {
            number = searchText!!
        } else if (searchText != null) {
            name = searchText!!
        }
    }

    /**
     * Paging starts at page 1 and only moves forward, so earlier pages are never requested.
     */
    override fun loadBefore(params: LoadParams<Long>, callback: LoadCallback<Long, Order?>) {
        //Nothing
    }

    override fun loadAfter(params: LoadParams<Long>, callback: LoadCallback<Long, Order?>) {
        networkState.postValue(NetworkResult(NetworkState.LOADING, null, null, null))
        parseSearchText()
        BookerApi.findOrders(
            this, name, number, saved, voided, params.key, object : ApiResultCallback<FindOrdersResult>() {
                override fun handleResponse(result: FindOrdersResult) {
                    networkState.postValue(NetworkResult(NetworkState.LOADED, null, null, null))
                    // This assumes ten orders per page. With 25 results and key 2, 25 - 20 = 5 >
                    // 0, so the next key is 3. With key 3, 25 - 30 is negative, so the key is null
                    // and paging ends.
                    val nextPage = if (result.totalResultsCount - params.key * 10 > 0) params.key + 1 else null
                    callback.onResult(result.items, nextPage)
                }

                // The callback is not invoked here, so the error reaches observers only through
                // networkState and volleyError.
                override fun handleFailure(error: VolleyError) {
                    networkState.postValue(NetworkResult(NetworkState.FAILED, null, error.message, error))
                    volleyError = error
                }
            })
    }

    override fun loadInitial(params: LoadInitialParams<Long>, callback: LoadInitialCallback<Long, Order?>) {
        initialLoadingStatus.postValue(NetworkResult(NetworkState.LOADING, null, null, null))
        networkState.postValue(NetworkResult(NetworkState.LOADING, null, null, null))

        parseSearchText()

        BookerApi.findOrders(
            this, name, number, saved, voided, 1L, object : ApiResultCallback<FindOrdersResult>() {
                override fun handleResponse(result: FindOrdersResult) {
                    initialLoadingStatus.postValue(NetworkResult(NetworkState.LOADED, null, null, null))
                    networkState.postValue(NetworkResult(NetworkState.LOADED, null, null, null))
                    // The first page always has key 1, so more than ten results means page 2
                    // exists.
                    val nextPage = if (result.totalResultsCount > 10) 2L else null
                    callback.onResult(result.items, null, nextPage)
                }

                override fun handleFailure(error: VolleyError) {
                    volleyError = error
                    initialLoadingStatus.postValue(NetworkResult(NetworkState.FAILED, null, error.message, error))
                    networkState.postValue(NetworkResult(NetworkState.FAILED, null, error.message, error))
                }
            })
    }

    /**
     * A null or any other page value leaves the flags unchanged. The default flags, both false,
     * match CLOSED.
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
