/*
 * Implements BookerRepository as suspend functions over two transports: Retrofit service
 * interfaces, which are awaited directly, and the callback-based BookerApi, whose
 * ApiResultCallback results become coroutine resumptions through suspendCoroutine and the
 * wrappedCallBack helpers of BookerApiWrapper. Request bodies are DTOs filled at call time from
 * shared global state. That state is the access token and keys held by BookerVolleyClient, the
 * current Location and the current CashRegister. It also includes the payment settings in the
 * FragmentNavigator data block and the location's feature and general settings. Many order calls
 * unwrap the Order from the OrderResult they receive. A failure on the callback path reaches the
 * caller as a Throwable whose cause is the VolleyError. Token-bearing and location-scoped calls
 * need a stored access token and a current location in place before they run, and logout clears
 * the current location first.
 */
package com.elterix.android.api

import com.elterix.android.api.Responses.AuthorizePaymentCnpResponse
import com.elterix.android.api.Responses.ShareOrderMembershipAgreementResult
import com.elterix.android.api.dto.SeriesPaymentItemV2
import com.elterix.android.api.dto.CustomerMembershipPaymentV2
import com.elterix.android.api.dto.AuthorizePaymentCnpRequest
import com.elterix.android.api.dto.AuthorizeNativeAppPaymentRequest
import com.elterix.android.api.dto.OverrideTaxRequest
import com.elterix.android.api.dto.AddUpdateTotalTipRequest
import com.elterix.android.api.dto.AddMembershipSeriesToOrderRequest
import com.elterix.android.api.dto.StoreCreditPaymentRequestV1
import com.elterix.android.api.dto.StoreCreditPaymentItem
import com.elterix.android.api.dto.StoreCredit
import com.elterix.android.api.dto.ShareMembershipAgreementRequest
import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import app.util.FragmentNavigator
import com.android.volley.VolleyError
import com.elterix.android.api.Responses.AddCreditCardToCustomerResponseV1
import com.elterix.android.api.Responses.AddCreditCardToCustomerResponseV2
import com.elterix.android.api.Responses.AddPaymentToOrderResult
import com.elterix.android.api.Responses.AppointmentAttributionResult
import com.elterix.android.api.Responses.AppointmentDetailsResult
import com.elterix.android.api.Responses.AppointmentResult
import com.elterix.android.api.Responses.AppointmentsResult
import com.elterix.android.api.Responses.AvailabilityTimeSlotResult
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.api.Responses.BusinessConfigurationsResult
import com.elterix.android.api.Responses.BusyTimeBlocksResult
import com.elterix.android.api.Responses.CRMCustomerTypesResult
import com.elterix.android.api.Responses.CancelAppointmentResult
import com.elterix.android.api.Responses.CashRegisterResult
import com.elterix.android.api.Responses.ClassResult
import com.elterix.android.api.Responses.CountriesResult
import com.elterix.android.api.Responses.CreditCardSignatureResult
import com.elterix.android.api.Responses.CustomerCreateResult
import com.elterix.android.api.Responses.CustomerNotesResult
import com.elterix.android.api.Responses.CustomerResult
import com.elterix.android.api.Responses.CustomersPartialResult
import com.elterix.android.api.Responses.EmployeeDayScheduleResult
import com.elterix.android.api.Responses.EmployeeGroupResult
import com.elterix.android.api.Responses.EmployeesResult
import com.elterix.android.api.Responses.ExternalCreditCardResult
import com.elterix.android.api.Responses.FeatureSettingsResult
import com.elterix.android.api.Responses.FindSeriesResult
import com.elterix.android.api.Responses.GetGiftCardByCodeResult
import com.elterix.android.api.Responses.GetLocationCancellationPolicy
import com.elterix.android.api.Responses.GetOrderRefundTypesResult
import com.elterix.android.api.Responses.GetTreatmentAddOnsResult
import com.elterix.android.api.Responses.ImageUpdateResult
import com.elterix.android.api.Responses.ImageUploadResult
import com.elterix.android.api.Responses.ItineraryTimeSlotsResult
import com.elterix.android.api.Responses.MindbodyPaymentsTokenResult
import com.elterix.android.api.Responses.OrderResult
import com.elterix.android.api.Responses.PackageResult
import com.elterix.android.api.Responses.ProductBlock
import com.elterix.android.api.Responses.RoomResult
import com.elterix.android.api.Responses.SingleAppointmentResult
import com.elterix.android.api.Responses.TrackCampaignsResult
import com.elterix.android.api.Responses.TrackSourcesResult
import com.elterix.android.api.Responses.TreatmentsResult
import com.elterix.android.api.Responses.toBookerModel
import com.elterix.android.api.dto.AddCCSwipePaymentRequestV1
import com.elterix.android.api.dto.AddCCSwipePaymentRequestV2
import com.elterix.android.api.dto.AddCCToCustomerRequestV1
import com.elterix.android.api.dto.AddCCToCustomerRequestV2
import com.elterix.android.api.dto.AddCustomerRequest
import com.elterix.android.api.dto.AddEmployeeTipRequest
import com.elterix.android.api.dto.AddGiftCardRequest
import com.elterix.android.api.dto.AddGiftCertificateRequest
import com.elterix.android.api.dto.AddLineItemTipRequest
import com.elterix.android.api.dto.AddManualCCPaymentRequestV1
import com.elterix.android.api.dto.AddMultipleProductsRequest
import com.elterix.android.api.dto.AddNonIntCCPaymentRequest
import com.elterix.android.api.dto.AddPaymentRequest
import com.elterix.android.api.dto.AddProductRequest
import com.elterix.android.api.dto.AddSeriesRequest
import com.elterix.android.api.dto.AddServiceRequest
import com.elterix.android.api.dto.AddSpecialRequest
import com.elterix.android.api.dto.AddTipRequest
import com.elterix.android.api.dto.AddV2CCPaymentRequest
import com.elterix.android.api.dto.AddV2ExternalCCPaymentRequest
import com.elterix.android.api.dto.AddV2ManualCCPaymentRequest
import com.elterix.android.api.dto.Amount
import com.elterix.android.api.dto.AppointmentPaymentRequest
import com.elterix.android.api.dto.BaseOrderRequest
import com.elterix.android.api.dto.CCNonIntType
import com.elterix.android.api.dto.CardTypeClosedOrderTip
import com.elterix.android.api.dto.CashCheckPaymentItem
import com.elterix.android.api.dto.CashCheckPaymentRequestV1
import com.elterix.android.api.dto.CashPaymentRequest
import com.elterix.android.api.dto.CashRegisterItem
import com.elterix.android.api.dto.Check
import com.elterix.android.api.dto.CheckPaymentRequest
import com.elterix.android.api.dto.CloseOrderRequest
import com.elterix.android.api.dto.ClosedOrderTipDistribution
import com.elterix.android.api.dto.ClosedOrderTipRequest
import com.elterix.android.api.dto.CreateCashRegisterRequest
import com.elterix.android.api.dto.CreateOrderRequest
import com.elterix.android.api.dto.CreditCardAmountV1
import com.elterix.android.api.dto.CreditCardForClosedOrderTip
import com.elterix.android.api.dto.CreditCardMethod
import com.elterix.android.api.dto.CreditCardPaymentItem
import com.elterix.android.api.dto.CreditCardPaymentItemV1
import com.elterix.android.api.dto.CreditCardRequest
import com.elterix.android.api.dto.CreditCardRequestV1
import com.elterix.android.api.dto.CreditCardSwipeRequestV1
import com.elterix.android.api.dto.CreditCardType
import com.elterix.android.api.dto.CreditCardTypeV1
import com.elterix.android.api.dto.CustomPaymentRequest
import com.elterix.android.api.dto.CustomerAppointmentsRequest
import com.elterix.android.api.dto.CustomerInfo
import com.elterix.android.api.dto.CustomerMembershipPayment
import com.elterix.android.api.dto.CustomerSeriesPayment
import com.elterix.android.api.dto.CustomerTipRequest
import com.elterix.android.api.dto.EmployeeTipRequest
import com.elterix.android.api.dto.FindAddonRequest
import com.elterix.android.api.dto.FindLocationRequest
import com.elterix.android.api.dto.FindLocationResponse
import com.elterix.android.api.dto.FindProductRequest
import com.elterix.android.api.dto.GetBusinessConfigurationsRequest
import com.elterix.android.api.dto.GetEmployeeGroupsRequest
import com.elterix.android.api.dto.GiftCertificateAmount
import com.elterix.android.api.dto.GiftCertificateItem
import com.elterix.android.api.dto.GiftCertificateMethod
import com.elterix.android.api.dto.GiftCertificatePaymentItem
import com.elterix.android.api.dto.GiftCertificatePaymentRequest
import com.elterix.android.api.dto.GiftCertificatePaymentRequestV1
import com.elterix.android.api.dto.GiftCertificateType
import com.elterix.android.api.dto.InitV2ExternalCCPaymentRequest
import com.elterix.android.api.dto.IntendedPaymentRequest
import com.elterix.android.api.dto.MarketingAmount
import com.elterix.android.api.dto.MarketingMethod
import com.elterix.android.api.dto.MarketingPaymentItem
import com.elterix.android.api.dto.MarketingPaymentRequestV1
import com.elterix.android.api.dto.MembershipAddRequest
import com.elterix.android.api.dto.MembershipMethod
import com.elterix.android.api.dto.MembershipOrderItemRequest
import com.elterix.android.api.dto.MembershipPaymentItem
import com.elterix.android.api.dto.MembershipPaymentRequest
import com.elterix.android.api.dto.MembershipPaymentRequestV1
import com.elterix.android.api.dto.Method
import com.elterix.android.api.dto.OrderCustomer
import com.elterix.android.api.dto.OrderStateRequest
import com.elterix.android.api.dto.OverrideOrderItemRequest
import com.elterix.android.api.dto.PlaceOrderRequest
import com.elterix.android.api.dto.PriceRequest
import com.elterix.android.api.dto.ProductsVariantsRequest
import com.elterix.android.api.dto.RedeemFor
import com.elterix.android.api.dto.RefundOrderPartialRequestV2
import com.elterix.android.api.dto.RefundOrderRequestV1
import com.elterix.android.api.dto.RefundsItemRequest
import com.elterix.android.api.dto.RemoveOrderItemRequest
import com.elterix.android.api.dto.RemoveOverrideRequest
import com.elterix.android.api.dto.RemovePaymentRequest
import com.elterix.android.api.dto.RemoveSpecialRequest
import com.elterix.android.api.dto.RemoveTipRequest
import com.elterix.android.api.dto.ResendWaiverRequest
import com.elterix.android.api.dto.SendOrderReceiptEmailRequestV1
import com.elterix.android.api.dto.SendOrderReceiptEmailRequestV2
import com.elterix.android.api.dto.SeriesMethod
import com.elterix.android.api.dto.SeriesPaymentItem
import com.elterix.android.api.dto.SeriesPaymentRequest
import com.elterix.android.api.dto.SeriesPaymentRequestV1
import com.elterix.android.api.dto.TipDistributionRequest
import com.elterix.android.api.dto.TipOverrideIntendedPayment
import com.elterix.android.api.dto.TipRequest
import com.elterix.android.api.dto.TreatmentAddons
import com.elterix.android.api.dto.UpdateOrderItemRequest
import com.elterix.android.api.dto.VoidOrderRequestV1
import com.elterix.android.api.retrofit.services.BookerAuthApi
import com.elterix.android.api.retrofit.services.BookerBPSApi
import com.elterix.android.api.retrofit.services.BookerCRMApi
import com.elterix.android.api.retrofit.services.BookerV4InternalApi
import com.elterix.android.api.retrofit.services.BookerV4MerchantApi
import com.elterix.android.api.retrofit.services.BookerV5Api
import com.elterix.android.api.retrofit.services.MindBodyApi
import com.elterix.android.bookerobject.Appointment
import com.elterix.android.bookerobject.AppointmentDetails
import com.elterix.android.bookerobject.AppointmentTreatment
import com.elterix.android.bookerobject.CancellationPolicy
import com.elterix.android.bookerobject.CashRegister
import com.elterix.android.bookerobject.FeatureSettings
import com.elterix.android.api.Responses.LoginResult
import com.elterix.android.api.Responses.GetLocationSettingsResult
import com.elterix.android.api.Responses.HardwareSettingsResult
import com.elterix.android.api.Responses.GetLocationPaymentSettingsResult
import com.elterix.android.api.Responses.ReceiptResult
import com.elterix.android.api.Responses.GetLocationGeneralSettingsResult
import com.elterix.android.api.Responses.MobileCarrierResult
import com.elterix.android.api.Responses.FindProductsResult
import com.elterix.android.api.Responses.LocationScheduleResult
import com.elterix.android.api.dto.ProductDetailsRequestV1
import com.elterix.android.bookerobject.PriceOverrideReason
import com.elterix.android.bookerobject.GiftCertificateTemplate
import com.elterix.android.bookerobject.GroupAppointment
import com.elterix.android.bookerobject.CreditCard
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.Customer
import com.elterix.android.bookerobject.CustomerCreditCard
import com.elterix.android.bookerobject.GeneralSettings
import com.elterix.android.bookerobject.Location
import com.elterix.android.bookerobject.Note
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.PaymentSettings
import com.elterix.android.bookerobject.Photo
import com.elterix.android.bookerobject.Series
import com.elterix.android.bookerobject.Service
import com.elterix.android.bookerobject.Special
import com.elterix.android.bookerobject.TipDistribution
import com.elterix.android.bookerobject.User
import com.elterix.android.bookerobject.login.AccessTokenResult
import com.elterix.android.bookerobject.memberships.Membership
import com.elterix.android.bookerobject.v5Api.Location.LocationGeneralInfo
import com.elterix.android.bookerobject.v5Api.Location.LocationSettingsV5
import com.elterix.android.bookerobject.v5Api.timeClock.TimeClockEntries
import com.elterix.android.bookerobject.v5Api.timeClock.TimeClockEntry
import com.elterix.android.bookerobject.v5Api.waiverForms.WaiverFormsResult
import com.elterix.android.mindbody.waivers.Waiver
import com.galrelor.cardpresent.interfaces.PaymentIntent
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import java.net.URLEncoder
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.joda.time.DateTime

/**
 * Keeps only the calendar day of this DateTime, formatted in its own time zone, and appends a
 * fixed end-of-day time with a Z suffix, so a value at any hour of that day gives the same
 * yyyy-MM-ddT23:59:59Z string; the range calls use it as the upper bound of a date range.
 */
fun DateTime.toEndStringDate(): String {
    return toString("yyyy-MM-dd") + "T23:59:59Z"
}

/**
 * Counterpart of toEndStringDate: the same day string with a fixed midnight time, so a start value
 * at any hour is widened back to the beginning of its day.
 */
fun DateTime.toStartStringDate(): String {
    return toString("yyyy-MM-dd") + "T00:00:00Z"
}

@Instrumented
open class BookerApiRepository(
    private val authApi: BookerAuthApi,
    private val bookerV4Api: BookerV4MerchantApi,
    private val bookerV4InternalApi: BookerV4InternalApi,
    private val mbApi: MindBodyApi,
    private val bookerV5Api: BookerV5Api,
    internal val bookerBPSApi: BookerBPSApi,
    internal val bookerCRMApi: BookerCRMApi
): BookerRepository {
    private var scope: CoroutineScope = CoroutineScope(Dispatchers.IO)

    /**
     * The tokens, keys and register are read again on every access, so a request uses the values
     * current at that moment. The tokens live in one place, the session's data block
     * (BookerVolleyClient.getAccessToken/getRefreshToken); the keys come from the environment.
     */
    private val accessToken: String
        get() = BookerVolleyClient.getAccessToken()

    /**
     * Client id sent with login, logout and refreshToken, read from the environment settings on
     * each access.
     */
    private val apiKey: String
        get() = BookerVolleyClient.getEnvironmentSettings()?.apiKey ?: ""

    /**
     * Client secret paired with apiKey in the same three auth calls.
     */
    private val apiSec: String
        get() = BookerVolleyClient.getEnvironmentSettings()?.apiSecret ?: ""

    /**
     * Sent as the apimKey of every authApi call: login, logout, refreshToken and updateContext.
     */
    private val merchantApimKey: String
        get() = BookerVolleyClient.getEnvironmentSettings()?.merchantApimKey ?: ""

    /**
     * The apimKey header for the V5, BPS and CRM calls and for mbApi's neighbours; it is paired
     * with bearerToken on each of them.
     */
    internal val internalApimKey: String
        get() = BookerVolleyClient.getEnvironmentSettings()?.internalApimKey ?: ""

    /**
     * The Authorization header value for the V5, BPS and CRM calls.
     */
    internal val bearerToken: String
        get() = "Bearer $accessToken"

    /**
     * The current location's id as a String, sent as spaID when a card is stored on a customer and
     * as spaUUID in the card authorization requests.
     */
    private val spaID: String
        get() = Location.getCurrentLocation().getiD()

    /**
     * Both the data block and its paymentSettings are asserted non-null, so any call that reads
     * this throws a NullPointerException before its request is sent if payment settings are not
     * loaded; it is read for the tips-enabled switch and the processor merchant id.
     */
    private val paymentSettings: PaymentSettings
        get() = FragmentNavigator.getDataBlock()!!.paymentSettings!!

    /**
     * Null when there is no current cash register; that null is passed on in the V2 requests.
     */
    private val cashRegisterID: Long?
        get() = CashRegister.getCurrentRegister()?.id

    /**
     * Overload taking the photo fields separately; forwards them unchanged to the matching private
     * implementation.
     */
    override suspend fun updateCustomerImage(
        customer: Customer,
        photoId: Long,
        title: String,
        notes: String,
        isProfilePic: Boolean
    ): ImageUpdateResult {
        return updateCustomerImageImpl(customer, photoId, title, notes, isProfilePic)
    }

    /**
     * Overload taking a Photo object; forwards to the Photo-based implementation.
     */
    override suspend fun updateCustomerImage(
        customer: Customer,
        photo: Photo
    ): ImageUpdateResult {
        return updateCustomerImageImpl(customer, photo)
    }

    /**
     * Bridges the callback-based BookerApi.updateCustomerImage into a suspend call: the coroutine
     * suspends until the callback runs, and exactly one of handleResponse or handleFailure must be
     * invoked, because resuming a suspendCoroutine continuation a second time throws
     * IllegalStateException.
     */
    private suspend fun updateCustomerImageImpl(
        customer: Customer,
        photo: Photo
    ): ImageUpdateResult = suspendCoroutine { continuation ->
        BookerApi.updateCustomerImage(this, customer, photo, object: ApiResultCallback<ImageUpdateResult>() {
            override fun handleResponse(result: ImageUpdateResult?) {
                // Expects a non-null result from BookerApi; the unwrapped value becomes this
                // suspend function's return.
                continuation.resume(result!!)
            }

            override fun handleFailure(error: VolleyError?) {
                // Resumes with a Throwable whose message comes from getErrorMessage and whose
                // cause is the VolleyError, so the caller sees it as a thrown exception.
                resumeWithVolleyError(error, continuation)
            }
        })
    }


    /**
     * Same bridge as the Photo overload, but passes the photo id, title, notes and profile-picture
     * flag to BookerApi individually.
     */
    private suspend fun updateCustomerImageImpl(
        customer: Customer,
        photoId: Long,
        title: String,
        notes: String,
        isProfilePic: Boolean
    ): ImageUpdateResult = suspendCoroutine { continuation ->
        BookerApi.updateCustomerImage(this, customer, photoId, title, notes, isProfilePic, object : ApiResultCallback<ImageUpdateResult>() {
            override fun handleResponse(result: ImageUpdateResult?) {
                // As in the Photo overload, a non-null result is expected.
                continuation.resume(result!!)
            }

            override fun handleFailure(error: VolleyError?) {
                resumeWithVolleyError(error, continuation)
            }
        })
    }


    /**
     * Charges a customer's stored card against an appointment: the appointment id goes both in the
     * path and in the body, a null amount is sent as null, and the optional CVV travels as
     * securityCode.
     */
    private suspend fun addAppointmentPaymentImpl(
        appointmentId: Long,
        creditCard: CustomerCreditCard,
        amount: Double?,
        cvv: String?
    ) = bookerV4Api.addAppointmentPayment(
        appointmentId,
        AppointmentPaymentRequest(
            token = accessToken,
            id = appointmentId,
            amount = amount,
            customerCreditCardId = creditCard.creditCardID,
            securityCode = cvv
        )
    )

    /**
     * Add a credit account payment to an order
     *
     * @param amount amount to add as credit account payment
     * @param orderID order to add the payment to
     * @return the order result
     */

    private suspend fun addCreditAccountPaymentImpl(amount: Double, orderID: Long) =
        bookerV4InternalApi.addCreditAccountPayment(
            orderID = orderID,
            addCreditAccountPayment = AddPaymentRequest(
                amount = amount,
                access_token = accessToken,
                orderId = orderID
            )
        )


    /**
     * Manual-entry card payment for the V1 point of sale. The Currency amount is split into a
     * Double and its currency code. The expiration date is sent in the /Date(epoch millis)/ form,
     * so millis 1700000000000 become "/Date(1700000000000)/". The optional Base64 signature image
     * rides along, and card number and name are passed as they are, possibly null.
     */
    private suspend fun addCreditCardPaymentToOrderV1Impl(
        orderID: Long,
        amount: Currency,
        creditCard: CreditCard,
        signatureData: String?
    ): AddPaymentToOrderResult {
        // orderID appears both as the path argument and inside the request body.
        return bookerV4Api.addCreditCardPaymentToOrderV1(
            orderID = orderID,
            addManualCCPaymentRequestV1 = AddManualCCPaymentRequestV1(
                access_token = accessToken,
                orderId = orderID,
                paymentItem = CreditCardPaymentItem(
                    method = CreditCardMethod(1L),
                    creditCard = CreditCardRequestV1(
                        creditCardType = CreditCardTypeV1(creditCard.typeID),
                        number = creditCard.number,
                        nameOnCard = creditCard.nameOnCard,
                        expirationDate = "/Date(${creditCard.expirationDate.millis})/"
                    ),
                    amount = CreditCardAmountV1(
                        amount = amount.amount.toDouble(),
                        currencyCode = amount.currencyCode
                    ),
                    signatureFileBase64Image = signatureData
                )
            )
        )
    }


    /**
     * Manual-entry card payment for the V2 point of sale, returning the whole OrderResult. The tip
     * becomes null when tips are disabled in payment settings. The current cash register id,
     * possibly null, is attached, and saveOnFile asks for the card to be stored on the customer's
     * profile.
     */
    private suspend fun addCreditCardPaymentToOrderV2Impl(
        orderID: Long,
        amount: Double,
        tip: Double?,
        creditCard: CreditCard,
        saveOnFile: Boolean
    ): OrderResult {
        // number and nameOnCard are asserted non-null, so a card missing either throws a
        // NullPointerException before any request is sent.
        return bookerV4Api.addCreditCardPaymentToOrderV2(
            orderID = orderID,
            addV2ManualCCPaymentRequest = AddV2ManualCCPaymentRequest(
                amount = amount,
                access_token = accessToken,
                orderId = orderID,
                cashRegisterID = cashRegisterID,
                tipAmount = if (paymentSettings.isTipsEnabled) tip else null,
                creditCard = CreditCardRequest(
                    creditCardType = CreditCardType(creditCard.typeID, creditCard.typeName),
                    securityCode = creditCard.securityCode,
                    number = creditCard.number!!,
                    billingZip = creditCard.billingZip,
                    expirationDate = "/Date(${creditCard.expirationDate.millis})/",
                    nameOnCard = creditCard.nameOnCard!!
                ),
                storeToCustomerProfile = saveOnFile
            )
        )
    }


    /**
     * Swipe payment for the V1 point of sale: the raw reader data string is wrapped as the card,
     * and the amount and currency code come from the Currency value the same way as in the manual
     * V1 call.
     */
    private suspend fun addCreditCardSwipePaymentToOrderV1Impl(
        orderID: Long,
        amount: Currency,
        swipeData: String,
        signatureData: String?
    ): AddPaymentToOrderResult {
        return bookerV4Api.addCreditCardSwipePaymentToOrderV1(
            orderID = orderID,
            addCCSwipePaymentRequest = AddCCSwipePaymentRequestV1(
                access_token = accessToken,
                orderId = orderID,
                paymentItem = CreditCardPaymentItemV1(
                    method = CreditCardMethod(1L),
                    creditCard = CreditCardSwipeRequestV1(swipeData),
                    amount = CreditCardAmountV1(
                        amount = amount.amount.toDouble(),
                        currencyCode = amount.currencyCode
                    ),
                    signatureFileBase64Image = signatureData
                )
            )
        )
    }


    /**
     * Swipe payment for the V2 point of sale; although tip is non-nullable here, it is still
     * replaced by null when tips are disabled, so a tip of 2.0 with tips off is sent as null.
     */
    private suspend fun addCreditCardSwipePaymentToOrderV2Impl(
        orderID: Long,
        amount: Double,
        tip: Double,
        swipeData: String,
        saveOnFile: Boolean
    ): OrderResult {
        return bookerV4Api.addCreditCardSwipePaymentToOrderV2(
            orderID = orderID,
            addCCSwipePaymentRequest = AddCCSwipePaymentRequestV2(
                amount = amount,
                access_token = accessToken,
                orderId = orderID,
                cashRegisterID = cashRegisterID,
                tipAmount = if (paymentSettings.isTipsEnabled) tip else null,
                cardReaderData = swipeData,
                storeToCustomerProfile = saveOnFile
            )
        )
    }


    /**
     * Stores a card on a customer through the V1 endpoint, scoped by the current location's spaID.
     * Both swipe data and typed card fields are sent. creditCard is asserted non-null, so a call
     * with swipe data but a null card throws before the request.
     */
    private suspend fun addCreditCardToCustomerV1Impl(
        customerID: Long,
        creditCard: CreditCard?,
        swipeData: String?
    ): AddCreditCardToCustomerResponseV1 {
        return bookerV4Api.addCreditCardToCustomerV1(
            AddCCToCustomerRequestV1(
                access_token = accessToken,
                spaID = spaID,
                customerID = customerID,
                cardReaderData = swipeData,
                creditCard = CreditCardRequest(
                    creditCardType = CreditCardType(creditCard!!.typeID, creditCard.typeName),
                    securityCode = creditCard.securityCode,
                    number = creditCard.number!!,
                    billingZip = creditCard.billingZip,
                    expirationDate = "/Date(${creditCard.expirationDate.millis})/",
                    nameOnCard = creditCard.nameOnCard!!
                )
            )
        )
    }


    /**
     * Stores a card on a customer through the V2 endpoint, optionally tied to an order, with the
     * same card-field rules as the V1 call.
     */
    private suspend fun addCreditCardToCustomerV2Impl(
        customerID: Long,
        orderID: Long?,
        creditCard: CreditCard?,
        swipeData: String?
    ): AddCreditCardToCustomerResponseV2 {
        // Only a positive order id is sent with the request
        val order = if (orderID != null && orderID > 0L) orderID else null
        // With the filter above, an orderID of 0 or -1 is sent as null in the body while 42 is
        // sent as 42.
        return bookerV4Api.addCreditCardToCustomerV2(
            orderID = customerID,
            addCCToCustomerRequest = AddCCToCustomerRequestV2(
                access_token = accessToken,
                orderId = order,
                customerID = customerID,
                cardReaderData = swipeData,
                creditCard = CreditCardRequest(
                    creditCardType = CreditCardType(creditCard!!.typeID, creditCard.typeName),
                    securityCode = creditCard.securityCode,
                    number = creditCard.number!!,
                    billingZip = creditCard.billingZip,
                    expirationDate = "/Date(${creditCard.expirationDate.millis})/",
                    nameOnCard = creditCard.nameOnCard!!
                )
            )
        )
    }

    /**
     * This refers to an existing customer by id only, so every contact field is null.
     */

    private suspend fun addCustomerByIdToOrderImpl(orderID: Long, customerID: Long): OrderResult {
        // Returns the OrderResult as received, whereas addCustomerToOrderImpl unwraps the Order
        // from the same endpoint.
        return bookerV4Api.addCustomerToOrder(
            orderID = orderID,
            addCustomerRequest = AddCustomerRequest(
                access_token = accessToken,
                orderId = orderID,
                excludeSpecial = false,
                customer = OrderCustomer(
                    customerId = customerID,
                    email = null,
                    firstName = null,
                    lastName = null,
                    homePhone = null,
                    mobilePhone = null
                )
            )
        )
    }


    /**
     * Attaches a customer who has no id yet, identified only by name, email and phone; the single
     * phone value fills both homePhone and mobilePhone, and a null phone leaves both null.
     */
    private suspend fun addCustomerToOrderImpl(
        orderID: Long,
        firstName: String,
        lastName: String,
        email: String,
        phone: String?
    ): Order {
        return bookerV4Api.addCustomerToOrder(
            orderID = orderID,
            addCustomerRequest = AddCustomerRequest(
                access_token = accessToken,
                orderId = orderID,
                excludeSpecial = false,
                customer = OrderCustomer(
                    customerId = null,
                    email = email,
                    firstName = firstName,
                    lastName = lastName,
                    homePhone = phone,
                    mobilePhone = phone
                )
            )
        ).order
    }


    /**
     * Sends the caller's per-employee tip list unchanged and returns the updated Order from the
     * response.
     */
    private suspend fun addEmployeeTipToOrderImpl(orderID: Long, employeeTips: List<EmployeeTipRequest>): Order {
        return bookerV4Api.addEmployeeTipToOrder(
            orderID = orderID,
            addTipRequest = AddEmployeeTipRequest(
                accessToken = accessToken,
                orderId = orderID,
                employeeTips = employeeTips
            )
        ).order
    }

    /**
     * A null amount is sent unchanged.
     */

    private suspend fun addGiftCardToOrderImpl(orderID: Long, cardNumber: String, amount: Double?): Order =
        bookerV4Api.addGiftCardToOrder(
            orderID = orderID,
            addGiftCardRequest = AddGiftCardRequest(
                access_token = accessToken,
                orderId = orderID,
                cardNumber = cardNumber,
                cardAmount = amount,
                isGiftCertificate = false,
                excludeSpecial = false,
                redeemFor = RedeemFor(1, null)
            )
        ).order

    /**
     * Adds a sellable gift certificate to the order. The request is built positionally, so the
     * argument order below must match AddGiftCertificateRequest's constructor, and the two literal
     * flags are passed as they are.
     */
    override suspend fun addGiftCertToOrder(
        orderId: Long,
        amount: Double,
        from: String,
        to: String,
        templateId: Long,
        message: String
    ): Order {
        // Gift certificates added here are always redeemable for cash
        val redeemFor = RedeemFor(1, "Cash")
        val request = AddGiftCertificateRequest(
            accessToken,
            orderId,
            amount,
            from,
            to,
            message,
            true,
            templateId,
            false,
            redeemFor
        )
        // The order id goes in the path and in the request; only the Order is returned.
        val result = bookerV4Api.addGiftCertToOrder(orderId, request)
        return result.order
    }

    /**
     * Puts a tip on one payment item of the order, chosen by paymentItemID, and returns the
     * updated Order; the literal true is passed positionally to AddLineItemTipRequest.
     */
    override suspend fun addLineItemTipToOrder(
        orderId: Long,
        paymentItemID: Long,
        tip: Double
    ): Order {
        val request = AddLineItemTipRequest(
            accessToken,
            orderId,
            paymentItemID,
            tip,
            true
        )
        val result = bookerV4Api.addLineItemTipToOrder(orderId, request)
        return result.order
    }

    /**
     * V1 membership payment: the item pairs the membership payment method id with the customer's
     * membership and the order item it pays for.
     */
    override suspend fun addMembershipPaymentToOrder(
        orderId: Long,
        membershipId: Long,
        orderItemID: Long
    ): Order {
        val item = MembershipPaymentItem(
            MembershipMethod(Order.MEMBERSHIP_METHOD_ID),
            CustomerMembershipPayment(membershipId),
            orderItemID
        )
        val request = MembershipPaymentRequestV1(
            accessToken,
            orderId,
            true,
            item
        )
        val result = bookerV4Api.addMembershipPaymentToOrder(orderId, request)
        return result.order
    }

    /**
     * Adds a membership sale. Level id, membership id and default initiation fee come from the
     * Membership, and the location id comes from the current location. orderId is used only in the
     * path.
     */
    override suspend fun addMembershipToOrder(
        orderId: Long,
        membership: Membership
    ): OrderResult {
        // True only for a non-null, non-empty benefits list; a null list gives false rather than
        // throwing.
        val hasBenefits = membership.benefits != null && membership.benefits.size > 0
        val request = MembershipAddRequest(
            accessToken,
            membership.membershipLevel.getiD(),
            Location.getCurrentLocation().getiD(),
            membership.defaultInitiationFee,
            membership.getiD(),
            hasBenefits
        )
        return bookerV4Api.addMembershipToOrder(orderId, request)
    }

    /**
     * Adds several product variants in one call to the internal API; orderId goes only in the
     * request body, not the path, and the caller's list is sent as is.
     */
    override suspend fun addMultipleProductToOrder(
        orderId: Long,
        products: ArrayList<ProductsVariantsRequest>
    ): OrderResult? {
        val request = AddMultipleProductsRequest(
            products,
            accessToken,
            orderId
        )
        return bookerV4InternalApi.addMultipleProducts(request)
    }

    /**
     * Records a card payment by card type only, with no card number or reader data, on the V2
     * order endpoint. total.amount is asserted non-null. The tip becomes null when tips are
     * disabled, and the card type id is widened to Long.
     */
    override suspend fun addNonIntCreditCardPayment(
        orderId: Long,
        total: Currency,
        tip: Currency,
        cardType: PaymentSettings.CreditCardType
    ): OrderResult {
        val request = AddNonIntCCPaymentRequest(
            total.amount!!,
            accessToken,
            orderId,
            if (paymentSettings.isTipsEnabled) tip.amount else null,
            cashRegisterID,
            CCNonIntType(
                CreditCardType(
                    cardType.id.toLong(),
                    cardType.name
                )
            )
        )
        return bookerV4Api.addNonIntCreditCardPaymentToOrderV2(orderId, request)
    }

    /**
     * Only the request body carries the order id here, as in addSeriesToOrder and
     * addServiceToOrder; the product id and a fixed 1.0 follow positionally.
     */
    override suspend fun addProductToOrder(
        id: Long,
        product: Long
    ): Order {
        val request = AddProductRequest(
            accessToken,
            id,
            product,
            1.0
        )
        val result = bookerV4Api.addProductToOrder(request)
        return result.order
    }

    /**
     * Adds a series sale by id; the order id travels only in the body and only the Order is
     * returned.
     */
    override suspend fun addSeriesToOrder(
        orderId: Long,
        seriesId: Long
    ): Order {
        val request = AddSeriesRequest(
            accessToken,
            orderId,
            seriesId
        )
        val result = bookerV4Api.addSeriesToOrder(request)
        return result.order
    }

    /**
     * Adds a service by id with a fixed 1.0 and false passed positionally; the order id travels
     * only in the body.
     */
    override suspend fun addServiceToOrder(
        orderID: Long,
        serviceId: Long
    ): Order {
        val request = AddServiceRequest(
            accessToken,
            orderID,
            serviceId,
            1.0,
            false
        )
        val result = bookerV4Api.addServiceToOrder(request)
        return result.order
    }

    /**
     * Adds specials by id. The list is copied into a LongArray, so specials with ids 5 and 9 give
     * [5, 9]. An empty list sends null instead of an empty array.
     */
    override suspend fun addSpecialsToOrder(
        orderId: Long,
        specials: ArrayList<Special>
    ): Order {
        val specialsIds = if (specials.size > 0) {
            LongArray(specials.size) { i ->
                specials[i].id.toLong()
            }
        } else null
        val request = AddSpecialRequest(
            accessToken,
            orderId,
            specialsIds
        )
        val result = bookerV4Api.addSpecialToOrder(orderId, request)
        return result.order
    }

    /**
     * Adds a tip to an order that is already closed. tipType and whichever payment details the
     * caller supplies decide how the tip is paid, and the internal API's OrderResult is returned.
     */
    override suspend fun addTipToClosedOrder(
        orderID: Long,
        tipDistributionList: ArrayList<MutableLiveData<TipDistribution>>,
        tipType: Int,
        customPaymentMethodID: Int?,
        giftCertificateCode: String?,
        creditCard: CreditCard?,
        customerCreditCardId: Long?,
        creditCardType: PaymentSettings.CreditCardType?,
        trackData: String?,
        securityCode: String?
    ): OrderResult? {
        val tipDistributions = ArrayList<ClosedOrderTipDistribution>()
        // Each LiveData must hold a value with a non-null employeeTipAmount, or the !! throws
        // before any request; a null employeeID is carried over as null.
        tipDistributionList.forEach { tipDistribution ->
            tipDistributions.add(
                ClosedOrderTipDistribution(
                    if (tipDistribution.value!!.employeeID != null) tipDistribution.value!!.employeeID else null,
                    tipDistribution.value!!.employeeTipAmount!!
                )
            )
        }

        // The card block is chosen in priority order: a known card type wins, then a typed card,
        // otherwise no card block is sent.
        var ccForClosedOrderTip: CreditCardForClosedOrderTip? = null

        // With a card type given, only its name and id are sent, so no card number or expiry goes
        // with the request even if creditCard is also non-null.
        if (creditCardType != null) {
            ccForClosedOrderTip =
                CreditCardForClosedOrderTip(
                    CardTypeClosedOrderTip(
                        creditCardType.name,
                        creditCardType.id
                    )
                )
        } else {
            // A typed card sends its type, billing zip, number, security code, name and expiry in
            // /Date(epoch millis)/ form, with the type id narrowed to Int.
            creditCard?.let {
                ccForClosedOrderTip =
                    CreditCardForClosedOrderTip(
                        CardTypeClosedOrderTip(
                            it.typeName,
                            it.typeID.toInt()
                        ),
                        billingZip = it.billingZip,
                        number = it.number,
                        securityCode = it.securityCode,
                        nameOnCard = it.nameOnCard,
                        expirationDate = "/Date(${it.expirationDate.millis})/"
                    )
            } ?: run {
                ccForClosedOrderTip = null
            }
        }

        // Custom payment method id, gift certificate code, stored card id, track data and security
        // code are all passed through as given, null when the caller has none.
        val type = ClosedOrderTipRequest(
            access_token = accessToken,
            orderId = orderID,
            tipType = tipType,
            trackData = trackData,
            customPaymentMethodID = customPaymentMethodID,
            giftCertificateCode = giftCertificateCode,
            customerCreditCardId = customerCreditCardId,
            creditCard = ccForClosedOrderTip,
            tipDistribution = tipDistributions,
            securityCode = securityCode
        )
        return bookerV4InternalApi.addTipToClosedOrder(orderID, type)
    }

    /**
     * Tip for a single employee on an open order; the positional false goes to AddTipRequest
     * unchanged and only the Order is returned.
     */
    override suspend fun addTipToOrder(
        orderID: Long,
        employeeID: Long,
        tipAmount: Double
    ): Order {
        val tipRequest = TipRequest(tipAmount, employeeID)
        val request = AddTipRequest(
            accessToken,
            orderID,
            false,
            tipRequest
        )
        val result = bookerV4Api.addTipToOrder(orderID, request)
        return result.order
    }


    ////////////////////////////////
    /// API V POS Payment Methods //
    ///////////////////////////////

    /**
     * Adds payment to order.
     */

    override suspend fun addV1SeriesPaymentToOrder(orderId: Long, paymentItemId: Long, seriesNo: String?, orderItemID: Long?): Order? {
        // The V1 series request has no amount. The charge is identified by the series number and
        // the series ID, for the given order item.
        val request = SeriesPaymentRequestV1(
            accessToken,
            orderId,
            true,
            SeriesPaymentItem(
                method = SeriesMethod(Order.SERIES_METHOD_ID),
                customerSeries = CustomerSeriesPayment(seriesNo, paymentItemId),
                forOrderItemID = orderItemID
            )
        )

        // The order id goes in the path and in the body; only the Order of the response is
        // returned.
        val result = bookerV4Api.addSeriesPaymentToOrder(orderId, request)
        return result.order
    }

    /**
     * Adds a cash payment to order.
     */

    override suspend fun addV1CashPaymentToOrder(orderID: Long, amount: Double): AddPaymentToOrderResult {
        // Wraps the raw amount in Currency, which supplies both the amountDouble and the currency
        // code the V1 request needs.
        val currency = Currency(amount)
        // Reads the token straight from BookerVolleyClient, the same value the accessToken
        // property returns. Cash uses the same request type as checks, with null in the check
        // slot.
        val request = CashCheckPaymentRequestV1(
            BookerVolleyClient.getAccessToken(),
            orderID,
            true,
            CashCheckPaymentItem(
                Amount(currency.amountDouble, currency.getCurrencyCode()),
                Method(Order.CASH_METHOD_ID),
                null
            )
        )

        return bookerV4Api.addV1CashCheckPaymentToOrder(orderID, request)
    }

    /**
     * Adds payment to order.
     */

    override suspend fun addV1CheckPaymentToOrder(orderID: Long, amount: Currency, checkNumber: String): AddPaymentToOrderResult {
        // Same request shape as cash, but with the check method id and the check number filled in.
        val request = CashCheckPaymentRequestV1(
            BookerVolleyClient.getAccessToken(),
            orderID,
            true,
            CashCheckPaymentItem(
                Amount(amount.amountDouble, amount.getCurrencyCode()),
                Method(Order.CHECK_METHOD_ID),
                Check(checkNumber)
            )
        )

        return bookerV4Api.addV1CashCheckPaymentToOrder(orderID, request)
    }

    /**
     * Adds payment to order.
     */

    override suspend fun addV1GiftCardPaymentToOrder(orderID: Long, amount: Currency, cardNumber: String): AddPaymentToOrderResult {
        // Gift card payment for the V1 point of sale: method and card type are sent as fixed id
        // and label pairs, together with the card number and the Currency amount.
        val request = GiftCertificatePaymentRequestV1(
                accessToken,
                orderID,
                true,
                GiftCertificatePaymentItem(
                        GiftCertificateAmount(amount.amountDouble, amount.currencyCode),
                        GiftCertificateMethod(Order.GIFT_CERTIFICATE_METHOD_ID, "Gift Certificate"),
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
        // Marketing payment for V1, tying the payment to the chosen marketingId under the
        // marketing method id.
        val request = MarketingPaymentRequestV1(
            accessToken,
            orderID,
            true,
            MarketingPaymentItem(
                MarketingAmount(currency.amountDouble, currency.getCurrencyCode()),
                MarketingMethod(Order.MARKETING_METHOD_ID),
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

        // The local copy shadows the property, so the token is read once for this request.
        val accessToken = accessToken
       // The cash register id is sent only on V2 point-of-sale locations; otherwise it is null
       // even when a register is open.
       val cashRegisterId = if (FeatureSettings.getLocationFeatureSettings().isV2Pos)
           cashRegisterID
       else
           null

        // tipAmount is sent as a flat tip override; a null tipAmount leaves the override's amount
        // null.
        val tipOverrideIntendedPayment = TipOverrideIntendedPayment(flatAmount = tipAmount)

        val data = IntendedPaymentRequest(
            access_token = accessToken,
            tipOverride = tipOverrideIntendedPayment,
            cashRegisterId = cashRegisterId
        )

        return bookerV4Api.applyIntendedPayments(orderID, data)
    }

    /**
     * Pays with a stored customer card; the tip is only sent when tips are enabled.
     */

    override suspend fun addV2CustomerCreditCardPaymentToOrder(orderId: Long, total: Double, tip: Double?, cardId: Long, securityCode: String?): OrderResult {
        val token = accessToken
        val safeTip = if (paymentSettings.isTipsEnabled) tip else null
        // Null when no register is current, and sent as is.
        val cashRegisterId = cashRegisterID
        return bookerV4Api.addV2CustomerCreditCardPaymentToOrder(
            orderId,
            AddV2CCPaymentRequest(
                amount = total,
                access_token = token,
                orderId = orderId,
                customerCreditCardId = cardId,
                tipAmount = safeTip,
                cashRegisterID = cashRegisterId,
                securityCode = securityCode
            )
        )
    }

    /**
     * V2 cash payment, with no tip field; the internal API's result is returned as is and may be
     * null.
     */
    override suspend fun addV2CashPaymentToOrder(orderId: Long, amount: Double): OrderResult? {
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

        // Only a positive tip is sent: a null tipAmount or a tip of 0.00 leaves tip null, while
        // 2.50 is sent as 2.5.
        var tip: Double? = null
        if (tipAmount != null &&  tipAmount.amount.toDouble() > 0.0) {
            tip = tipAmount.amountDouble.toDouble()
        }

        // amount is asserted non-null, so a missing check amount throws before the request.
        val checkAmount = amount!!.amount.toDouble()

        val cashRegisterId = cashRegisterID
        val data = CheckPaymentRequest(token, orderId, checkAmount, tip, checkNumber, cashRegisterId)
        val result = bookerV4InternalApi.addV2CheckPaymentToOrder(orderId, data)
        // The internal API result is asserted non-null before its Order is taken.
        return result!!.order
    }

    /**
     * V2 gift certificate payment by certificate number, with the current register id.
     */
    override suspend fun addV2GiftCertificatePayment(orderId: Long, gcNumber: String, amount: Double?, tip: Double?): Order {
        val token = accessToken
        val cashRegisterId = cashRegisterID
        var safeTip: Double? = null
        // Same positive-only rule as for checks: a tip of 0.0 or null becomes null, while 3.0
        // stays 3.0.
        if (tip != null && tip > 0) {
            safeTip = tip
        }
        // amount is asserted non-null; a null amount throws before the request.
        val paymentAmount = amount!!

        val data = GiftCertificatePaymentRequest(token, orderId, gcNumber, paymentAmount, safeTip, cashRegisterId)
        val result = bookerV4InternalApi.addV2GiftCertificatePayment(orderId, data)
        return result!!.order
    }

    /**
     * Adds a marketing payment to the order; the tip is included in the payment amount.
     */

    override suspend fun addV2MarketingPaymentToOrder(orderID: Long, amount: Double, tipAmount: Double, marketingId: Int): Order {
        val token = accessToken
        val cashRegisterId = cashRegisterID // This can also be null

        // For example, amount 20.0 and tipAmount 3.0 send amount 23.0 with tipAmount 3.0;
        // marketingId is sent as the custom payment method id.
        val data = CustomPaymentRequest(
            accessToken = token,
            orderId = orderID,
            customPaymentMethodId = marketingId,
            amount = amount + tipAmount,
            tipAmount = tipAmount,
            cashRegisterId = cashRegisterId
        )

        // The result is asserted non-null before its Order is returned.
        val result = bookerV4InternalApi.addCustomPaymentToOrderV2(orderID, data)
        return result!!.order
    }

    // -----------------------------------------------------------------

    override suspend fun addV2MembershipPaymentToOrder(orderId: Long, customerMembershipID: Long, orderItemId: Long?): Order? {
        // V2 membership payment by the customer's membership id, optionally for one order item,
        // with the current register id.
        val data = MembershipPaymentRequest(
            accessToken = accessToken,
            orderId = orderId,
            orderItemId = orderItemId,
            customerMembershipId = customerMembershipID,
            cashRegisterId = cashRegisterID
        )

        val result = bookerV4InternalApi.addMembershipPaymentToOrderV2(orderId, data)
        return result!!.order
    }

    // -----------------------------------------------------------------

    override suspend fun addV2SeriesPaymentToOrder(orderId: Long, seriesId: String, orderItemId: Long?): Order? {
        // V2 series payment; the customer series id is a String here, unlike the Long payment item
        // id of the V1 call.
        val data = SeriesPaymentRequest(
            accessToken = accessToken,
            orderId = orderId,
            orderItemId = orderItemId,
            customerSeriesId = seriesId,
            cashRegisterId = cashRegisterID
        )

        val result = bookerV4InternalApi.addSeriesPaymentToOrderV2(orderId, data)
        return result!!.order
    }

    // -----------------------------------------------------------------

    override suspend fun cancelAppointment(id: Long, reason: CancellationPolicy.Item?, waiveFee: Boolean): CancelAppointmentResult {
        // Bridged through wrappedCallBack, so a failure resumes with the Throwable built by
        // getCause; the policy item and waiveFee are passed as given.
        return suspendCoroutine {
            BookerApi.cancelAppointment(null, id, reason, waiveFee, wrappedCallBack(it))
        }
    }

    // -----------------------------------------------------------------

    override suspend fun clockIn(employeeId: Long): TimeClockEntry? {
        // V5 call with the internal key and bearer token; the response may be null.
        return bookerV5Api.clockIn(internalApimKey, bearerToken, employeeId)
    }

    override suspend fun clockOut(employeeId: Long): TimeClockEntry? {
       // Same headers and nullable result as clockIn.
       return bookerV5Api.clockOut(internalApimKey, bearerToken, employeeId)
    }


    // region Appointments

    override suspend fun findAllAppointments(start: DateTime, end: DateTime): AppointmentsResult =
        bookerBPSApi
            .findLocationAppointments(
                apimKey = internalApimKey,
                token = bearerToken,
                locationId = Location.getCurrentLocation().getiD(),
                fromDate = start.toStartStringDate(),
                toDate = end.toEndStringDate(),
            )!!
            .toBookerModel()

    /**
     * Callback path: the dates go to BookerApi as DateTime values, unlike the BPS calls, which
     * format them into day-bounded strings.
     */
    override suspend fun findAppointments(startDate: DateTime, endDate: DateTime): AppointmentsResult = suspendCoroutine { cont ->
        LogInstrumentation.d("Appointment", "======== findAppointments =========")
        BookerApi.findAppointments(
            cont.wrappedCallBack(),
            null,
            null,
            startDate,
            endDate,
        )
    }

    /**
     * Same callback path as findAppointments, filtered to one employee whose id is passed as the
     * last argument.
     */
    override suspend fun findAppointmentsByEmployee(
        employeeId: Long,
        startDate: DateTime,
        endDate: DateTime,
    ): AppointmentsResult =
        suspendCoroutine { cont ->
            LogInstrumentation.d("Appointment", "======== findAppointmentsByEmployee =========")
            BookerApi.findAppointmentsByEmployee(
                cont.wrappedCallBack(),
                null,
                null,
                startDate,
                endDate,
                employeeId,
            )
        }

    /**
     * Same as findAppointmentsByEmployee, but filtered by room id.
     */
    override suspend fun findAppointmentsByRoom(
        roomId: Long,
        startDate: DateTime,
        endDate: DateTime,
    ): AppointmentsResult =
        suspendCoroutine { cont ->
            LogInstrumentation.d("Appointment", "======== findAppointmentsByRoom =========")
            BookerApi.findAppointmentsByRoom(
                cont.wrappedCallBack(),
                null,
                null,
                startDate,
                endDate,
                roomId,
            )
        }

    /**
     * Class appointments through the callback path, filtered by employee and room; for example a
     * null employeeId with roomId 4 sends -1 and 4.
     */
    override suspend fun findClassAppointments(
        employeeId: Long?,
        roomId: Long?,
        startDate: DateTime,
        endDate: DateTime,
    ): ClassResult =
        suspendCoroutine { cont ->
            // A missing employee or room is sent as -1
            BookerApi.findClassAppointments(
                cont.wrappedCallBack(),
                null,
                null,
                startDate,
                endDate,
                employeeId ?: -1L,
                roomId ?: -1L,
            )
        }

    /**
     * Creates an appointment through BookerApi. Two different BookerApi overloads are used, one
     * taking the referring customer and one without it. Both carry the optional hold payment.
     */
    override suspend fun createAppointment(
        appointment: Appointment,
        roomView: Boolean,
        referringCustomer: Customer?,
        hold: AppointmentTreatment.AppointmentPayment?,
    ): SingleAppointmentResult {
        return suspendCoroutine { cont ->
            if (referringCustomer != null) {
                BookerApi.createAppointment(
                    null,
                    null,
                    appointment,
                    roomView,
                    referringCustomer,
                    hold,
                    cont.wrappedCallBack(),
                )
            } else {
                BookerApi.createAppointment(
                    null,
                    null,
                    appointment,
                    roomView,
                    hold,
                    cont.wrappedCallBack(),
                )
            }
        }
    }


    /**
     * BookerApi takes the resource id before the resource type id, the reverse of this method's
     * parameter order, so the two are swapped on the way through.
     */
    override suspend fun findBusyTimeBlocks(
        resourceTypeID: Int,
        resourceID: Long,
        startDate: DateTime,
        endDate: DateTime,
    ): BusyTimeBlocksResult =
        suspendCoroutine { cont ->
            BookerApi.findBusyTimeBlocks(
                cont.wrappedCallBack(),
                null,
                startDate,
                endDate,
                resourceID,
                resourceTypeID,
            )
        }
    // endregion

    // region Employees

    override suspend fun findAllEmployees(): EmployeesResult =
        suspendCoroutine { cont ->
            BookerApi.findAllEmployees(
                    null,
                    null,
                    cont.wrappedCallBack(),
                )
        }
    // endregion

    // region Customers

    override suspend fun createCustomer(customer: Customer): CustomerCreateResult =
        suspendCoroutine { cont ->
            BookerApi.createCustomer(this, customer, object : ApiResultCallback<CustomerCreateResult?>() {
                // A non-null response is expected and returned unchanged.
                override fun handleResponse(result: CustomerCreateResult?) {
                    cont.resume(result!!)
                }

                // resumeWithError behaves exactly like resumeWithVolleyError.
                override fun handleFailure(error: VolleyError?) {
                    resumeWithError(error, cont)
                }
            })
        }

    /**
     * Creates a note from the text alone. The callback is typed Any?, and its result is cast to
     * BookerResult, so a null or differently typed response throws on the cast.
     */
    override suspend fun createCustomerNote(
        customerId: Long,
        type: Int,
        text: String,
    ): BookerResult =
        suspendCoroutine { cont ->
            val noteObject =
                Note(
                    text,
                )
            BookerApi.createCustomerNote(
                this,
                customerId,
                type,
                noteObject,
                object : ApiResultCallback<Any?>() {
                    override fun handleFailure(error: VolleyError?) {
                        resumeWithError(error, cont)
                    }

                    override fun handleResponse(result: Any?) {
                        cont.resume(result as BookerResult)
                    }
                },
            )
        }

    /**
     * Passes id and the Note to BookerApi.deleteCustomerNote through the callback path.
     */
    override suspend fun deleteNote(
        id: Long,
        note: Note,
    ): BookerResult =
        suspendCoroutine { cont ->
            BookerApi.deleteCustomerNote(
                null,
                id,
                note,
                cont.wrappedCallBack(),
            )
        }
    // end region

    // region Checkout

    override suspend fun createOrder(): Order {
        // The register id is sent only when general settings use a cash register; because of the
        // safe call, missing settings count as false here.
        val cashRegisterId = if (GeneralSettings.getLocationGeneralSettings()?.useCashRegister() == true) cashRegisterID else null
        val request = CreateOrderRequest(accessToken, cashRegisterId, false)
        val result = bookerV4Api.createOrder(createOrderRequest = request)
        // Only the newly created Order is returned.
        return result.order
    }

    /**
     * Closes the order with applicable specials excluded and the register id sent only when
     * general settings use a cash register.
     */
    override suspend fun closeOrder(orderId: Long, sendEmail: Boolean): OrderResult {
        // Read once, so the same token goes both as a separate argument and in the body.
        val accessToken = accessToken
        val paymentRequest =
            CloseOrderRequest(
                accessToken,
                orderId,
                sendEmail,
                excludeApplicableSpecials = true,
                cashRegisterId = if (GeneralSettings.getLocationGeneralSettings().useCashRegister()) cashRegisterID else null,
            )
        return bookerV4Api.closeOrder(orderId, accessToken, paymentRequest)
    }

    /**
     * Redistributes the tip of a closed order among employees. Each LiveData value is cast to
     * TipDistribution, so any other value type throws ClassCastException. A null value or a null
     * tip amount throws on the !!.
     */
    override suspend fun distributeTipClosedOrder(orderID: Long, tipDistributionList: ArrayList<MutableLiveData<*>>): OrderResult? {
        val tipDistributions =
            tipDistributionList.mapTo(ArrayList<ClosedOrderTipDistribution>()) {
                ClosedOrderTipDistribution(
                    if ((it.value!! as TipDistribution).employeeID != null) (it.value!! as TipDistribution).employeeID else null,
                    (it.value!! as TipDistribution).employeeTipAmount!!,
                )
            }
        return bookerV4InternalApi.distributeTipClosedOrder(
            orderID = orderID,
            request =
                TipDistributionRequest(
                    access_token = accessToken,
                    tipDistribution = tipDistributions,
                ),
        )
    }

    /**
     * Every card field comes from the first charge, so the intent must carry at least one charge.
     * A missing authCode or cardholderVerificationMethod falls back to "0000". A null lastFour,
     * brand, readMethod or processorMerchantId throws a NullPointerException before any request is
     * sent. orderId is passed both in the path and inside the body.
     */

    override suspend fun completeExternalCreditCardPayment(
        orderId: Long,
        ccpgId: Long,
        paymentIntent: PaymentIntent,
        amount: Double,
        tipAmount: Double,
        saveCard: Boolean?,
        paymentIntentId: String?,
    ): OrderResult =
        bookerV4InternalApi.completeExternalCreditCardPayment(
            orderID = orderId,
            addV2ExternalCCPaymentRequest =
                AddV2ExternalCCPaymentRequest(
                    amount = amount,
                    access_token = accessToken,
                    authCode = paymentIntent.charges[0].authCode ?: "0000",
                    ccpgId = ccpgId,
                    cardLast4 = paymentIntent.charges[0].lastFour!!,
                    ccBrand = paymentIntent.charges[0].brand!!.name,
                    cvmResult = paymentIntent.charges[0].cardholderVerificationMethod ?: "0000",
                    ccReadMethod = paymentIntent.charges[0].readMethod!!,
                    orderId = orderId,
                    tipAmount = tipAmount,
                    cashRegisterID = cashRegisterID,
                    merchantMid = paymentSettings.processorMerchantId!!,
                    captureCreditCard = saveCard,
                    paymentIntentId = paymentIntentId,
                ),
        )
    // endregion

    // region Cash register

    override suspend fun createCashRegister(cashRegisterItem: CashRegisterItem): CashRegisterResult {
        // The register item is wrapped with the current location id converted to Long; a
        // non-numeric id throws NumberFormatException.
        val request =
            CreateCashRegisterRequest(
                cashRegisterItem,
                LocationID = Location.getCurrentLocation().getiD().toLong(),
            )
        return bookerV4Api.createCashRegister(request)
    }
    // end region

    override suspend fun findCustomerAppointments(customerId: Long, pageSize: Int, page: Int): AppointmentResult =
        bookerV4Api.findCustomerAppointments(
            findLocationRequest =
                CustomerAppointmentsRequest(
                    customerID = customerId,
                    locationID = Location.getCurrentLocation().getiD().toLong(),
                    pageNumber = page,
                    pageSize = pageSize,
                    access_token = accessToken,
                ),
        )


    /**
     * Availability for one treatment, optionally narrowed by employee, room and resource ids,
     * which are passed on as given, nulls included.
     */
    override suspend fun findAppointmentTreatmentAvailability(
        treatment: AppointmentTreatment,
        employeeId: Int?,
        roomId: Int?,
        resourceId: Int?,
    ): AvailabilityTimeSlotResult =
        suspendCoroutine { cont ->
            BookerApi.findAppointmentTreatmentAvailability(
                null,
                treatment,
                employeeId,
                roomId,
                resourceId,
                cont.wrappedCallBack(),
            )
        }







    /**
     * CRM path for a customer's appointments. The dates are sent as day-bounded strings, so the
     * range covers whole days, followed by page size, page and a literal 0. The DTO is converted
     * with toBookerModel.
     */
    override suspend fun findCustomerAppointmentsCrm(startDate: DateTime, endDate: DateTime, customerId: Long, pageSize: Int, page: Int): AppointmentResult {
        return bookerCRMApi.findCustomerAppointments(
            internalApimKey,
            bearerToken,
            customerId,
            startDate.toStartStringDate(),
            endDate.toEndStringDate(),
            pageSize,
            page,
            0
        )!!.toBookerModel()
    }


    /**
     * Partial-text customer search; the Any result is cast to CustomersPartialResult and only its
     * resultList is returned.
     */
    override suspend fun findCustomersPartial(query: String): List<Customer> = suspendCoroutine { continuation ->
        BookerApi.findCustomersPartial(null, query, object: ApiResultCallback<Any>(){
            override fun handleResponse(result: Any?) {
                val customerPartialResult = result as CustomersPartialResult
                continuation.resume(customerPartialResult.resultList)
            }

            override fun handleFailure(error: VolleyError?) = resumeWithVolleyError(error, continuation)
        })
    }

    /**
     * BPS path: the employee's appointments from the start of startDate's day to the end of
     * endDate's day, with pageSize passed on and a non-null response asserted before conversion.
     */
    override suspend fun findEmployeeAppointments(employeeId: Long, startDate: DateTime, endDate: DateTime, pageSize: Int): AppointmentsResult {
        return bookerBPSApi.findEmployeeAppointments(
            apimKey = internalApimKey,
            token = bearerToken,
            employeeId = employeeId,
            fromDate = startDate.toStartStringDate(),
            toDate = endDate.toEndStringDate(),
            pageSize = pageSize
        )!!.toBookerModel()
    }

    /**
     * Location appointments filtered by room; roomId is nullable and passed on as given.
     */
    override suspend fun findLocationAppointmentsByRoom(roomId: Long?, startDate: DateTime, endDate: DateTime, pageSize: Int): AppointmentsResult {
        return bookerBPSApi.findLocationAppointmentsByRoom(
            apimKey = internalApimKey,
            token = bearerToken,
            locationId = Location.getCurrentLocation().getiD(),
            roomId = roomId,
            fromDate = startDate.toStartStringDate(),
            toDate = endDate.toEndStringDate(),
            pageSize = pageSize
        )!!.toBookerModel()
    }

    /**
     * Next open slots for a treatment over the given number of weeks, through the callback path.
     */
    override suspend fun findNextAppointmentTreatmentAvailability(
        treatment: AppointmentTreatment,
        weeks: Int
    ): ItineraryTimeSlotsResult = suspendCoroutine { continuation ->
        BookerApi.findNextAppointmentTreatmentAvailability(null, treatment, weeks, wrappedCallBack(continuation))
    }

    /**
     * All packages through the callback path.
     */
    override suspend fun findPackages(): PackageResult = suspendCoroutine { continuation ->
        BookerApi.findAllPackages(null,wrappedCallBack(continuation))
    }

    /**
     * Rooms through the callback path.
     */
    override suspend fun findRooms(): RoomResult = suspendCoroutine { continuation ->
        BookerApi.findRooms(null, null, wrappedCallBack(continuation))
    }

    /**
     * Returns the whole SingleAppointmentResult, unlike getAppointmentAPICall, which returns only
     * the details.
     */
    override suspend fun getAppointment(appointmentID: Long): SingleAppointmentResult = suspendCoroutine { continuation ->
        BookerApi.getAppointment(null, null, appointmentID, wrappedCallBack(continuation))
    }

    /**
     * Uses a different BookerApi.getAppointment overload that yields AppointmentDetailsResult, and
     * returns only its appointment.
     */
    override suspend fun getAppointmentAPICall(appointmentId: Long): AppointmentDetails? {
        return suspendCoroutine { continuation ->
            BookerApi.getAppointment(this, appointmentId, object : ApiResultCallback<AppointmentDetailsResult>() {
                override fun handleResponse(result: AppointmentDetailsResult) {
                    continuation.resume(result.appointment)
                }
                override fun handleFailure(error: VolleyError) = resumeWithVolleyError(error, continuation)
            })
        }
    }

    /**
     * Waiver forms for an appointment from the V5 API.
     */
    override suspend fun getAppointmentWaiverForms(appointmentId: Long): WaiverFormsResult {
        return bookerV5Api.appointmentWaiverForms(internalApimKey, bearerToken, appointmentId)
    }

    /**
     * The request carries only the current location id, converted to Long, and no access token.
     */
    override suspend fun getBusinessConfigurations(): BusinessConfigurationsResult {
        val locationId: String = Location.getCurrentLocation().getiD()

        return bookerV4Api.getBusinessConfigurations(GetBusinessConfigurationsRequest(locationId.toLong()))
    }

    override suspend fun getCountries(): CountriesResult {
        return bookerV4Api.getCountries(accessToken = accessToken)
    }

    /**
     * Signature image for one card payment item on the order.
     */
    override suspend fun getCreditCardSignature(orderId: Long, paymentItemId: Int): CreditCardSignatureResult {
        return bookerV4Api.getCreditCardSignature(orderId, accessToken, paymentItemId)
    }

    /**
     * The Any result is cast to CustomerResult and only its Customer is returned.
     */
    override suspend fun getCustomer(customerId: Long): Customer = suspendCoroutine { continuation ->
        BookerApi.getCustomer(this, customerId, object: ApiResultCallback<Any>() {
            override fun handleResponse(result: Any?) {
                val customerResult = result as CustomerResult
                continuation.resume(customerResult.result)
            }
            override fun handleFailure(error: VolleyError?) = resumeWithVolleyError(error, continuation)
        })
    }

    override suspend fun getCustomerNotes(customerID: Long): CustomerNotesResult = suspendCoroutine { continuation ->
        BookerApi.getCustomerNotes(null, customerID, wrappedCallBack(continuation))
    }

    /**
     * Customer waiver forms from the V5 API, with the same headers as the appointment variant.
     */
    override suspend fun getCustomerWaiverForms(customerId: Long): WaiverFormsResult {
        return bookerV5Api.customerWaiverForms(internalApimKey, bearerToken, customerId)
    }

    /**
     * Employee groups for the current location; as with business configurations, no token is sent.
     */
    override suspend fun getEmployeeGroups(): EmployeeGroupResult {
        val locationId: String = Location.getCurrentLocation().getiD()
        return bookerV4Api.getEmployeeGroups(GetEmployeeGroupsRequest(locationId.toLong()))
    }


    /**
     * In BookerApi.getEmployeeSchedule the organizer id comes first and the callback second,
     * followed by the date range and a trailing null.
     */
    override suspend fun getEmployeeSchedule(organizerId: Long, startDate: DateTime, endDate: DateTime) = suspendCoroutine<EmployeeDayScheduleResult> { continuation ->
        BookerApi.getEmployeeSchedule(organizerId, wrappedCallBack(continuation), startDate, endDate, null)
    }

    /**
     * Feature settings fetched by the current location id and the token.
     */
    override suspend fun getFeatureSettings(): FeatureSettingsResult {
        val locationId: String = Location.getCurrentLocation().getiD()
        return bookerV4Api.getFeatureSettings(locationId.toLong(), accessToken)
    }

    /**
     * Only the gateway configuration's locationID is returned; a missing value throws on the !!.
     */
    override suspend fun getGatewayConfigurations(): String {
        val locationId: String = Location.getCurrentLocation().getiD()
        return bookerV4Api.getGatewayConfigurations(locationId.toLong(), accessToken).locationID!!
    }

    /**
     * Looks up a gift card by code; the response is expected to be non-null.
     */
    override suspend fun getGiftCardByCode(cardCode: String): GetGiftCardByCodeResult? {
        return suspendCoroutine { continuation ->
            BookerApi.getGiftCardByCode(this, cardCode, object : ApiResultCallback<GetGiftCardByCodeResult?>() {
                override fun handleResponse(response: GetGiftCardByCodeResult?) {
                    continuation.resume(response!!)
                }

                override fun handleFailure(error: VolleyError?) = resumeWithVolleyError(error, continuation)
            })
        }
    }

    /**
     * Finds a location by its code, sent as accountName; no token is sent with this request.
     */
    override suspend fun getLocation(locationCode: String): FindLocationResponse {
        return bookerV4Api.findLocation(
            FindLocationRequest(
                accountName = locationCode,
            )
        )
    }


    /**
     * CRM customer types for the current location.
     */
    override suspend fun getLocationCRMCustomerTypes(): CRMCustomerTypesResult {
        return bookerV4Api.getLocationCRMCustomerTypes(
            locationId = Location.getCurrentLocation().getiD().toLong(),
            accessToken = accessToken
        )
    }

    /**
     * Cancellation policy for the current location.
     */
    override suspend fun getLocationCancellationPolicy(): GetLocationCancellationPolicy {
        return bookerV4Api.getLocationCancellationPolicy(
            locationId = Location.getCurrentLocation().getiD().toLong(),
            accessToken = accessToken
        )
    }


    /**
     * Takes the location id from the caller instead of the current location.
     */
    override suspend fun getLocationSettingsV5(locationID: Long): LocationSettingsV5 {
        return bookerV5Api.getLocationSettings(
            apimKey = internalApimKey,
            token = bearerToken,
            locationId = locationID
        )
    }

    /**
     * Refund items and available refund methods for the order.
     */
    override suspend fun getRefundItemsAndRefundMethods(orderID: Long): GetOrderRefundTypesResult {
        return bookerV4Api.getOrderRefundItemsAndRefundMethods(
            accessToken = accessToken,
            orderID = orderID,
        )
    }


    /**
     * All products in one response, with paging off and add-ons not singled out; returns only the
     * results list.
     */
    override suspend fun getProducts(): ArrayList<ProductBlock> {
        return bookerV4Api.findProducts(
            FindProductRequest(
                access_token = accessToken,
                addonsOnly = false,
                usePaging = false,
            )
        ).results
    }

    /**
     * Services fetched through the add-on endpoint with addonsOnly false and paging off; returns
     * only the results list.
     */
    override suspend fun getServices(): ArrayList<Service> {
        return bookerV4Api.findAddonServices(
            findAddonRequest = FindAddonRequest(
                access_token = accessToken,
                addonsOnly = false,
                usePaging = false,
            )
        ).results
    }

    /**
     * The same access token is sent twice: once with a "Bearer " prefix as the Authorization
     * header and once unprefixed as the access_token query. The location ID is read from the
     * current location when the call is made.
     */

    override suspend fun getNgpConnectionToken(): MindbodyPaymentsTokenResult? {
        return bookerV4InternalApi.getMindBodyPaymentToken(
            authorization = "Bearer " + accessToken,
            locationId = Location.getCurrentLocation().getiD().toLong(),
            accessToken = accessToken,
            readerType = "BBPOSChipper2x"
        )
    }


    /**
     * Series list through the callback path; the success handler returns only the results.
     */
    override suspend fun getSeries(): ArrayList<Series> = suspendCoroutine { continuation ->
        BookerApi.findSeries(
            this@BookerApiRepository,
            object : ApiResultCallback<FindSeriesResult>() {
                override fun handleFailure(error: VolleyError) {
                    resumeWithVolleyError(
                        error,
                        continuation
                    )
                }

                override fun handleResponse(result: FindSeriesResult) {
                    continuation.resume(result.results)
                }
            }
        )
    }

    /**
     * Time clock entries for an explicit location id.
     */
    override suspend fun getTimeClockEntries(locationID: Long): TimeClockEntries {
        return bookerV5Api.clockEntries(
            apimKey = internalApimKey,
            token = bearerToken,
            locationId = locationID
        )
    }


    /**
     * Tracking sources through the callback path.
     */
    override suspend fun getTrackSources(): TrackSourcesResult = suspendCoroutine { continuation ->
        BookerApi.getTrackSources(null, continuation.wrappedCallBack())
    }

    /**
     * offset and limit page through the campaigns.
     */
    override suspend fun getTrackingCampaigns(offset: Int, limit: Int): TrackCampaignsResult =
        suspendCoroutine { continuation ->
            BookerApi.findTrackCampaigns(null, offset, limit, continuation.wrappedCallBack())
        }

    /**
     * Add-ons for one treatment through BookerApi, with this repository passed as the first
     * argument.
     */
    override suspend fun getTreatmentAddOns(treatmentId: Long): GetTreatmentAddOnsResult =
        suspendCoroutine { continuation ->
            BookerApi.getTreatmentAddOns(this, treatmentId, continuation.wrappedCallBack())
        }


    /**
     * Treatment add-ons for the whole current location through the V4 merchant API, a different
     * endpoint from the per-treatment call above.
     */
    override suspend fun getTreatmentAddons(): TreatmentsResult =
        bookerV4Api.getTreatmentAddons(
            TreatmentAddons(
                locationID = Location.getCurrentLocation().getiD().toLong(),
                access_token = accessToken
            )
        )

    /**
     * All treatments through BookerApi, with a literal true passed as the second argument.
     */
    override suspend fun getTreatments(): TreatmentsResult = suspendCoroutine { continuation ->
        BookerApi.findTreatments(null, true, continuation.wrappedCallBack())
    }

    /**
     * V5 general info for the given location.
     */
    override suspend fun getV5Location(locationId: Long): LocationGeneralInfo =
        bookerV5Api.getLocation(internalApimKey, bearerToken, locationId)

    /**
     * Waiver form by id; mbApi gets only the bearer token, with no apim key.
     */
    override suspend fun getWaiver(formId: String): Waiver =
        mbApi.getWaiver(bearerToken, formId)


    /**
     * Initializes an external card payment for amount and tip with the current register id; the
     * response is asserted non-null, so a null response throws.
     */
    override suspend fun initExternalCreditCardPayment(
        orderId: Long,
        amount: Double,
        tipAmount: Double
    ): ExternalCreditCardResult =
        bookerV4InternalApi.initExternalCreditCardPayment(
            orderID = orderId,
            initV2ExternalCCPaymentRequest = InitV2ExternalCCPaymentRequest(
                amount = amount,
                access_token = accessToken,
                orderId = orderId,
                tipAmount = tipAmount,
                cashRegisterID = cashRegisterID
            )
        )!!


    /**
     * The tenant is URL-encoded and prefixed, so tenant "my spa" becomes "tenant:my+spa"; the
     * merchant key, client id and secret come from the environment settings.
     */
    override suspend fun login(tenant: String, username: String, password: String): AccessTokenResult? =
        authApi.login(
            merchantApimKey,
            apiKey,
            apiSec,
            "tenant:" + URLEncoder.encode(tenant, "UTF-8"),
            username,
            password
        )


    /**
     * Clears the current location before the network call, so it is cleared even when the logout
     * request then throws.
     */
    override suspend fun logout() {
        Location.setCurrentLocation(null)
        // Sends the stored refresh token from BookerVolleyClient with the client credentials.
        authApi.logout(
            apimKey = merchantApimKey,
            clientId = apiKey,
            clientSecret = apiSec,
            refreshToken = BookerVolleyClient.getRefreshToken()
        )
    }

    override suspend fun overrideOrderItemPrice(
        orderId: Long,
        itemId: Long,
        overrideReason: Long?,
        amount: Double
    ): Order {
        // The price always carries the currency code "USD", whatever the location's currency.
        val price = PriceRequest(amount, "USD")
        val request =
            OverrideOrderItemRequest(accessToken, orderId, itemId, overrideReason, price)
        return bookerV4Api.overrideOrderItemPrice(orderId, request).order
    }

    /**
     * The cash register id is sent only when the location's
     * general settings use a cash register.
     */

    override suspend fun placeOrder(orderId: Long, sendEmail: Boolean): Order =
        bookerV4Api.placeOrder(
            orderId,
            PlaceOrderRequest(
                access_token = accessToken,
                orderId = orderId,
                sendEmail = sendEmail,
                excludeSpecial = true,
                cashRegisterId = if (GeneralSettings.getLocationGeneralSettings().useCashRegister()) cashRegisterID else null
            )
        ).order

    /**
     * Uses the token passed in rather than the stored one, with the same key and client
     * credentials as login.
     */
    override suspend fun refreshToken(refreshToken: String): AccessTokenResult? =
        authApi.refreshToken(
            apimKey = merchantApimKey,
            clientId = apiKey,
            clientSecret = apiSec,
            refreshToken = refreshToken
        )

    /**
     * methodID is sent as the refund type, the refund method the user picked.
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
                access_token = accessToken,
                refundEntireOrder = refundEntireOrder,
                orderID = orderId,
                restockInventory = restockInventory,
                refundType = methodID,
                checkNumber = checkNumber,
                giftCardNumber = giftCardNumber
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
    ): OrderResult? {
        // Example: allItemIds [1, 2, 3], checkedIds [2], restockOnlyChecked true and restockItems
        // true give restock flags null, true, null. With restockOnlyChecked false, all three are
        // null and restockItems has no effect.
        val itemList = ArrayList<RefundsItemRequest>()
        // Every id in allItemIds gets one entry; doRestock stays null unless restockOnlyChecked is
        // set and the item is among checkedIds, in which case it takes restockItems.
        for (itemId in allItemIds) {
            var doRestock: Boolean? = null
            if (restockOnlyChecked) {
                // Linear scan of checkedIds; a duplicate id only sets the same value again.
                for (iteration in checkedIds) {
                    if (iteration == itemId) {
                        doRestock = restockItems
                    }
                }
            }
            itemList.add(RefundsItemRequest(doRestock, itemId))
        }

        // partialRefundMethod is the chosen payment method id, and the current register id goes
        // with the request.
        return bookerV4InternalApi.refundPartialOrderV2(
            orderID = orderID,
            request = RefundOrderPartialRequestV2(
                access_token = accessToken,
                refunds = itemList,
                orderID = orderID,
                partialRefundMethod = paymentMethodId,
                cashRegisterId = cashRegisterID,
                checkNumber = chequeNum,
                giftCardNumber = creditCardNum
            )
        )
    }

    /**
     * The token goes as a separate argument, not in a body; only the Order is returned.
     */
    override suspend fun removeCustomerFromOrder(orderId: Long): Order =
        bookerV4Api.removeCustomerFromOrder(orderId, accessToken).order

    /**
     * The item is removed by id with excludeSpecial false; the order id goes only in the path.
     */
    override suspend fun removeOrderItem(orderId: Long, itemId: Long): Order =
        bookerV4Api.removeOrderItem(
            orderID = orderId,
            removeOrderItemRequest = RemoveOrderItemRequest(accessToken, itemId, excludeSpecial = false)
        ).order

    /**
     * Removes a price override from one item, with the order id in both the path and the body.
     */
    override suspend fun removeOrderItemPriceOverride(orderId: Long, itemId: Long): Order =
        bookerV4Api.removeOverrideOrderItemPrice(
            orderID = orderId,
            removeOverrideRequest = RemoveOverrideRequest(accessToken, orderId, itemId)
        ).order


    /**
     * Removes one payment item, sent as a single-element id list; the register id goes only on V2
     * point-of-sale locations.
     */
    override suspend fun removePaymentFromOrder(paymentItemID: Int, orderID: Long): OrderResult {
        val ids = arrayListOf(paymentItemID)
        return bookerV4Api.removePaymentFromOrder(
            orderID = orderID,
            request = RemovePaymentRequest(
                access_token = accessToken,
                orderID = orderID,
                paymentItemIDs = ids,
                cashRegisterId = if (FeatureSettings.getLocationFeatureSettings().isV2Pos) cashRegisterID else null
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
        if (orderItems.size > 0) {
            // Copies each billable item's id, converted to Long, into the array in order, so items
            // with ids 7 and 8 give [7, 8].
            val ids = LongArray(orderItems.size)
            orderItems.forEachIndexed { index, item -> ids[index] = item.id.toLong() }
            orderItemIds = ids
        }
        val request = RemoveSpecialRequest(
            access_token = accessToken,
            orderItemIds = orderItemIds,
            orderId = orderId,
            dynamicPriceId = dynamicPriceID
        )
        return bookerV4Api.removeSpecialFromOrderItem(orderID = orderId, removeSpecialRequest = request).order
    }




    /**
     * Removes one tip by id; the literal false is passed positionally to RemoveTipRequest.
     */
    override suspend fun removeTip(orderID: Long, tipID: Long): Order {
        val request = RemoveTipRequest(accessToken, orderID, tipID, false)
        return bookerV4Api.removeTipFromOrder(orderID, request).order
    }

    /**
     * Resends the client forms for the appointment, with the token in the request body.
     */
    override suspend fun resendClientForms(appointmentID: Long): BookerResult {
        return bookerV4Api.resendClientForms(ResendWaiverRequest(appointmentID, accessToken))
    }

    /**
     * Email and token go both as separate arguments and in the body, together with a literal true
     * in the V1 request.
     */
    override suspend fun sendOrderReceiptEmailV1(orderID: Long, email: String): OrderResult {
        return bookerV4Api.sendOrderReceiptEmailV1(orderID, email, accessToken,
                SendOrderReceiptEmailRequestV1(accessToken, orderID, email, true))
    }

    /**
     * V2 variant of the receipt email, without the extra flag.
     */
    override suspend fun sendOrderReceiptEmailV2(orderID: Long, email: String): OrderResult {
        return bookerV4Api.sendOrderReceiptEmailV2(orderID, email, accessToken,
                SendOrderReceiptEmailRequestV2(accessToken, orderID, email))
    }


    /**
     * Links an attribution to the appointment through the callback path.
     */
    override suspend fun setAppointmentAttribution(appointmentID: Long, attributionID: Long): AppointmentAttributionResult = suspendCoroutine { continuation ->
        BookerApi.setAttributionForAppointment(null, null, appointmentID, attributionID, wrappedCallBack(continuation))
    }

    /**
     * Sets the order's state to the given int together with the current register id, through the
     * internal API.
     */
    override suspend fun setOrderState(orderID: Long, state: Int): BookerResult? {
        return bookerV4InternalApi.setOrderState(OrderStateRequest(accessToken, orderID, state, cashRegisterID))
    }

    /**
     * appointment is asserted non-null despite the nullable parameter; the referring customer and
     * hold may be null.
     */
    override suspend fun updateAppointment(appointment: Appointment?, forRoomView: Boolean, referringCustomer: Customer?, hold: AppointmentTreatment.AppointmentPayment?): SingleAppointmentResult = suspendCoroutine { continuation ->
        BookerApi.updateAppointment(null, appointment!!, forRoomView, referringCustomer, hold, wrappedCallBack(continuation))
    }

    /**
     * Sends both the edited and the original appointment to BookerApi.updateAppointmentAddons.
     */
    override suspend fun updateAppointmentAddons(appointment: Appointment, originalAppointment: Appointment): BookerResult = suspendCoroutine { continuation ->
        BookerApi.updateAppointmentAddons(null, appointment, originalAppointment, wrappedCallBack(continuation))
    }

    /**
     * Replaces the appointment's notes; null notes are passed on.
     */
    override suspend fun updateAppointmentNotes(appointmentID: Long, notes: String?): SingleAppointmentResult = suspendCoroutine { continuation ->
        BookerApi.updateAppointmentNotes(null, appointmentID, notes, wrappedCallBack(continuation))
    }

    override suspend fun updateAppointmentStatus(appointment: Appointment, status: BookerApi.AppointmentStatus): SingleAppointmentResult = suspendCoroutine { continuation ->
        BookerApi.updateAppointmentStatus(null, null, appointment, status, wrappedCallBack(continuation))
    }


    /**
     * Uses bookerResultHandler, which expects a non-null BookerResult.
     */
    override suspend fun updateCRMCustomer(customer: Customer): BookerResult = suspendCoroutine { continuation ->
        BookerApi.updateCRMCustomer(this, customer, bookerResultHandler(continuation))
    }

    /**
     * The brand id is derived from the access token by User.getBrandId, narrowed to Int, and sent
     * with the current location id and the bearer token.
     */
    override suspend fun updateContext(): String? {
        return authApi.updateContext(merchantApimKey, bearerToken, User.getBrandId(accessToken).toInt(),
                Location.getCurrentLocation().getiD())
    }

    override suspend fun updateCustomer(customer: Customer): BookerResult = suspendCoroutine { continuation ->
        BookerApi.updateCustomer(null, customer, wrappedCallBack(continuation))
    }

    override suspend fun updateCustomerNote(customerID: Long, position: Int, note: Note): BookerResult = suspendCoroutine { continuation ->
        BookerApi.updateCustomerNote(null, customerID, position, note, wrappedCallBack(continuation))
    }

    /**
     * customer is asserted non-null. Its id goes in the path, and its name, email and mobile phone
     * go in the body with the tip and the current location id.
     */
    override suspend fun updateCustomerTip(customer: Customer?, tipAmount: Double?): BookerResult {
        val customerID = customer!!.customerID
        val locationID = Location.getCurrentLocation().getiD().toLong()
        val info = CustomerInfo(customer.firstName, customer.lastName, customer.email, customer.mobilePhone, tipAmount)
        return bookerV4Api.updateCustomerTip(customerID, CustomerTipRequest(locationID, accessToken, info))
    }

    /**
     * Updates the membership and employees of a membership order item through the internal API.
     */
    override suspend fun updateMembershipOrderItem(orderID: Long, orderItemID: Long, membershipID: Long, employeeID: String?, employee2ID: Long?): OrderResult? {
        return bookerV4InternalApi.updateMembershipOrderItem(orderID,
                MembershipOrderItemRequest(accessToken, orderID, orderItemID, membershipID, employeeID, employee2ID))
    }

    override suspend fun updateOrderItems(orderID: Long, orderItemID: Long?, quantity: Long, employeeID: Long?, employee2ID: Long?, roomID: Long?, employeeRequested: Boolean?, employee2Requested: Boolean?, updateEmployees: Boolean): Order {
        // employeeId and employee2Id start as null placeholders in the constructor.
        val request = UpdateOrderItemRequest(accessToken, orderID, orderItemID, quantity, null, null, roomID, employeeRequested, employee2Requested)
        // Employees are only sent when the caller asks for them to be changed
        if (updateEmployees) {
            request.employeeId = employeeID
            request.employee2Id = employee2ID
        }
        return bookerV4Api.updateOrderItem(orderID, request).order
    }


    /**
     * Uploads a bitmap as a customer image through the callback path, optionally as the profile
     * image; a non-null result is expected.
     */
    override suspend fun uploadCustomerImage(customer: Customer, isProfileImage: Boolean, bitmap: Bitmap): ImageUploadResult = suspendCoroutine { continuation ->
        BookerApi.uploadCustomerImage(this, customer, isProfileImage, bitmap, object : ApiResultCallback<ImageUploadResult>() {
            override fun handleResponse(result: ImageUploadResult?) {
                continuation.resume(result!!)
            }

            override fun handleFailure(error: VolleyError?) {
                resumeWithVolleyError(error, continuation)
            }
        })
    }

    /**
     * Validates the order on the server with the current register id; the result may be null.
     */
    override suspend fun validateOrder(orderID: Long): BookerResult? {
        return bookerV4InternalApi.validateOrder(orderID, BaseOrderRequest(accessToken, orderID, cashRegisterID))
    }

    /**
     * V1 void, with a literal true in the body and the token also sent as a separate argument.
     */
    override suspend fun voidOrderV1(orderID: Long): OrderResult {
        return bookerV4Api.voidOrderV1(orderID, accessToken, VoidOrderRequestV1(accessToken, orderID, true))
    }

    /**
     * V2 void, sending the base request with the current register id.
     */
    override suspend fun voidOrderV2(orderID: Long): OrderResult {
        return bookerV4Api.voidOrderV2(orderID, accessToken, BaseOrderRequest(accessToken, orderID, cashRegisterID))
    }

    /**
     * The public payment and customer methods from here down forward one-to-one to the private
     * Impl functions above.
     */
    override suspend fun addAppointmentPayment(appointmentId: Long, customerCreditCard: CustomerCreditCard, amount: Double?, securityCode: String?): BookerResult? =
        addAppointmentPaymentImpl(appointmentId, customerCreditCard, amount, securityCode)

    override suspend fun addCreditAccountPayment(amount: Double, orderId: Long): OrderResult? =
        addCreditAccountPaymentImpl(amount, orderId)

    override suspend fun addCreditCardPaymentToOrderV1(orderId: Long, amount: Currency, creditCard: CreditCard, signatureData: String?): AddPaymentToOrderResult? =
        addCreditCardPaymentToOrderV1Impl(orderId, amount, creditCard, signatureData)

    override suspend fun addCreditCardPaymentToOrderV2(orderId: Long, total: Double, tip: Double?, creditCard: CreditCard, saveCard: Boolean): OrderResult? =
        addCreditCardPaymentToOrderV2Impl(orderId, total, tip, creditCard, saveCard)

    override suspend fun addCreditCardSwipePaymentToOrderV1(orderId: Long, amount: Currency, swipeData: String, signatureData: String?): AddPaymentToOrderResult? =
        addCreditCardSwipePaymentToOrderV1Impl(orderId, amount, swipeData, signatureData)

    override suspend fun addCreditCardSwipePaymentToOrderV2(orderId: Long, amount: Double, tip: Double, swipeData: String, saveCardOnFile: Boolean): OrderResult? =
        addCreditCardSwipePaymentToOrderV2Impl(orderId, amount, tip, swipeData, saveCardOnFile)

    override suspend fun addCreditCardToCustomerV1(customerID: Long, creditCard: CreditCard?, swipeData: String?): AddCreditCardToCustomerResponseV1? =
        addCreditCardToCustomerV1Impl(customerID, creditCard, swipeData)

    override suspend fun addCreditCardToCustomerV2(customerID: Long, orderId: Long?, creditCard: CreditCard?, swipeData: String?): AddCreditCardToCustomerResponseV2? =
        addCreditCardToCustomerV2Impl(customerID, orderId, creditCard, swipeData)

    override suspend fun addCustomerByIdToOrder(orderId: Long, customerID: Long): OrderResult? =
        addCustomerByIdToOrderImpl(orderId, customerID)

    override suspend fun addCustomerToOrder(orderId: Long, customerFirstName: String, customerLastName: String, customerEmail: String, customerPhone: String?): Order? =
        addCustomerToOrderImpl(orderId, customerFirstName, customerLastName, customerEmail, customerPhone)

    override suspend fun addEmployeeTipToOrder(orderID: Long, employeeTips: List<EmployeeTipRequest>): Order? =
        addEmployeeTipToOrderImpl(orderID, employeeTips)

    /**
     * cardNumber is asserted non-null before forwarding.
     */
    override suspend fun addGiftCardToOrder(orderId: Long, cardNumber: String?, cardAmount: Double?): Order? =
        addGiftCardToOrderImpl(orderId, cardNumber!!, cardAmount)

    /**
     * The current location id as Long; each access re-reads the location, and a non-numeric id
     * throws NumberFormatException.
     */
    private val currentLocationId: Long
        get() = Location.getCurrentLocation().getiD().toLong()

    /**
     * The user belonging to the stored access token.
     */
    override suspend fun getLoggedInUser(): LoginResult? = bookerV4Api.getLoggedInUser(accessToken)

    /**
     * The settings calls from here on pass currentLocationId and the token.
     */
    override suspend fun getLocationSettings(): GetLocationSettingsResult? =
        bookerV4Api.getLocationSettings(currentLocationId, accessToken)

    override suspend fun getLocationHardwareSettings(): HardwareSettingsResult? =
        bookerV4Api.getLocationHardwareSettings(currentLocationId, accessToken)

    override suspend fun getLocationPaymentSettings(): GetLocationPaymentSettingsResult? =
        bookerV4Api.getLocationPaymentSettings(currentLocationId, accessToken)

    override suspend fun getReceiptSettings(): ReceiptResult? =
        bookerV4Api.getReceiptSettings(currentLocationId, accessToken)

    override suspend fun getLocationGeneralSettings(): GetLocationGeneralSettingsResult? =
        bookerV4Api.getLocationGeneralSettings(currentLocationId, accessToken)

    /**
     * Mobile carriers for a country id.
     */
    override suspend fun getMobileCarriers(countryID: Int): MobileCarrierResult? =
        bookerV4Api.getMobileCarriers(accessToken, countryID)

    /**
     * Delegates with excludeApplicableSpecials false.
     */
    override suspend fun getOrder(orderID: Long): Order? = getOrder(orderID, false)

    /**
     * With excludeApplicableSpecials the order comes back without the specials it could take.
     */
    override suspend fun getOrder(orderID: Long, excludeApplicableSpecials: Boolean): Order? =
        bookerV4Api.getOrder(orderID, accessToken, false, false, excludeApplicableSpecials).order

    /**
     * Barcode lookup goes through the V1 product-details call.
     */
    override suspend fun getProductDetails(barcode: String): FindProductsResult? = getProductDetailsV1(barcode)

    override suspend fun getProductDetailsV1(barcode: String): FindProductsResult? =
        bookerV4Api.getProductDetailsV1(ProductDetailsRequestV1(access_token = accessToken, sku = barcode))

    /**
     * Only the location's current time is returned.
     */
    override suspend fun getLocationTime(): DateTime? =
        bookerV4Api.getLocationTime(currentLocationId, accessToken).currentTime

    /**
     * The range is widened to whole days by the start and end string helpers.
     */
    override suspend fun getLocationWeeklyDaySchedule(startDateTime: DateTime, endDateTime: DateTime): LocationScheduleResult? =
        bookerV4Api.getLocationWeeklyDaySchedule(currentLocationId, accessToken, startDateTime.toStartStringDate(), endDateTime.toEndStringDate())

    /**
     * Returns only the list of override reasons from the response.
     */
    override suspend fun getPriceOverrideReasons(): ArrayList<PriceOverrideReason>? =
        bookerV4Api.getPriceOverrideReasons(currentLocationId, accessToken).priceOverrideReasons

    /**
     * Returns only the list of templates from the response.
     */
    override suspend fun getGiftCertificateTemplates(): ArrayList<GiftCertificateTemplate>? =
        bookerV4Api.getGiftCertificateTemplates(currentLocationId, accessToken).giftCertificates

    /**
     * Looks up the group appointment by the appointment's id.
     */
    override suspend fun getGroupAppointment(appointment: Appointment): GroupAppointment? =
        bookerV4Api.getGroupAppointment(appointment.getId(), accessToken).result

    /**
     * Charges a card not present (a stored card, or a card typed in) through the V2 point of sale.
     */
    override suspend fun authorizePaymentCnp(
        orderId: String,
        amount: Double,
        etag: String,
        async: Boolean,
        privateWebId: Boolean,
        customerCreditCardID: String?,
        cvv2: String?,
        gratuity: Double?,
        saveThisCardToCustomer: Boolean,
        customerName: String,
        customerID: Int
    ): AuthorizePaymentCnpResponse =
        bookerV4InternalApi.authorizePaymentCnp(
            orderId,
            accessToken,
            AuthorizePaymentCnpRequest(
                id = orderId,
                amount = amount,
                cashRegisterID = cashRegisterID,
                eTag = etag,
                processLatestETagOnly = async,
                isOnlyAddPaymentItem = privateWebId,
                customerCreditCardId = customerCreditCardID,
                securityCode = cvv2,
                map = 1,
                orderID = orderId,
                locationID = currentLocationId,
                spaUUID = spaID,
                tipAmount = gratuity,
                storeToCustomerProfile = saveThisCardToCustomer,
                refCustomerName = customerName,
                refCustomerId = customerID
            )
        )

    /**
     * Completes a card-present payment that the card reader has charged.
     */
    override suspend fun authorizePaymentCp(
        paymentItemId: Int,
        transactionId: Long,
        cuId: Int,
        orderId: Long,
        tip: Double,
        customerName: String,
        customerId: Int
    ): AuthorizePaymentCnpResponse =
        bookerV4InternalApi.authorizePaymentCp(
            orderId,
            accessToken,
            AuthorizeNativeAppPaymentRequest(
                paymentItemId = paymentItemId,
                requestHostName = "default",
                creditCardTransactionId = transactionId,
                nativeAppChargeStatus = 1,
                ccpgPaymentItemID = cuId,
                origin = "NativeApp",
                isNativeAppPayment = true,
                map = 1,
                merchantAccountId = paymentSettings.processorMerchantId ?: "",
                spaUUID = spaID,
                tippableAmountOnReader = tip,
                transactionSourceType = 1,
                refCustomerName = customerName,
                refCustomerId = customerId,
                storeToCustomerProfile = false,
                refTenantId = 0,
                orderID = orderId.toInt()
            )
        )

    /**
     * Overrides a tax line's amount with an optional reason id, returning the Order.
     */
    override suspend fun overrideTax(orderId: Long, taxItemId: Long, amount: Double, reasonId: Long?): Order? =
        bookerV4Api.overrideTax(orderId, OverrideTaxRequest(accessToken, orderId, taxItemId, amount, reasonId)).order

    /**
     * The safe call returns null when the internal API gives no response.
     */
    override suspend fun addUpdateTotalTip(orderId: Long, tip: Double): Order? =
        bookerV4InternalApi.addUpdateTotalTip(orderId, AddUpdateTotalTipRequest(accessToken, orderId, tip))?.order

    /**
     * Adds series and membership payments in one request, with includeAllPaymentItems true and
     * isOnlyAddPaymentItem false.
     */
    override suspend fun addMembershipSeriesPaymentToOrder(
        orderId: Long,
        seriesPayments: List<SeriesPaymentItemV2>,
        membershipPayments: List<CustomerMembershipPaymentV2>,
        orderItemId: Long?
    ): Order? =
        bookerV4InternalApi.addMembershipSeriesPaymentToOrder(
            orderId,
            AddMembershipSeriesToOrderRequest(
                accessToken = accessToken,
                orderId = orderId,
                seriesPayments = seriesPayments,
                includeAllPaymentItems = true,
                cashRegisterId = cashRegisterID,
                isOnlyAddPaymentItem = false,
                customerMembershipPayments = membershipPayments,
                orderItemID = orderItemId
            )
        )?.order

    /**
     * Pays from the customer's store credit (credit account) on a V1 point of sale.
     */
    override suspend fun addV1StoreCreditPaymentToOrder(orderId: Long, amount: Double, creditAccountId: Long): AddPaymentToOrderResult {
        // Wraps the amount in Currency for both the amount and the currency code.
        val currency = Currency(amount)
        // Store credit is sent with method id 12 and the credit account id.
        return bookerV4Api.addV1StoreCreditPaymentToOrder(
            orderId,
            StoreCreditPaymentRequestV1(
                accessToken,
                orderId,
                StoreCreditPaymentItem(
                    Amount(currency.amountDouble, currency.getCurrencyCode()),
                    Method(12),
                    StoreCredit(creditAccountId)
                )
            )
        )
    }

    /**
     * Shares the agreement for the given membership levels, with notifications sent only if
     * requested.
     */
    override suspend fun shareCustomerMembershipAgreement(customerId: Long, levelIds: List<Long>, sendNotifications: Boolean): ShareOrderMembershipAgreementResult =
        bookerV4Api.shareCustomerMembershipAgreement(
            customerId,
            ShareMembershipAgreementRequest(accessToken, membershipLevelIds = levelIds, sendNotifications = sendNotifications)
        )

    /**
     * Shares an order's membership agreement by email, by message, or both.
     */
    override suspend fun shareOrderMembershipAgreement(orderId: Long, agreementId: Long?, byEmail: Boolean, byMessage: Boolean): ShareOrderMembershipAgreementResult =
        bookerV4Api.shareOrderMembershipAgreement(
            orderId,
            ShareMembershipAgreementRequest(accessToken, agreementId = agreementId, shareByEmail = byEmail, shareByMessage = byMessage)
        )

    /**
     * Takes the special off the billable items it was applied to.
     */
    override suspend fun removeSpecialsApplied(orderId: Long, specials: Order.SpecialsBlock, billableItems: ArrayList<Order.BillableItem>): Order? =
        removeSpecialFromOrderItem(orderId, specials.dynamicPriceSpecialID, billableItems)
}
