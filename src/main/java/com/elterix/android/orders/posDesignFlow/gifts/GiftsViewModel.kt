package com.elterix.android.orders.posDesignFlow.gifts

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.GiftCertificateTemplate
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.VolleyErrorExtended

import network.NetworkResult
import livedata.OrderLiveData

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Loads gift certificate templates and adds gift cards or certificates to the shared current
 * order. Each request reports LOADING, then LOADED or FAILED.
 */
class GiftsViewModel : ViewModel(), KoinComponent {

    /**
     * Resolved through Koin when the view model is created.
     */
    private val repository: BookerRepository = get()

    /**
     * The shared live data holding the current [Order]
     */
    val order = OrderLiveData

    /**
     * The [NetworkResult] holding the [GiftCertificateTemplate]s which are fetched when the view model
     * is initialized
     */
    val giftCertificates = MutableLiveData<NetworkResult<Any?>>()

    val addedGiftCertificate = MutableLiveData<NetworkResult<Any?>>()

    /**
     * A [MediatorLiveData] which will be used to determine the progress of adding a gift card to the current [Order]
     */
    val giftCardAddedProgress = MediatorLiveData<NetworkResult<Any?>>()

    /**
     * A [MediatorLiveData] which will be used to determine the progress of adding a [GiftCertificate] object to
     * the current [Order] object.
     */
    val giftCertificateAddedProgress = MediatorLiveData<NetworkResult<Any?>>()

    /**
     * A [LiveData] this is the private version of [giftCardAddedProgress]
     * @see [giftCardAddedProgress]
     */
    private val giftCardAdded = MutableLiveData<NetworkResult<Any?>>()

    /**
     * A [LiveData] this is the private version of [giftCertificateAddedProgress]
     * @see [giftCertificateAddedProgress]
     */
    private val giftCertificateAdded = MutableLiveData<NetworkResult<Any?>>()

    /**
     * A [MutableLiveData] object holding the number of the gift card last being added
     */
    val giftCardNumber = MutableLiveData<String?>()

    /**
     * A [MutableLiveData] object holding a gift certificate template
     */
    val template = MutableLiveData<GiftCertificateTemplate>()

    /**
     * Forwards the add results to the progress live data, updating the order once loaded, and loads the templates
     */
    init {
        // Every state is forwarded, but the shared order only changes once the add has LOADED.
        giftCardAddedProgress.addSource(giftCardAdded) {
            if (it?.state == NetworkState.LOADED)
                // The loaded data is taken as the updated Order and replaces the shared order, so
                // every observer of it sees the new gift certificate or card.
                order.postValue(it.data as Order?)
            giftCardAddedProgress.postValue(it)
        }

        giftCertificateAddedProgress.addSource(giftCertificateAdded) {
            if (it?.state == NetworkState.LOADED)
                order.postValue(it.data as Order?)
            giftCertificateAddedProgress.postValue(it)
        }

        val scope = CoroutineScope(Dispatchers.IO)
        // Observers get LOADING before the fetch starts. The result then replaces it with LOADED
        // or FAILED.
        giftCertificates.postValue(NetworkResult(NetworkState.LOADING, null, null, null))
        scope.launch {
            try {
                val result = repository.getGiftCertificateTemplates()
                if(result is BookerResult && !result.isSuccess){
                    // A failed BookerResult is rethrown so the catch below posts FAILED. The
                    // wrapper's message is the cause's toString(), not the server message alone.
                    throw Throwable(VolleyErrorExtended(result.errorCode, result.errorMessage, result.argumentErrors))
                }
                giftCertificates.postValue(NetworkResult(NetworkState.LOADED, result, null, null))
            } catch (e: Throwable) {
                e.printStackTrace()
                // Any failure ends here, including a thrown error from the repository, so the
                // state never stays at LOADING.
                giftCertificates.postValue(NetworkResult(NetworkState.FAILED, null, e.message, e))
            }
        }
    }

    /**
     * This method adds a [GiftCard] object to the current [Order] object which is held in [GiftsViewModel.order]
     * in memory. This method makes a network call to the server to add a [GiftCard] object to the said [Order].
     * After request is finished the response will be notified back to the [LiveData] [giftCardAddedProgress] to
     * notify the corresponding view who has observed the said [LiveData] object
     * @param cardNumber -> The gift card number
     * @param cardAmount -> The value of the gift card to be added to the current order
     * @see [Order]
     * @see [GiftCard]
     */
    fun addGiftCardToOrder(cardNumber: String?, cardAmount: Double?) {
        // The number is posted before the request, so it is set whether the add succeeds or fails.
        giftCardNumber.postValue(cardNumber)
        val scope = CoroutineScope(Dispatchers.IO)
        giftCardAdded.postValue(NetworkResult(NetworkState.LOADING, null, null, null))
        scope.launch {
            try {
                // With no current order this throws a NullPointerException inside the try, so
                // observers get FAILED and no request is sent.
                val orderId = order.value!!.id
                val result = repository.addGiftCardToOrder(orderId, cardNumber, cardAmount)
                if(result is BookerResult && !result.isSuccess){
                    throw Throwable(VolleyErrorExtended(result.errorCode, result.errorMessage, result.argumentErrors))
                }
                giftCardAdded.postValue(NetworkResult(NetworkState.LOADED, result, null, null))
            } catch (e: Throwable) {
                e.printStackTrace()
                giftCardAdded.postValue(NetworkResult(NetworkState.FAILED, null, e.message, e))
            }
        }
    }

    /**
     * This method adds a [GiftCertificate] object to the current [Order] object in [order] object.
     * This method makes a request to the server after which the response of the request will be notified back
     * to [giftCertificateAddedProgress] to notify the corresponding view observer of the said [LiveData] object.
     * @param from -> The sender of the gift certificate
     * @param to -> The recipient of the gift certificate
     * @param message -> The message of the gift certificate
     * @param amount -> The value of the gift certificate
     * @param templateId -> The template to be used for the [GiftCertificate] object
     * @see [GiftCertificate]
     * @see [GiftCertificateTemplate]
     */
    fun addGiftCertificateToOrder(from: String, to: String, message: String, amount: Double, templateId: GiftCertificateTemplate?) {
        val scope = CoroutineScope(Dispatchers.IO)
        giftCertificateAdded.postValue(NetworkResult(NetworkState.LOADING, null, null, null))
        scope.launch {
            try {
                val orderId = order.value!!.id
                // A null template fails the same way as a missing order: FAILED is posted and no
                // request is made.
                val result = repository.addGiftCertToOrder(orderId, amount, from, to, templateId!!.id, message)
                if(result is BookerResult && !result.isSuccess){
                    throw Throwable(VolleyErrorExtended(result.errorCode, result.errorMessage, result.argumentErrors))
                }
                giftCertificateAdded.postValue(NetworkResult(NetworkState.LOADED, result, null, null))
            } catch (e: Throwable) {
                e.printStackTrace()
                giftCertificateAdded.postValue(NetworkResult(NetworkState.FAILED, null, e.message, e))
            }
        }
    }
}
