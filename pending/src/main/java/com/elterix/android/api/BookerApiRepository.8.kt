package com.elterix.android.api

import com.elterix.android.api.Responses.ExternalCreditCardResult
import com.elterix.android.api.Responses.GetTreatmentAddOnsResult
import com.elterix.android.api.Responses.OrderResult
import com.elterix.android.api.Responses.TrackCampaignsResult
import com.elterix.android.api.Responses.TrackSourcesResult
import com.elterix.android.api.Responses.TreatmentsResult
import com.elterix.android.api.dto.InitV2ExternalCCPaymentRequest
import com.elterix.android.api.dto.OverrideOrderItemRequest
import com.elterix.android.api.dto.PlaceOrderRequest
import com.elterix.android.api.dto.PriceRequest
import com.elterix.android.api.dto.RefundOrderPartialRequestV2
import com.elterix.android.api.dto.RefundOrderRequestV1
import com.elterix.android.api.dto.RefundsItemRequest
import com.elterix.android.api.dto.RemoveOrderItemRequest
import com.elterix.android.api.dto.RemoveOverrideRequest
import com.elterix.android.api.dto.RemovePaymentRequest
import com.elterix.android.api.dto.RemoveSpecialRequest
import com.elterix.android.api.dto.TreatmentAddons
import com.elterix.android.api.retrofit.services.BookerAuthApi
import com.elterix.android.api.retrofit.services.BookerV4InternalApi
import com.elterix.android.api.retrofit.services.BookerV4MerchantApi
import com.elterix.android.api.retrofit.services.BookerV5Api
import com.elterix.android.api.retrofit.services.MindBodyApi
import com.elterix.android.bookerobject.GeneralSettings
import com.elterix.android.bookerobject.Location
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.login.AccessTokenResult
import com.elterix.android.bookerobject.v5Api.Location.LocationGeneralInfo
import com.elterix.android.mindbody.waivers.Waiver
import com.newrelic.agent.android.instrumentation.Instrumented
import java.net.URLEncoder
import kotlin.coroutines.suspendCoroutine

/**
 * Implements BookerRepository as suspend functions. It calls the Retrofit services directly, or
 * wraps the callback-based BookerApi calls in suspendCoroutine.
 */
@Instrumented
open class BookerApiRepository(
    private val authApi: BookerAuthApi,
    private val bookerV4Api: BookerV4MerchantApi,
    private val mbApi: MindBodyApi,
    private val bookerV5Api: BookerV5Api,
    private val bookerV4InternalApi: BookerV4InternalApi
) : BookerRepository {

    /**
     * suspendCoroutine is not cancellable, so the caller stays suspended until the callback
     * resumes it.
     */
    override suspend fun getTrackSources(): TrackSourcesResult = suspendCoroutine { continuation ->
        BookerApi.getTrackSources(null, continuation.wrappedCallBack())
    }

    override suspend fun getTrackingCampaigns(offset: Int, limit: Int): TrackCampaignsResult =
        suspendCoroutine { continuation ->
            BookerApi.findTrackCampaigns(null, offset, limit, continuation.wrappedCallBack())
        }

    override suspend fun getTreatmentAddOns(treatmentId: Long): GetTreatmentAddOnsResult =
        suspendCoroutine { continuation ->
            BookerApi.getTreatmentAddOns(this, treatmentId, continuation.wrappedCallBack())
        }

    /**
     * The location id is read from the current location at call time, not passed in.
     */
    override suspend fun getTreatmentAddons(): TreatmentsResult =
        bookerV4Api.getTreatmentAddons(
            TreatmentAddons(
                locationId = Location.getCurrentLocation().getiD().toLong(),
                accessToken = accessToken
            )
        )

    override suspend fun getTreatments(): TreatmentsResult = suspendCoroutine { continuation ->
        BookerApi.findTreatments(null, true, continuation.wrappedCallBack())
    }

    override suspend fun getV5Location(locationId: Long): LocationGeneralInfo =
        bookerV5Api.getLocation(internalApimKey, bearerToken, locationId)

    override suspend fun getWaiver(formId: String): Waiver =
        mbApi.getWaiver(bearerToken, formId)

    /**
     * The order id goes in both the path and the request body. The tip is sent apart from the
     * amount to charge.
     */
    override suspend fun initExternalCreditCardPayment(
        orderId: Long,
        amount: Double,
        tipAmount: Double
    ): ExternalCreditCardResult =
        bookerV4InternalApi.initExternalCreditCardPayment(
            orderId = orderId,
            request = InitV2ExternalCCPaymentRequest(
                amountToCharge = amount,
                accessToken = accessToken,
                orderId = orderId,
                tipAmount = tipAmount,
                cashRegisterId = cashRegisterID
            )
        )

    /**
     * The tenant is URL-encoded as UTF-8 and then prefixed, so "a b" is sent as "tenant:a+b".
     */
    override suspend fun login(tenant: String, username: String, password: String): AccessTokenResult =
        authApi.login(
            merchantApimKey,
            apiKey,
            apiSec,
            "tenant:" + URLEncoder.encode(tenant, "UTF-8"),
            username,
            password
        )

    /**
     * The current location is cleared before the network call, so it stays cleared even if the
     * logout request throws.
     */
    override suspend fun logout() {
        Location.setCurrentLocation(null)
        authApi.logout(
            merchantApiClientKey = merchantApimKey,
            merchantApiAuthHeader = apiKey,
            merchantApiSecretKey = apiSec,
            refreshToken = BookerVolleyClient.getRefreshToken()
        )
    }

    override suspend fun overrideOrderItemPrice(
        orderId: Long,
        itemId: Long,
        overrideReason: Long?,
        amount: Double
    ): Order {
        // The currency is always USD, whatever the location.
        val price = PriceRequest(amount, "USD")
        val request =
            OverrideOrderItemRequest(accessToken, orderId, itemId, overrideReason, price)
        return bookerV4Api.overrideOrderItemPrice(orderId, request).order
    }

    /**
     * An invoice is always requested. The cash register id is sent only when the location's
     * general settings use a cash register.
     */
    override suspend fun placeOrder(orderId: Long, sendEmail: Boolean): Order =
        bookerV4Api.placeOrder(
            orderId,
            PlaceOrderRequest(
                accessToken = accessToken,
                orderId = orderId,
                sendEmail = sendEmail,
                createInvoice = true,
                cashRegisterId = if (GeneralSettings.getLocationGeneralSettings().useCashRegister()) cashRegisterID else null
            )
        ).order

    override suspend fun refreshToken(refreshToken: String): AccessTokenResult =
        authApi.refreshToken(
            merchantApiClientKey = merchantApimKey,
            merchantApiAuthHeader = apiKey,
            merchantApiSecretKey = apiSec,
            refreshToken = refreshToken
        )

    /**
     * methodID picks exactly one of the two payment fields: below 5 it is sent as paymentId, 5 or
     * above as customPaymentId, and the other stays null. For example, 3 sends paymentId=3, and 7
     * sends customPaymentId=7.
     */
    override suspend fun refundOrderV1(
        orderId: Long,
        giftCardNumber: String,
        checkNumber: String,
        refundEntireOrder: Boolean,
        restockInventory: Boolean,
        methodID: Int
    ): OrderResult =
        bookerV4Api.refundOrderV1(
            orderId,
            RefundOrderRequestV1(
                accessToken = accessToken,
                refundOrderInfo = refundEntireOrder,
                orderId = orderId,
                sendEmail = true,
                restockInventory = restockInventory,
                paymentId = methodID.takeIf { it < 5 },
                customPaymentId = methodID.takeIf { it >= 5 },
                checkNumber = checkNumber,
                ccNumber = giftCardNumber
            )
        )

    override suspend fun refundPartialOrderV2(
        orderID: Long,
        creditCardNum: String,
        chequeNum: String,
        paymentMethodId: Int,
        restockItems: Boolean,
        restockOnlyChecked: Boolean,
        allItemIds: ArrayList<Long>,
        checkedIds: ArrayList<Long>
    ): OrderResult {
        val itemList = ArrayList<RefundsItemRequest>()
        // Every id in allItemIds gets exactly one entry, in the same order, and duplicate ids give
        // duplicate entries.
        for (itemId in allItemIds) {
            // Restock stays null unless restockOnlyChecked is set and the item is in checkedIds,
            // in which case it takes restockItems. When restockOnlyChecked is false, restockItems
            // is ignored and every item is sent with null.
            var doRestock: Boolean? = null
            if (restockOnlyChecked) {
                // Repeated ids in checkedIds assign the same value again, so they change nothing.
                for (iteration in checkedIds) {
                    if (iteration == itemId) {
                        doRestock = restockItems
                    }
                }
            }
            itemList.add(RefundsItemRequest(doRestock, itemId))
        }

        return bookerV4InternalApi.refundPartialOrderV2(
            orderId = orderID,
            request = RefundOrderPartialRequestV2(
                accessToken = accessToken,
                itemList = itemList,
                orderId = orderID,
                paymentTypeId = paymentMethodId,
                cashRegisterId = cashRegisterID,
                checkNumber = chequeNum,
                creditCardNumber = creditCardNum
            )
        )
    }

    override suspend fun removeCustomerFromOrder(orderId: Long): Order =
        bookerV4Api.removeCustomerFromOrder(orderId, accessToken).order

    override suspend fun removeOrderItem(orderId: Long, itemId: Long): Order =
        bookerV4Api.removeOrderItem(
            orderId = orderId,
            request = RemoveOrderItemRequest(accessToken, itemId, toAddToCart = false)
        ).order

    override suspend fun removeOrderItemPriceOverride(orderId: Long, itemId: Long): Order =
        bookerV4Api.removeOverrideOrderItemPrice(
            orderId = orderId,
            request = RemoveOverrideRequest(accessToken, orderId, itemId)
        ).order

    /**
     * The single payment item id is wrapped in a one-element list. The cash register id is sent
     * only when the location features report V2 POS.
     */
    override suspend fun removePaymentFromOrder(paymentItemID: Int, orderID: Long): OrderResult {
        val ids = arrayListOf(paymentItemID)
        return bookerV4Api.removePaymentFromOrder(
            orderId = orderID,
            request = RemovePaymentRequest(
                accessToken = accessToken,
                orderId = orderID,
                sendEmail = true,
                paymentItemIds = ids,
                cashRegisterId = if (GeneralSettings.getLocationFeatureSettings().isV2Pos) cashRegisterID else null
            )
        )
    }

    override suspend fun removeSpecialFromOrderItem(
        orderId: Long,
        dynamicPriceID: Long,
        orderItems: ArrayList<Order.BillableItem>
    ): Order {
        // Item ids stay null when the order has no items
        var orderItemIds: LongArray? = null
        // Each item id is converted to Long, in the same order as orderItems.
        if (orderItems.size > 0) {
            val ids = LongArray(orderItems.size)
            orderItems.forEachIndexed { index, item -> ids[index] = item.id.toLong() }
            orderItemIds = ids
        }
        val request = RemoveSpecialRequest(
            accessToken = accessToken,
            itemIds = orderItemIds,
            orderId = orderId,
            specialId = dynamicPriceID
        )
        return bookerV4Api.removeSpecialFromOrderItem(orderId = orderId, request = request).order
    }

}
