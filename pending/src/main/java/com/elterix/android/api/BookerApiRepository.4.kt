package com.elterix.android.api

import com.elterix.android.api.Responses.AddPaymentToOrderResult
import com.elterix.android.api.Responses.CancelAppointmentResult
import com.elterix.android.api.Responses.OrderResult
import com.elterix.android.api.dto.AddV2CCPaymentRequest
import com.elterix.android.api.dto.Amount
import com.elterix.android.api.dto.CashCheckPaymentItem
import com.elterix.android.api.dto.CashCheckPaymentRequestV1
import com.elterix.android.api.dto.CashPaymentRequest
import com.elterix.android.api.dto.Check
import com.elterix.android.api.dto.CheckPaymentRequest
import com.elterix.android.api.dto.CustomPaymentRequest
import com.elterix.android.api.dto.CustomerSeriesPayment
import com.elterix.android.api.dto.GiftCertificateAmount
import com.elterix.android.api.dto.GiftCertificateItem
import com.elterix.android.api.dto.GiftCertificateMethod
import com.elterix.android.api.dto.GiftCertificatePaymentItem
import com.elterix.android.api.dto.GiftCertificatePaymentRequest
import com.elterix.android.api.dto.GiftCertificatePaymentRequestV1
import com.elterix.android.api.dto.GiftCertificateType
import com.elterix.android.api.dto.IntendedPaymentRequest
import com.elterix.android.api.dto.MarketingAmount
import com.elterix.android.api.dto.MarketingMethod
import com.elterix.android.api.dto.MarketingPaymentItem
import com.elterix.android.api.dto.MarketingPaymentRequestV1
import com.elterix.android.api.dto.MembershipPaymentRequest
import com.elterix.android.api.dto.Method
import com.elterix.android.api.dto.SeriesMethod
import com.elterix.android.api.dto.SeriesPaymentItem
import com.elterix.android.api.dto.SeriesPaymentRequest
import com.elterix.android.api.dto.SeriesPaymentRequestV1
import com.elterix.android.api.dto.TipOverrideIntendedPayment
import com.elterix.android.api.retrofit.services.BookerV4InternalApi
import com.elterix.android.api.retrofit.services.BookerV4MerchantApi
import com.elterix.android.api.retrofit.services.BookerV5Api
import com.elterix.android.bookerobject.CancellationPolicy
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.v5Api.timeClock.TimeClockEntry
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlin.coroutines.suspendCoroutine

/**
 * Repository that turns order payments, appointment cancellation and time clock calls into server
 * requests. Payment calls go to the V4 merchant or internal API and time clock calls go to the V5
 * API.
 */
@Instrumented
open class BookerApiRepository(
    private val bookerV4Api: BookerV4MerchantApi,
    private val bookerV4InternalApi: BookerV4InternalApi,
    private val bookerV5Api: BookerV5Api,

    ): BookerRepository {

    /**
     * Each getter reads BookerVolleyClient again on every access, so a request uses the token or
     * register current at that moment. Nothing is cached here.
     */
    private val accessToken: String
        get() = BookerVolleyClient.getAccessToken()

    private val internalApimKey: String
        get() = BookerVolleyClient.getInternalApimKey()

    /**
     * This builds the Authorization header value from the same access token, for the V5 calls.
     */
    private val bearerToken: String
        get() = "Bearer ${BookerVolleyClient.getAccessToken()}"

    private val paymentSettings: PaymentSettings
        get() = BookerVolleyClient.getPaymentSettings()

    /**
     * This is null when there is no current cash register, and that null is passed on in the V2
     * requests.
     */
    private val cashRegisterID: Long?
        get() = BookerVolleyClient.getCurrentCashRegister()?.id


    ////////////////////////////////
    /// API V POS Payment Methods //
    ///////////////////////////////
    /**
     * Adds payment to order.
     */
    override suspend fun addV1SeriesPaymentToOrder(orderID: Long, customerID: Long, customerSeriesID: String, tip: Long?): Order {
        // The V1 series request has no amount. The charge is identified by the customer series ID
        // and the customer ID, with an optional tip.
        val request = SeriesPaymentRequestV1(
            accessToken,
            orderID,
            true,
            SeriesPaymentItem(
                method = SeriesMethod(5),
                data = CustomerSeriesPayment(customerSeriesID, customerID),
                tip = tip
            )
        )

        val result = bookerV4Api.addSeriesPaymentToOrder(orderID, request)
        return result.order
    }

    /**
     * Adds a cash payment to order.
     */
    override suspend fun addV1CashPaymentToOrder(orderID: Long, amount: Double): AddPaymentToOrderResult {
        // The double is wrapped in Currency so the currency code can be sent with the amount.
        val currency = Currency(amount)
        val request = CashCheckPaymentRequestV1(
            BookerVolleyClient.getAccessToken(),
            orderID,
            true,
            CashCheckPaymentItem(
                Amount(currency.amountDouble.toDouble(), currency.getCurrencyCode()),
                Method(4),
                null
            )
        )

        return bookerV4Api.addV1CashCheckPaymentToOrder(orderID, request)
    }

    /**
     * Adds payment to order.
     */
    override suspend fun addV1CheckPaymentToOrder(orderID: Long, amount: Currency, checkNumber: String?): AddPaymentToOrderResult {
        val request = CashCheckPaymentRequestV1(
            BookerVolleyClient.getAccessToken(),
            orderID,
            true,
            CashCheckPaymentItem(
                Amount(amount.amountDouble.toDouble(), amount.getCurrencyCode()),
                Method(3),
                Check(checkNumber)
            )
        )

        return bookerV4Api.addV1CashCheckPaymentToOrder(orderID, request)
    }

    /**
     * Adds payment to order.
     */
    override suspend fun addV1GiftCardPaymentToOrder(orderID: Long, amount: Currency, cardNumber: String?): AddPaymentToOrderResult {
        // The gift certificate method and type are sent as id and name pairs rather than as bare
        // ids.
        val request = GiftCertificatePaymentRequestV1(
                accessToken,
                orderID,
                true,
                GiftCertificatePaymentItem(
                        GiftCertificateAmount(amount.amountDouble.toDouble(), amount.currencyCode),
                        GiftCertificateMethod(2, "Gift Certificate"),
                        GiftCertificateItem(
                                GiftCertificateType(2, "Merchant Gift Card"),
                                cardNumber
                        )
                )
        )

        return bookerV4Api.addV1GiftCertificatePaymentToOrder(orderID, request)
    }

    /**
     * Adds payment to order.
     */
    override suspend fun addV1MarketingPaymentToOrder(orderID: Long, amount: Double, marketingId: Int): AddPaymentToOrderResult {
        val currency = Currency(amount)
        val request = MarketingPaymentRequestV1(
            accessToken,
            orderID,
            true,
            MarketingPaymentItem(
                MarketingAmount(currency.amountDouble.toDouble(), currency.getCurrencyCode()),
                MarketingMethod(11),
                marketingId
            )
        )

        return bookerV4Api.addMarketingPaymentToOrder(
            orderID,
            request
        )
    }

    /**
     * Applies ALL the intended payments for this order on the server.
     */
    override suspend fun applyIntendedPayments(orderID: Long, tipAmount: Double?): OrderResult {

        // The token is read once so the request uses a single value even if the client's token
        // changes.
        val accessToken = accessToken
       // The cash register is attached only when the location has the V2 POS feature. Otherwise it
       // is sent as null.
       val cashRegisterId = if (FeatureFlags.isV2Pos(BookerVolleyClient.getLocationFeatureSettings()))
           cashRegisterID
       else
           null

        // A null tipAmount still builds the override object, with a null tip.
        val tipOverrideIntendedPayment = TipOverrideIntendedPayment(tip = tipAmount)

        val data = IntendedPaymentRequest(
            token = accessToken,
            data = tipOverrideIntendedPayment,
            cashRegisterID = cashRegisterId
        )

        return bookerV4Api.applyIntendedPayments(orderID, data)
    }

    /**
     * Pays with a stored customer card; the tip is only sent when tips are enabled.
     */
    override suspend fun addV2CustomerCreditCardPaymentToOrder(orderId: Long, total: Double, tip: Double?, cardId: Long, securityCode: Long?): OrderResult {
        val token = accessToken
        // When tips are disabled in payment settings, any tip passed in is dropped and sent as
        // null.
        val safeTip = if (paymentSettings.isTipsEnabled) tip else null
        val cashRegisterId = cashRegisterID
        return bookerV4Api.addV2CustomerCreditCardPaymentToOrder(
            orderId,
            AddV2CCPaymentRequest(
                paymentAmount = total,
                token = token,
                orderId = orderId,
                paymentMethodID = cardId,
                tip = safeTip,
                cashRegisterID = cashRegisterId,
                cvcCode = securityCode
            )
        )
    }

    override suspend fun addV2CashPaymentToOrder(orderId: Long, amount: Double): OrderResult {
        val token = accessToken
        val cashRegisterId = cashRegisterID
        val data = CashPaymentRequest(token, orderId, amount, cashRegisterId)
        return bookerV4InternalApi.addV2CashPaymentToOrder(orderId, data)
    }

    /**
     * Adds a check payment; a tip is only sent when it is greater than zero.
     */
    override suspend fun addV2CheckPaymentToOrder(orderId: Long, checkNumber: String?, amount: Currency?, tipAmount: Currency?): Order {
        val token = accessToken

        var tip: Double? = null
        // Only a positive tip is sent. A null, zero or negative tip goes out as null.
        if (tipAmount != null &&  tipAmount.amount.toDouble() > 0.0) {
            tip = tipAmount.amountDouble.toDouble()
        }

        // amount must not be null. A null amount throws NullPointerException here, before any
        // request is made.
        val checkAmount = amount!!.amount.toDouble()

        val cashRegisterId = cashRegisterID
        val data = CheckPaymentRequest(token, orderId, checkAmount, tip, checkNumber, cashRegisterId)
        val result = bookerV4InternalApi.addV2CheckPaymentToOrder(orderId, data)
        return result.order
    }

    override suspend fun addV2GiftCertificatePayment(orderId: Long, gcNumber: String, amount: Double?, tip: Double?): Order {
        val token = accessToken
        val cashRegisterId = cashRegisterID
        var safeTip: Double? = null
        // A zero or negative tip is sent as null, the same as no tip.
        if (tip != null && tip > 0) {
            safeTip = tip
        }
        // A null amount throws NullPointerException here, so callers must always supply one.
        val paymentAmount = amount!!

        val data = GiftCertificatePaymentRequest(token, orderId, gcNumber, paymentAmount, safeTip, cashRegisterId)
        val result = bookerV4InternalApi.addV2GiftCertificatePayment(orderId, data)
        return result.order
    }

    /**
     * Adds a marketing payment to the order; the tip is included in the payment amount.
     */
    override suspend fun addV2MarketingPaymentToOrder(orderID: Long, amount: Double, tipAmount: Double, marketingId: Int): Order {
        val token = accessToken
        val cashRegisterId = cashRegisterID // This can also be null

        // The tip is added into the payment amount and also sent on its own. For example, amount
        // 50.0 with tipAmount 10.0 sends paymentAmount 60.0 and tip 10.0.
        val data = CustomPaymentRequest(
            token = token,
            orderId = orderID,
            paymentMethodID = marketingId,
            paymentAmount = amount + tipAmount,
            tip = tipAmount,
            cashRegisterID = cashRegisterId
        )

        val result = bookerV4InternalApi.addCustomPaymentToOrderV2(orderID, data)
        return result.order
    }

    // -----------------------------------------------------------------

    override suspend fun addV2MembershipPaymentToOrder(orderID: Long, sku: Long, inventoryPromotionId: Long?): Order {
        val data = MembershipPaymentRequest(
            token = accessToken,
            promoId = inventoryPromotionId,
            orderId = orderID,
            sku = sku,
            cashRegisterID = cashRegisterID
        )

        val result = bookerV4InternalApi.addMembershipPaymentToOrderV2(orderID, data)
        return result.order
    }

    // -----------------------------------------------------------------

    override suspend fun addV2SeriesPaymentToOrder(orderID: Long, customerSeriesID: String, sku: Long?): Order {
        val data = SeriesPaymentRequest(
            token = accessToken,
            inventoryItemID = sku,
            orderId = orderID,
            customerSeriesID = customerSeriesID,
            cashRegisterID = cashRegisterID
        )

        val result = bookerV4InternalApi.addSeriesPaymentToOrderV2(orderID, data)
        return result.order
    }

    // -----------------------------------------------------------------

    override suspend fun cancelAppointment(id: Long, reason: CancellationPolicy.Item?, waiveFee: Boolean): CancelAppointmentResult {
        // This bridges the callback-based BookerApi call into a coroutine. The caller stays
        // suspended until the callback built by wrappedCallBack resumes the continuation.
        // suspendCoroutine cannot be cancelled, so a callback that never fires leaves the caller
        // suspended.
        return suspendCoroutine {
            BookerApi.cancelAppointment(null, id, reason, waiveFee, wrappedCallBack(it))
        }
    }

    // -----------------------------------------------------------------

    override suspend fun clockIn(employeeId: Long): TimeClockEntry {
        // V5 calls need both the internal APIM key and the bearer header. Both are read fresh on
        // each call.
        return bookerV5Api.clockIn(internalApimKey, bearerToken, employeeId)
    }

    override suspend fun clockOut(employeeId: Long): TimeClockEntry {
       return bookerV5Api.clockOut(internalApimKey, bearerToken, employeeId)
    }

}
