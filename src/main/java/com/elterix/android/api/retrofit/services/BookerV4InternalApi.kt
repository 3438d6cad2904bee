/*
 * Declares the Retrofit calls that act on orders through the V4 internal service: order state,
 * many kinds of payment, tips, validation, products, partial refunds, payment authorization and a
 * payments token. Most calls name the order by a path segment, send a typed request body and get
 * an OrderResult back. The state and validate calls return a BookerResult instead. The external
 * credit card calls hit one path, POST with an init request returning ExternalCreditCardResult and
 * PUT with an add request returning OrderResult. Only getMindBodyPaymentToken and the two
 * authorize calls pass a token in a header or query; the rest carry none here beyond their bodies.
 */
package com.elterix.android.api.retrofit.services

import com.elterix.android.api.Responses.AuthorizePaymentCnpResponse
import com.elterix.android.api.dto.AuthorizePaymentCnpRequest
import com.elterix.android.api.dto.AuthorizeNativeAppPaymentRequest
import com.elterix.android.api.dto.AddUpdateTotalTipRequest
import com.elterix.android.api.dto.AddMembershipSeriesToOrderRequest
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.api.Responses.ExternalCreditCardResult
import com.elterix.android.api.Responses.MindbodyPaymentsTokenResult
import com.elterix.android.api.Responses.OrderResult
import com.elterix.android.api.dto.AddMultipleProductsRequest
import com.elterix.android.api.dto.AddPaymentRequest
import com.elterix.android.api.dto.AddV2ExternalCCPaymentRequest
import com.elterix.android.api.dto.BaseOrderRequest
import com.elterix.android.api.dto.CashPaymentRequest
import com.elterix.android.api.dto.CheckPaymentRequest
import com.elterix.android.api.dto.ClosedOrderTipRequest
import com.elterix.android.api.dto.CustomPaymentRequest
import com.elterix.android.api.dto.GiftCertificatePaymentRequest
import com.elterix.android.api.dto.InitV2ExternalCCPaymentRequest
import com.elterix.android.api.dto.MembershipOrderItemRequest
import com.elterix.android.api.dto.MembershipPaymentRequest
import com.elterix.android.api.dto.OrderStateRequest
import com.elterix.android.api.dto.RefundOrderPartialRequestV2
import com.elterix.android.api.dto.SeriesPaymentRequest
import com.elterix.android.api.dto.TipDistributionRequest
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface BookerV4InternalApi {

    /**
     * setOrderState and addMultipleProducts take no path id, so whatever order they act on must be
     * named inside the request body.
     */
    @POST("order/state")
    suspend fun setOrderState(@Body request: OrderStateRequest):BookerResult?

    @POST("order/{orderId}/add_custom_payment")
    suspend fun addCustomPaymentToOrderV2(@Path("orderId") orderID: Long, @Body request: CustomPaymentRequest): OrderResult?

    @POST("order/{orderId}/cash")
    suspend fun addV2CashPaymentToOrder(@Path("orderId") orderID: Long, @Body request: CashPaymentRequest): OrderResult?

    @POST("order/{orderId}/check")
    suspend fun addV2CheckPaymentToOrder(@Path("orderId") orderID: Long, @Body request: CheckPaymentRequest): OrderResult?

    @POST("order/{orderId}/customer_series")
    suspend fun addSeriesPaymentToOrderV2(@Path("orderId") orderID: Long,@Body request: SeriesPaymentRequest):OrderResult?

    @POST("order/{orderId}/customer_membership")
    suspend fun addMembershipPaymentToOrderV2(@Path("orderId") orderID: Long,@Body request: MembershipPaymentRequest): OrderResult?

    @POST("order/{orderId}/gift_certifcate")
    suspend fun addV2GiftCertificatePayment(@Path("orderId") orderID: Long, @Body request: GiftCertificatePaymentRequest): OrderResult?

    @POST("order/{orderId}/order_item_update_membership")
    suspend fun updateMembershipOrderItem(@Path("orderId") orderID: Long, @Body request: MembershipOrderItemRequest): OrderResult?

    @POST("order/{orderID}/ExternalCreditCardPayment")
    suspend fun initExternalCreditCardPayment(@Path("orderID") orderID: Long, @Body initV2ExternalCCPaymentRequest: InitV2ExternalCCPaymentRequest): ExternalCreditCardResult?

    @PUT("order/{orderID}/ExternalCreditCardPayment")
    suspend fun completeExternalCreditCardPayment(@Path("orderID") orderID: Long, @Body addV2ExternalCCPaymentRequest: AddV2ExternalCCPaymentRequest): OrderResult

    /**
     * Closed-order tip calls: addTipToClosedOrder adds a tip and distributeTipClosedOrder splits
     * tips. Both post under the same order path and return the updated OrderResult.
     */
    @POST("order/{orderId}/add_tip_to_closed_order")
    suspend fun addTipToClosedOrder(@Path("orderId") orderID: Long, @Body request: ClosedOrderTipRequest): OrderResult?

    @POST("order/{orderId}/distribute_tips")
    suspend fun distributeTipClosedOrder(@Path("orderId") orderID: Long, @Body request: TipDistributionRequest): OrderResult?

    @POST("order/{orderId}/validate")
    suspend fun validateOrder(@Path("orderId") orderID: Long, @Body request: BaseOrderRequest): BookerResult?

    @POST("order/add_products")
    suspend fun addMultipleProducts(@Body addMultipleProductsRequest: AddMultipleProductsRequest): OrderResult?

    @POST("order/{orderId}/refund-partial")
    suspend fun refundPartialOrderV2(@Path("orderId") orderID: Long, @Body request: RefundOrderPartialRequestV2): OrderResult?

    @GET("location/{locationId}/mindbody_payments_token")
    suspend fun getMindBodyPaymentToken(@Header("authorization") authorization: String, @Path("locationId") locationId: Long,
        @Query("access_token") accessToken: String, @Query("readerType") readerType: String): MindbodyPaymentsTokenResult?

    @POST("order/{orderId}/add-credit-account-balance-payment-to-order")
    suspend fun addCreditAccountPayment(
        @Path("orderId") orderID: Long,
        @Body addCreditAccountPayment: AddPaymentRequest): OrderResult?

    @POST("order/{orderId}/authorize_payment_cnp")
    suspend fun authorizePaymentCnp(
        @Path("orderId") orderID: String,
        @Query("access_token") accessToken: String,
        @Body request: AuthorizePaymentCnpRequest
    ): AuthorizePaymentCnpResponse

    /**
     * authorizePaymentCnp takes the order id as a String, while this call takes a Long. Both send
     * access_token as a query parameter and declare the same non-null AuthorizePaymentCnpResponse
     * return type.
     */
    @POST("order/{orderId}/authorize_native_app_payment")
    suspend fun authorizePaymentCp(
        @Path("orderId") orderID: Long,
        @Query("access_token") accessToken: String,
        @Body request: AuthorizeNativeAppPaymentRequest
    ): AuthorizePaymentCnpResponse

    /**
     * addUpdateTotalTip and addMembershipSeriesPaymentToOrder follow the common pattern: a Long
     * order id in the path, a typed body, and a nullable OrderResult back.
     */
    @POST("order/{orderId}/update_total_tip")
    suspend fun addUpdateTotalTip(
        @Path("orderId") orderID: Long,
        @Body request: AddUpdateTotalTipRequest
    ): OrderResult?

    @POST("order/{orderId}/membership_series_payments")
    suspend fun addMembershipSeriesPaymentToOrder(
        @Path("orderId") orderID: Long,
        @Body request: AddMembershipSeriesToOrderRequest
    ): OrderResult?
}
