/*
 * Loads product variants for a product-picking screen and adds a single product or a batch of
 * products to the current shared order. On creation it fetches products in the background and
 * reports LOADING, then LOADED or FAILED, through productVariants. Each add posts LOADING, LOADED
 * or FAILED to addProduct or addMultipleProducts. The matching mediator forwards every state and,
 * on LOADED, copies the returned order into the shared order. Batch adds read the quantities
 * collected in productsUpdatedMap, so the screen must fill it before calling. Neither add sends
 * anything unless the shared order already has an id.
 */
package com.elterix.android.orders.posDesignFlow.products

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elterix.android.analytics.OrderJourneyAnalytics
import com.elterix.android.analytics.PosOrderJourneyAnalytics
import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.api.dto.ProductsVariantsRequest
import com.elterix.android.bookerobject.FeatureSettings
import com.elterix.android.bookerobject.MultipleProducts
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.ProductVariant
import com.elterix.android.bookerobject.User
import com.elterix.android.bookerobject.VolleyErrorExtended
import livedata.OrderLiveData
import resource.Resource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ProductsViewModelV2 (
        private val repository: BookerRepository) : ViewModel() {

    /**
     * This is the shared OrderLiveData, not an object owned by this view model, so
     * posting to it reaches every observer of that instance.
     */
    val order: MutableLiveData<Order> = OrderLiveData
    /**
     * Relays addProduct and, on LOADED, updates order. As a MediatorLiveData it only listens to
     * its source while it has an active observer, so the order update depends on the screen
     * observing this field rather than addProduct.
     */
    val addProductProgress = MediatorLiveData<Resource<Order>>()
    val addProduct = MutableLiveData<Resource<Order>>()
    val addMultipleProducts = MutableLiveData<Resource<Order>>()
    val addMultipleProductProgress = MediatorLiveData<Resource<Order>>()
    val product = MutableLiveData<ProductVariant>()
    val productVariants = MutableLiveData<Resource<Any>>()
    var isQuantityUpdated = MutableLiveData<Boolean>()
    var outOfInventory = MutableLiveData<Boolean>()
    /**
     * Holds the pending batch as MultipleProducts entries; only their values are read by
     * addMultipleProductsToOrder.
     */
    val productsUpdatedMap = MutableLiveData<MutableMap<Any, MultipleProducts>>()

    init {
        isQuantityUpdated.value = false
        outOfInventory.value = false
        if (productsUpdatedMap.value == null)
            productsUpdatedMap.value = LinkedHashMap()
        // The scope shares viewModelScope's job, so the work is cancelled when the view model is
        // cleared, but it runs on the IO dispatcher. That is why results are sent with postValue.
        val coroutineScope = CoroutineScope(viewModelScope.coroutineContext + Dispatchers.IO)
        productVariants.postValue(Resource(NetworkState.LOADING, null, null, null))
        coroutineScope.launch {
            try {
                val result = repository.getProducts()
                // A failed BookerResult is turned into a throwable so it takes the same FAILED
                // path as a thrown error.
                if (result is BookerResult && !result.isSuccess)
                    throw Throwable(VolleyErrorExtended(result.errorCode, result.errorMessage, result.argumentErrors))

                productVariants.postValue(Resource(NetworkState.LOADED, result, null, null))
            } catch (e: Throwable) {
                e.printStackTrace()
                productVariants.postValue(Resource(NetworkState.FAILED, null, e.message, e))
            }

        }
        addProductProgress.addSource(addProduct, object : Observer<Resource<Order>> {
            override fun onChanged(resource: Resource<Order>) {
                // Only LOADED carries an order to copy; LOADING and FAILED are passed on without
                // touching order.
                if (resource != null && resource.status == NetworkState.LOADED)
                    order.postValue(resource.data)
                addProductProgress.postValue(resource)
            }

        })
        addMultipleProductProgress.addSource(addMultipleProducts, object : Observer<Resource<Order>> {
            override fun onChanged(resource: Resource<Order>) {
                if (resource != null && resource.status == NetworkState.LOADED)
                    order.postValue(resource.data)
                addMultipleProductProgress.postValue(resource)
            }
        })
    }

    fun addProductToOrder(product: ProductVariant) {
        // The selection is posted before the checks, so observers see it even when a missing id
        // stops the request.
        this.product.postValue(product)
        val id = product.id ?: return
        // The order id is read at call time and reused in the failure analytics below.
        val orderId = order?.value?.id?: return
        val liveData = addProduct
        val coroutineScope = CoroutineScope(viewModelScope.coroutineContext + Dispatchers.IO)
        liveData.postValue(Resource(NetworkState.LOADING, null, null, null))
        coroutineScope.launch {
            try {
                val order = repository.addProductToOrder(orderId, id.toLong())
                OrderJourneyAnalytics.trackItemAdded(order.id, PosOrderJourneyAnalytics.ItemType.PRODUCT)
                liveData.postValue(Resource(NetworkState.LOADED, order, null, null))
            } catch (e: Throwable) {
                e.printStackTrace()
                OrderJourneyAnalytics.trackItemFailed(orderId, PosOrderJourneyAnalytics.ItemType.PRODUCT, e.message)
                liveData.postValue(Resource(NetworkState.FAILED, null, e.message, e))
            }
        }
    }

    fun addMultipleProductsToOrder() {
        val orderId = order?.value?.id?: return
        // With no map, the list of products is empty.
        val products: Collection<MultipleProducts> = productsUpdatedMap.value?.values ?: listOf()
        val items = arrayListOf<ProductsVariantsRequest>()
        val featureSettings = FeatureSettings.getLocationFeatureSettings()
        // The employee is only sent when POS v2 is not enabled
        val userId = if (featureSettings?.usePosV2() != true)
            User.getCurrentUser()?.employeeID?.toLong()
        else
            null
        products.forEach { multipleProduct ->
            multipleProduct?.productId?.let { id ->
                val request = ProductsVariantsRequest(id, if (userId?.toInt() == -1) null else userId, multipleProduct.enteredQuantity ?: 0)
                if (request.quantity > 0) {
                    items.add(request)
                }
            }
        }
        val liveData = addMultipleProducts
        val coroutineScope = CoroutineScope(viewModelScope.coroutineContext + Dispatchers.IO)
        liveData.postValue(Resource(NetworkState.LOADING, null, null, null))
        coroutineScope.launch {
            try {
                val result = repository.addMultipleProductToOrder(orderId, items)
                val order = result?.order
                // A response without an order is made into an exception, so it is logged and
                // tracked as a failure like any other error.
                if (order != null) {
                    OrderJourneyAnalytics.trackItemAdded(order.id, PosOrderJourneyAnalytics.ItemType.PRODUCT)
                    liveData.postValue(Resource(NetworkState.LOADED, order, null, null))
                } else {
                    val errorMessage = "Order result was null"
                    throw IllegalStateException(errorMessage)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                OrderJourneyAnalytics.trackItemFailed(orderId, PosOrderJourneyAnalytics.ItemType.PRODUCT, e.message)
                liveData.postValue(Resource(NetworkState.FAILED, null, e.message, e))
            }
        }
    }
}
