/*
 * Loads the product variant list once at construction and adds one or several products to the
 * current order, reporting each request as a Resource2 that goes from LOADING to LOADED or FAILED.
 * Requests run on an IO-dispatched scope, so results are delivered with postValue. Results of
 * successful adds reach the shared order only through the two mediators wired in init, which
 * forward every state and copy LOADED data into it. Bulk adds read the quantities collected in
 * productsUpdatedMap, so that map must be filled before addMultipleProductsToOrder is called.
 */
package com.elterix.android.orders.posDesignFlow.products

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.api.Responses.OrderResult
import com.elterix.android.api.dto.ProductsVariantsRequest
import com.elterix.android.bookerobject.MultipleProducts
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.ProductVariant
import com.elterix.android.bookerobject.VolleyErrorExtended
import livedata.OrderLiveData
import resource.Resource2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ProductsViewModel(private val repository: BookerRepository) :
    ViewModel() {

    /**
     * Shared order holder; both add methods need its id, and the mediator callbacks write returned
     * orders into it.
     */
    val order = OrderLiveData
    val addProductProgress = MediatorLiveData<Resource2<Order>>()
    val addProduct = MutableLiveData<Resource2<Order>>()
    val addMultipleProducts = MutableLiveData<Resource2<Order>>()
    val addMultipleProductProgress = MediatorLiveData<Resource2<Order>>()
    val product = MutableLiveData<ProductVariant>()


    val productVariants = MutableLiveData<Resource2<Any>>()

    var isQuantityUpdated = MutableLiveData<Boolean>()
    var outOfInventory = MutableLiveData<Boolean>()

    val productsUpdatedMap = MutableLiveData<HashMap<Int, MultipleProducts>>()

    /**
     * Keeps viewModelScope's job, so requests are cancelled when the ViewModel is cleared, but
     * runs them on Dispatchers.IO.
     */
    private val viewModelIoScope = CoroutineScope(viewModelScope.coroutineContext + Dispatchers.IO)

    init {
        isQuantityUpdated.value = false
        outOfInventory.value = false
        if (productsUpdatedMap.value == null) {
            productsUpdatedMap.value = HashMap()
        }
        val ioScope = viewModelIoScope
        productVariants.postValue(Resource2(NetworkState.LOADING, null, null, null))
        ioScope.launch {
            try {
                val response =
                    repository.getProducts()
                // A failed BookerResult becomes a Throwable whose cause is the
                // VolleyErrorExtended, so the catch reports it as FAILED like any other exception;
                // e.message there is the cause's toString().
                if (response is BookerResult && !response.isSuccess) throw Throwable(
                    VolleyErrorExtended(
                        response.errorCode,
                        response.errorMessage,
                        response.argumentErrors
                    )
                )

                productVariants.postValue(Resource2(NetworkState.LOADED, response, null, null))
            } catch (e: Throwable) {
                e.printStackTrace()
                productVariants.postValue(Resource2(NetworkState.FAILED, null, e.message, e))
            }
        }
        // LiveData runs source callbacks only while the mediator has an active observer, so order
        // is updated after an add only if addProductProgress is being observed.
        addProductProgress.addSource(addProduct) {
            if (it?.state == NetworkState.LOADED) {
                order.postValue(it.data)
            }
            addProductProgress.postValue(it)
        }
        addMultipleProductProgress.addSource(addMultipleProducts) {
            if (it?.state == NetworkState.LOADED) {
                order.postValue(it.data)
            }
            addMultipleProductProgress.postValue(it)
        }
    }

    fun addMultipleProductsToOrder() {
        val ioScope = viewModelIoScope
        // init always sets an empty map, so this is non-null unless replaced later; a null
        // productId or enteredQuantity in any entry throws on the calling thread before LOADING is
        // posted.
        val updatedMap = productsUpdatedMap.value!!

        val payload = ArrayList<ProductsVariantsRequest>()
        ArrayList(updatedMap.values).forEach {
            val request = ProductsVariantsRequest(
                it.productId!!,
                null,
                it.enteredQuantity!!
            )
            // Zero and negative quantities are dropped: entries with quantities 3, 0 and 1 give a
            // payload of two requests.
            if (request.quantity > 0) {
                payload.add(request)
            }
        }
        addMultipleProducts.postValue(Resource2(NetworkState.LOADING, null, null, null))
        ioScope.launch {
            try {
                // A null order id or a response that is not an OrderResult throws inside the try,
                // so either case ends as FAILED.
                val response =
                    repository.addMultipleProductToOrder(order.value?.id!!, payload)
                        .let { it as OrderResult }.order

                // The order is only checked as a possible error result at runtime
                val result: Any = response
                if (result is BookerResult && !result.isSuccess) throw Throwable(
                    VolleyErrorExtended(
                        result.errorCode,
                        result.errorMessage,
                        result.argumentErrors
                    )
                )

                addMultipleProducts.postValue(Resource2(NetworkState.LOADED, response, null, null))
            } catch (e: Throwable) {
                e.printStackTrace()
                addMultipleProducts.postValue(Resource2(NetworkState.FAILED, null, e.message, e))
            }
        }
    }

    fun addProductToOrder(product: ProductVariant) {
        // Records the chosen variant before the request, so it is set even if the add fails.
        this.product.postValue(product)
        val ioScope = viewModelIoScope
        addProduct.postValue(Resource2(NetworkState.LOADING, null, null, null))
        ioScope.launch {
            try {
                val response =
                    repository.addProductToOrder(order.value?.id!!, product.id.toLong())
                val result: Any? = response
                if (result is BookerResult && !result.isSuccess) throw Throwable(
                    VolleyErrorExtended(
                        result.errorCode,
                        result.errorMessage,
                        result.argumentErrors
                    )
                )
                // The mediator sees this LOADED state and pushes the returned data into order.
                addProduct.postValue(Resource2(NetworkState.LOADED, response, null, null))
            } catch (e: Throwable) {
                e.printStackTrace()
                addProduct.postValue(Resource2(NetworkState.FAILED, null, e.message, e))
            }
        }
    }
}
