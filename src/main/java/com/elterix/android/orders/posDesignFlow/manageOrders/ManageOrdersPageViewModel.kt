/*
 * Builds the paged order list for one manage orders page from a ManageOrdersDataFactory, and loads
 * pages on a fixed pool of five threads. It also exposes the network and initial loading states of
 * whichever data source the factory holds at the moment. refresh and updateSearchText both
 * invalidate the current source, so the paging library asks the factory for a new one. switchMap
 * then follows that new source's states, and observers keep the same LiveData. onCleared shuts
 * down the pool.
 */
package com.elterix.android.orders.posDesignFlow.manageOrders

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

import com.elterix.android.bookerobject.Order

import network.NetworkResult

import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class ManageOrdersPageViewModel(manageOrdersPage: ManageOrdersPage?) : ViewModel() {

    /**
     * This is set only when a non-null page is passed in. No other shown code reads it.
     */
    private var currentTab = MutableLiveData<ManageOrdersPage>()
    var manageOrdersDataFactory: ManageOrdersDataFactory
    var loadingState: LiveData<NetworkResult<Any?>>
    var initialLoadingState: LiveData<NetworkResult<Any?>>
    var ordersLiveData: LiveData<PagedList<Order>>
    private var executor: Executor? = null

    init {

        manageOrdersPage?.let{
            currentTab.value = it
        }
        executor = Executors.newFixedThreadPool(5)

        manageOrdersDataFactory = ManageOrdersDataFactory(manageOrdersPage)

        // switchMap subscribes again each time the factory publishes a new source. Observers
        // therefore never need to resubscribe after an invalidation.
        loadingState = manageOrdersDataFactory.getOrdersDataSourceLiveData()
                .switchMap { it!!.networkState }

        initialLoadingState = manageOrdersDataFactory.getOrdersDataSourceLiveData()
                .switchMap { it!!.initialLoadingStatus }

        // Pages hold 10 orders, and the next page is requested once the list is within 10 items of
        // its end. Placeholders are off, so the list holds only orders that have loaded.
        val config = PagedList.Config.Builder()
                .setPageSize(10)
                .setPrefetchDistance(10)
                .setInitialLoadSizeHint(10)
                .setEnablePlaceholders(false)
                .build()

        ordersLiveData = LivePagedListBuilder(manageOrdersDataFactory, config)
                .setFetchExecutor(executor!!)
                .build()
    }

    fun refresh(){

        // Nothing happens before the factory has published its first source.
        if(manageOrdersDataFactory.getOrdersDataSourceLiveData().value != null)
        {
            (manageOrdersDataFactory.getOrdersDataSourceLiveData().value as OrdersDataSource).invalidate()
        }
    }

    fun updateSearchText(input: String?){
        if(manageOrdersDataFactory.getOrdersDataSourceLiveData().value != null)
        {
            // The text is stored before invalidate is called. If no source exists yet, the text is
            // not stored at all.
            manageOrdersDataFactory.setSearchText(input)

            (manageOrdersDataFactory.getOrdersDataSourceLiveData().value as OrdersDataSource).invalidate()
        }
    }

    override fun onCleared() {
        super.onCleared()
        (executor as? ExecutorService)?.shutdown()
    }
}
