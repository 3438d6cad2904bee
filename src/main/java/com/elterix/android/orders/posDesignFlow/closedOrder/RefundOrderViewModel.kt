/*
 * Runs the refund screen's logic for the order held in the shared OrderLiveData. On creation it
 * may start a background load of refund items and methods. It also groups the order's membership
 * items and sets up empty refund maps. A gift code is checked through a BookerApi callback, and
 * the refund itself runs on an IO coroutine through the repository. That refund reports its states
 * through the private refundOrder, which the refundProgress mediator passes on to observers, and a
 * refunded order is also posted back into OrderLiveData.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.volley.VolleyError
import com.elterix.android.api.ApiResultCallback
import com.elterix.android.api.BookerApi
import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.api.Responses.GetGiftCardByCodeResult
import com.elterix.android.api.Responses.GetOrderRefundTypesResult
import com.elterix.android.bookerobject.RefundMethod
import com.elterix.android.bookerobject.RefundItem
import com.elterix.android.api.Responses.OrderResult
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.FeatureSettings
import com.elterix.android.bookerobject.GiftCertificate
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.VolleyErrorExtended
import com.elterix.android.orders.posDesignFlow.payment.isV2
import network.NetworkResult
import livedata.OrderLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RefundOrderViewModel(
    private val repository: BookerRepository
) : ViewModel() {

    /**
     * Refers to the shared OrderLiveData itself, so the order posted from refundProgress reaches
     * every observer of that holder, not only this screen.
     */
    val order = OrderLiveData
    val isRefunded = MutableLiveData<Boolean>()
    val isValid = MutableLiveData<Boolean>()
    val numberIsValid = MutableLiveData<Boolean>()
    val checkNumberIsValid = MutableLiveData<Boolean>()
    val partialRefundMethodId = MutableLiveData<Int>()
    val loadingState = MutableLiveData<NetworkState>()

    /**
     * Holds ordinary item blocks plus one Order.MembershipBlockItem per group of membership items,
     * as built by filterOrderItems.
     */
    val filteredOrderItems = MutableLiveData<ArrayList<Order.ItemBlock?>?>()

    // XXX: Use non-typed hashmaps.
    val refundTotalMap = MutableLiveData<HashMap<*, *>?>()
    val refundSeriesOrMembershipMap = MutableLiveData<HashMap<*, *>?>()
    val refundNoSeriesOrMembershipMap = MutableLiveData<HashMap<*, *>?>()
    val seriesOrMembershipMap = MutableLiveData<HashMap<*, *>?>()
    var interacRefundAmount: Double? = null
    var isInteracAmountRefunded: Boolean = false

    /**
     * Set to null when the gift code lookup fails, so a null value here means no usable
     * certificate was found.
     */
    var enteredGiftCertificate = MediatorLiveData<GiftCertificate?>()
    var giftCode = MutableLiveData<String>()
    var checkNumber = MutableLiveData<String>()


    /**
     * Only initiateRefundAPICall writes here; the UI watches refundProgress, which passes each
     * value on.
     */
    private var refundOrder = MutableLiveData<NetworkResult<Order>>()
    var refundProgress = MediatorLiveData<NetworkResult<Order>>()


    /**
     * Stays unset unless the init block's posVersion check passes, so observers can get no value
     * at all.
     */
    val refundMethodsResult = MutableLiveData<NetworkResult<GetOrderRefundTypesResult?>?>()
    val refundItemsList = MutableLiveData<List<RefundItem?>?>()


    val refundMethods = MutableLiveData<List<RefundMethod?>?>()
    val selectedRefundMethod = MutableLiveData<RefundMethod?>()


    val returnToInventory = MutableLiveData<Boolean?>()
    val isProduct = MutableLiveData<Boolean>()

    val prompt = MutableLiveData<Boolean>()


    init {
        returnToInventory.setValue(false)
        isProduct.setValue(false)

        // The `!!` throws during construction if no location feature settings are loaded; only a
        // posVersion id of exactly 1 starts the preload.
        if (FeatureSettings.getLocationFeatureSettings()!!.posVersion.id == 1L) {
            val coroutineScope = CoroutineScope(Dispatchers.IO)

            // LOADING is posted before the coroutine starts, so observers see loading before any
            // LOADED or FAILED value.
            refundMethodsResult.postValue(
                NetworkResult(
                    /* state = */ NetworkState.LOADING,
                    /* data = */ null,
                    /* errorMessage = */ null,
                    /* error = */ null
                )
            )
            coroutineScope.launch {
                try {
                    // Reads the shared order on the IO thread; if it is null the `!!` throws, and
                    // the catch below reports FAILED.
                    val result = repository.getRefundItemsAndRefundMethods(order.value!!.id)
                    // A BookerResult that reports failure is turned into a thrown Throwable
                    // wrapping VolleyErrorExtended, so it goes through the same FAILED path as
                    // network exceptions.
                    if (result is BookerResult) {
                        if (!result.isSuccess) {
                            throw Throwable(
                                VolleyErrorExtended(
                                    result.errorCode,
                                    result.errorMessage,
                                    result.getArgumentErrors()
                                )
                            )
                        }
                    }

                    // postValue is used because this runs on an IO thread, where setValue would
                    // throw.
                    refundMethodsResult.postValue(
                        NetworkResult(
                            NetworkState.LOADED,
                            result,
                            null,
                            null
                        )
                    )

                } catch (throwable: Throwable) {
                    throwable.printStackTrace()
                    refundMethodsResult.postValue(
                        NetworkResult(
                            NetworkState.FAILED,
                            null,
                            throwable.message,
                            throwable
                        )
                    )
                }
            }

        }

        // MediatorLiveData only listens to refundOrder while refundProgress has an active
        // observer. Every state is forwarded, but only a LOADED result with a non-null order
        // replaces the shared order.
        refundProgress.addSource(refundOrder
        ) { networkResult: NetworkResult<Order>? ->
            if (networkResult!!.state == NetworkState.LOADED) {
                if (networkResult.data != null) {
                    order.postValue(networkResult.data)
                }
            }
            refundProgress.postValue(networkResult)
        }

        // The ViewModel must be created on the main thread after OrderLiveData holds an
        // order; a null order throws here, and setValue off the main thread throws.
        val items = order.value!!.items
        // Done once at creation, so changes to the shared order later on do not refresh this list.
        filteredOrderItems.setValue(filterOrderItems(items))


        // Each map starts out empty, so code that reads it can fill it without checking for null.
        if (refundTotalMap.value == null) {
            refundTotalMap.setValue(HashMap<Any, Any>())
        }
        if (refundSeriesOrMembershipMap.value == null) {
            refundSeriesOrMembershipMap.setValue(HashMap<Any, Any>())
        }
        if (refundNoSeriesOrMembershipMap.value == null) {
            refundNoSeriesOrMembershipMap.setValue(HashMap<Any, Any>())
        }
        if (seriesOrMembershipMap.value == null) {
            seriesOrMembershipMap.setValue(HashMap<Any, Any>())
        }
    }

    /**
     * LOADED is posted on success and on failure alike, so the loading indicator always clears.
     */
    fun checkIfGiftCodeExists() {
        loadingState.postValue(NetworkState.LOADING)
        BookerApi.getGiftCardByCode(this, giftCode.value, object : ApiResultCallback<GetGiftCardByCodeResult?>() {
            override fun handleResponse(result: GetGiftCardByCodeResult?) {
                loadingState.postValue(NetworkState.LOADED)

                // The `!!` throws if a successful response carries no result; the remaining
                // balance is converted to a Double before being wrapped in Currency.
                enteredGiftCertificate.setValue(
                    GiftCertificate(
                        result!!.number,
                        result.isGiftCard,
                        result.remainingBalance.toDouble().let { Currency(it) },
                        result.expirationDate
                    )
                )
            }

            override fun handleFailure(error: VolleyError?) {
                loadingState.postValue(NetworkState.LOADED)

                enteredGiftCertificate.setValue(null)
            }
        })
    }

    /**
     * Items of type 11 and 10 are grouped by parent, and all others go first in their original
     * order. For example, A(type 5), B(11, parent 7), C(10, parent 7) and D(11, parent 9) give [A,
     * block{fee B, initiation C}, block{fee D}]. Blocks follow HashMap key order, and within one
     * parent a later item of the same type replaces an earlier one.
     */
    fun filterOrderItems(items: ArrayList<Order.ItemBlock>): ArrayList<Order.ItemBlock?> {
        val filteredResults = ArrayList<Order.ItemBlock?>()
        val membershipItemIDsMap = HashMap<Long?, MutableList<Order.ItemBlock>>()
        for (itemBlock in items) {
            // Item types 11 and 10 are grouped by their parent object into membership blocks.
            if (itemBlock.type.id!! == 11 || itemBlock.type.id!! == 10) {
                // Both fee items of one membership share this parent ID, which is what brings them
                // into the same block.
                val parentItemID: Long = itemBlock.billableItem.parentObjectID
                if (membershipItemIDsMap.containsKey(parentItemID)){
                    membershipItemIDsMap[parentItemID]!!.add(itemBlock)
                }else{
                    val relatedItemBlocksList = ArrayList<Order.ItemBlock>()
                    relatedItemBlocksList.add(itemBlock)
                    membershipItemIDsMap[parentItemID] = relatedItemBlocksList
                }
            } else {
                val simpleItem = itemBlock
                filteredResults.add(simpleItem)
            }
        }
        val keys = membershipItemIDsMap.keys
        for (key in keys) {
            val itemBlocks: List<Order.ItemBlock> = membershipItemIDsMap[key]!!
            val membershipBlockItem = Order.MembershipBlockItem()
            for (itemBlock in itemBlocks) {
                // Only types 11 and 10 reach this map, so any item that is not type 11 here is the
                // initiation fee.
                if (itemBlock.type.id!! == 11) {
                    membershipBlockItem.membershipFee = itemBlock
                } else {
                    membershipBlockItem.initiationFee = itemBlock
                }
            }
            filteredResults.add(membershipBlockItem)
        }
        return filteredResults
    }

    /**
     * Posts LOADING and then runs the refund on an IO coroutine. It finishes with exactly one
     * LOADED or FAILED value on refundOrder, which refundProgress forwards.
     */
    fun initiateRefundAPICall(giftCardNumber: String, checkNumber: String, partialRefundMethodId: Int, returnItemsToInventory: Boolean, orderItemIDs: ArrayList<Long?>, productItemIDs: ArrayList<Long?>) {
        refundOrder.run {
            val coroutineScope = CoroutineScope(Dispatchers.IO)
            postValue(
                NetworkResult(
                    NetworkState.LOADING,
                    null,
                    null,
                    null
                )
            )
            coroutineScope.launch {
                try {
                    var orderResult: OrderResult

                    val featureSettings: FeatureSettings = FeatureSettings.getLocationFeatureSettings()!!
                    if (featureSettings.isV2()) {
                        // The V2 call takes the inventory and product flags from the
                        // returnToInventory and isProduct LiveData, which start as false, not from
                        // the returnItemsToInventory argument. Its ID lists are cast to a non-null
                        // element type.
                        orderResult = repository.refundPartialOrderV2(order.value!!.id, giftCardNumber, checkNumber, partialRefundMethodId, returnToInventory.value!!, isProduct.value!!, orderItemIDs as ArrayList<Long>, productItemIDs as ArrayList<Long>)!!
                    }else{
                        // The V1 call uses the returnItemsToInventory argument and a fixed true
                        // flag, and it does not send the item ID lists.
                        orderResult = repository.refundOrderV1(order.value!!.id, giftCardNumber, checkNumber, true, returnItemsToInventory, partialRefundMethodId)!!
                    }

                    val response: Any = orderResult

                    // A failed BookerResult is thrown here so it is reported as FAILED instead of
                    // LOADED with a null order.
                    if (response is BookerResult) {
                        if (!response.isSuccess) {
                            throw Throwable(
                                VolleyErrorExtended(
                                    response.errorCode,
                                    response.errorMessage,
                                    response.getArgumentErrors()
                                )
                            )
                        }
                    }

                    // A successful response without an order throws here and is reported as
                    // FAILED.
                    var result: Any = orderResult.order!!

                    postValue(
                        NetworkResult(
                            NetworkState.LOADED,
                            result as Order?,
                            null,
                            null
                        )
                    )

                } catch (throwable: Throwable) {
                    // Every exception from this block ends up here, including the `!!` checks on
                    // settings, order and LiveData values. Its message becomes the FAILED result's
                    // errorMessage.
                    throwable.printStackTrace()

                    postValue(
                        NetworkResult(
                            NetworkState.FAILED,
                            null,
                            throwable.message,
                            throwable
                        )
                    )
                }
            }
        }

    }
}
