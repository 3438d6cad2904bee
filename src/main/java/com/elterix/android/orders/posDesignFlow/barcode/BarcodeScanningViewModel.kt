/*
 * Looks up products by barcode and adds them to the current order, reporting each request's state
 * through LiveData. Each request posts LOADING, then LOADED or FAILED, to a private
 * MutableLiveData, and a mediator forwards that value to observers. A successful add also replaces
 * the order held in OrderLiveData. Adding needs that order to hold a value first, or it fails at
 * once.
 */
package com.elterix.android.orders.posDesignFlow.barcode

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elterix.android.analytics.OrderJourneyAnalytics
import com.elterix.android.analytics.PosOrderJourneyAnalytics
import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.FeatureSettings
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.VolleyErrorExtended
import com.elterix.android.orders.posDesignFlow.payment.isV1
import livedata.OrderLiveData
import resource.Resource2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BarcodeScanningViewModel(private val repository: BookerRepository) : ViewModel() {

    /**
     * Bound to OrderLiveData, not a new instance, so values posted here reach its other observers
     * too, and the add step reads its current value.
     */
    val order: MutableLiveData<Order> = OrderLiveData

    /**
     * Views observe this public mediator; only this class writes the private source it forwards.
     */
    val productLookupProgress = MediatorLiveData<Resource2<Any?>?>()
    private val productLookup = MutableLiveData<Resource2<Any?>?>()

    val addProductProgress = MediatorLiveData<Resource2<Order>?>()
    private val addProduct = MutableLiveData<Resource2<Order>?>()

    val scannedProduct = MutableLiveData<Any?>()

    init {
        productLookupProgress.addSource(productLookup) { resource ->
            productLookupProgress.postValue(resource)
        }

        // On LOADED, the returned order is posted to order before the progress value is forwarded.
        addProductProgress.addSource(addProduct) { resource ->
            if (resource?.state == NetworkState.LOADED) {
                // Update order with the response
                order.postValue(resource?.data)
            }
            addProductProgress.postValue(resource)
        }
    }

    fun lookupProductByBarcode(barcode: String) {
        // Blank covers empty and whitespace-only input; it fails with no network call and leaves
        // scannedProduct unchanged.
        if (barcode.isBlank()) {
            productLookup.postValue(Resource2(NetworkState.FAILED, null, "Barcode cannot be empty", null))
            return
        }

        // Clear previous result when starting a new lookup
        scannedProduct.postValue(null)

        val liveData = productLookup
        // Each call creates its own IO-dispatcher scope, so results are sent with postValue from a
        // background thread.
        val scope = CoroutineScope(Dispatchers.IO)
        liveData.postValue(Resource2(NetworkState.LOADING, null, null, null))
        scope.launch {
            try {
                // The location feature settings choose between the V1 and the default
                // product-details call.
                val response = if (FeatureSettings.getLocationFeatureSettings().isV1()) {
                    repository.getProductDetailsV1(barcode)
                } else {
                    repository.getProductDetails(barcode)
                }
                // Handle failure case if repository returns BookerResult with isSuccess=false
                if (response is BookerResult && !response.isSuccess) {
                    // A BookerResult with isSuccess false becomes a thrown error, so the catch
                    // below posts FAILED with its message.
                    throw Throwable(
                        VolleyErrorExtended(
                            response.errorCode,
                            response.errorMessage,
                            response.argumentErrors
                        )
                    )
                }
                liveData.postValue(Resource2(NetworkState.LOADED, response, null, null))
            } catch (e: Throwable) {
                e.printStackTrace()
                liveData.postValue(Resource2(NetworkState.FAILED, null, e.message, e))
            }
        }
    }

    fun addProductToOrder(productId: Long) {
        // With no order value, FAILED is posted at once and no request is made.
        val currentOrder = order.value as Order?
        if (currentOrder == null) {
            // No active order
            addProduct.postValue(Resource2(NetworkState.FAILED, null, "No active order found", null))
            return
        }

        // The id is captured before launching, so the failure log names the order that the request
        // was sent for.
        val orderId = currentOrder.id
        val liveData = addProduct
        val scope = CoroutineScope(Dispatchers.IO)
        liveData.postValue(Resource2(NetworkState.LOADING, null, null, null))
        scope.launch {
            try {
                val result = repository.addProductToOrder(orderId, productId)
                // Success is logged with the id of the order the server returned.
                OrderJourneyAnalytics.logSuccess(result.id, PosOrderJourneyAnalytics.ItemType.PRODUCT)
                liveData.postValue(Resource2(NetworkState.LOADED, result, null, null))
            } catch (e: Throwable) {
                e.printStackTrace()
                OrderJourneyAnalytics.logFailure(
                    orderId,
                    PosOrderJourneyAnalytics.ItemType.PRODUCT,
                    e.message
                )
                liveData.postValue(Resource2(NetworkState.FAILED, null, e.message, e))
            }
        }
    }

    /**
     * True as soon as any order value is set, whatever its content.
     */
    fun canAddToOrder(): Boolean = order.value != null

    fun clearErrors() {
        // Null clears only the values forwarded to observers; the private sources keep their last
        // results.
        productLookupProgress.postValue(null)
        addProductProgress.postValue(null)
    }

    /**
     * Clears the scanned product, returning to the scanning state.
     */
    fun clearScannedProduct() {
        scannedProduct.postValue(null)
    }

    /**
     * Resets the scanning state (same as clearScannedProduct).
     */
    fun resetScanningState() {
        // Does the same as clearScannedProduct and posts null to scannedProduct.
        scannedProduct.postValue(null)
    }
}
