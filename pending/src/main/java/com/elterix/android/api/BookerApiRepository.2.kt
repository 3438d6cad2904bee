package com.elterix.android.api

import com.android.volley.VolleyError
import com.elterix.android.api.Responses.AddCreditCardToCustomerResponseV1
import com.elterix.android.api.Responses.AddCreditCardToCustomerResponseV2
import com.elterix.android.api.Responses.AddPaymentToOrderResult
import com.elterix.android.api.Responses.ImageUpdateResult
import com.elterix.android.api.Responses.OrderResult
import com.elterix.android.api.dto.AddCCSwipePaymentRequestV1
import com.elterix.android.api.dto.AddCCSwipePaymentRequestV2
import com.elterix.android.api.dto.AddCCToCustomerRequestV1
import com.elterix.android.api.dto.AddCCToCustomerRequestV2
import com.elterix.android.api.dto.AddCustomerRequest
import com.elterix.android.api.dto.AddEmployeeTipRequest
import com.elterix.android.api.dto.AddGiftCardRequest
import com.elterix.android.api.dto.AddManualCCPaymentRequestV1
import com.elterix.android.api.dto.AddPaymentRequest
import com.elterix.android.api.dto.AddV2ManualCCPaymentRequest
import com.elterix.android.api.dto.AppointmentPaymentRequest
import com.elterix.android.api.dto.CreditCardAmountV1
import com.elterix.android.api.dto.CreditCardMethod
import com.elterix.android.api.dto.CreditCardPaymentItem
import com.elterix.android.api.dto.CreditCardPaymentItemV1
import com.elterix.android.api.dto.CreditCardRequest
import com.elterix.android.api.dto.CreditCardRequestV1
import com.elterix.android.api.dto.CreditCardSwipeRequestV1
import com.elterix.android.api.dto.CreditCardType
import com.elterix.android.api.dto.CreditCardTypeV1
import com.elterix.android.api.dto.EmployeeTipRequest
import com.elterix.android.api.dto.OrderCustomer
import com.elterix.android.api.dto.RedeemFor
import com.elterix.android.api.retrofit.services.BookerAuthApi
import com.elterix.android.api.retrofit.services.BookerBPSApi
import com.elterix.android.api.retrofit.services.BookerCRMApi
import com.elterix.android.api.retrofit.services.BookerV4InternalApi
import com.elterix.android.api.retrofit.services.BookerV4MerchantApi
import com.elterix.android.api.retrofit.services.BookerV5Api
import com.elterix.android.api.retrofit.services.MindBodyApi
import com.elterix.android.bookerobject.CreditCard
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.Customer
import com.elterix.android.bookerobject.CustomerCreditCard
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.Photo
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

@Instrumented
open class BookerApiRepository(
    private val authApi: BookerAuthApi,
    private val bookerV4Api: BookerV4MerchantApi,
    private val bookerV4InternalApi: BookerV4InternalApi,
    private val mbApi: MindBodyApi,
    private val bookerV5Api: BookerV5Api,
    private val bookerBPSApi: BookerBPSApi,
    private val bookerCRMApi: BookerCRMApi
): BookerRepository {
    private var scope: CoroutineScope = CoroutineScope(Dispatchers.IO)

    override suspend fun updateCustomerImage(
        customer: Customer,
        photoId: Long,
        title: String,
        notes: String,
        isProfilePic: Boolean
    ): ImageUpdateResult {
        return updateCustomerImageImpl(customer, photoId, title, notes, isProfilePic)
    }
    override suspend fun updateCustomerImage(
        customer: Customer,
        photo: Photo
    ): ImageUpdateResult {
        return updateCustomerImageImpl(customer, photo)
    }
    private suspend fun updateCustomerImageImpl(
        customer: Customer,
        photo: Photo
    ): ImageUpdateResult = suspendCoroutine { continuation ->
        BookerApi.updateCustomerImage(this, customer, photo, object: ApiResultCallback {
            override fun handleResponse(result: Any?) {
                // The suspended caller resumes only through this callback. handleResponse must
                // deliver an ImageUpdateResult, because null or any other type makes this cast
                // throw and the continuation is never resumed.
                continuation.resume(result as ImageUpdateResult)
            }

            // The failure path must also finish the continuation, or the caller stays suspended
            // forever. suspendCoroutine allows only one resume, so the callback must fire exactly
            // one of these two methods, once.
            override fun handleFailure(error: VolleyError?) {
                resumeWithVolleyError(error, continuation)
            }
        })
    }
    /**
     * This overload sends the photo fields one by one instead of a Photo object. It bridges the
     * callback-based BookerApi call into a suspend function in the same way as the other overload.
     */
    private suspend fun updateCustomerImageImpl(
        customer: Customer,
        photoId: Long,
        title: String,
        notes: String,
        isProfilePic: Boolean
    ): ImageUpdateResult = suspendCoroutine { continuation ->
        BookerApi.updateCustomerImage(this, customer, photoId, title, notes, isProfilePic, object : ApiResultCallback {
            override fun handleResponse(result: Any?) {
                // The cast throws if the result is null or not an ImageUpdateResult, so the
                // continuation is not resumed.
                continuation.resume(result as ImageUpdateResult)
            }

            override fun handleFailure(error: VolleyError?) {
                resumeWithVolleyError(error, continuation)
            }
        })
    }

    /**
     * The appointment id goes in both the path and the body. A null amount or cvv is passed
     * through to the request unchanged.
     */
    private suspend fun addAppointmentPaymentImpl(
        appointmentId: Long,
        creditCard: CustomerCreditCard,
        amount: Double?,
        cvv: Long?
    ) = bookerV4Api.addAppointmentPayment(
        appointmentId,
        AppointmentPaymentRequest(
            accessToken = getAccessToken(),
            appointmentId = appointmentId,
            amount = amount,
            creditCardID = creditCard.creditCardID,
            cvv = cvv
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
            payment = AddPaymentRequest(
                amount = amount,
                accessToken = getAccessToken(),
                orderID = orderID
            )
        )

    /**
     * The card expiry is sent as "/Date(<epoch millis>)/". For example, 1700000000000 ms becomes
     * "/Date(1700000000000)/". The Currency amount is converted to a Double, and its currency code
     * is sent as currencyID.
     */
    private suspend fun addCreditCardPaymentToOrderV1Impl(
        orderID: Long,
        amount: Currency,
        creditCard: CreditCard,
        signatureData: String?
    ): AddPaymentToOrderResult {
        return bookerV4Api.addCreditCardPaymentToOrderV1(
            orderID = orderID,
            paymentRequest = AddManualCCPaymentRequestV1(
                accessToken = getAccessToken(),
                orderID = orderID,
                creditCard = CreditCardPaymentItem(
                    type = CreditCardMethod(1L),
                    card = CreditCardRequestV1(
                        type = CreditCardTypeV1(creditCard.typeID),
                        number = creditCard.number,
                        nameOnCard = creditCard.nameOnCard,
                        expire = "/Date(${creditCard.expirationDate.millis})/"
                    ),
                    amount = CreditCardAmountV1(
                        amount = amount.amount.toDouble(),
                        currencyID = amount.currencyCode
                    ),
                    signatureData = signatureData
                )
            )
        )
    }

    /**
     * Non-null card number and name on card are required. The !! below throws NullPointerException
     * before any request is sent.
     */
    private suspend fun addCreditCardPaymentToOrderV2Impl(
        orderID: Long,
        amount: Double,
        tip: Double?,
        creditCard: CreditCard,
        saveOnFile: Boolean
    ): OrderResult {
        // The tip is sent only when payment settings have tips enabled. Otherwise it is sent as
        // null even if the caller passed one. The cash register id is read when the request is
        // built.
        return bookerV4Api.addCreditCardPaymentToOrderV2(
            orderID = orderID,
            payment = AddV2ManualCCPaymentRequest(
                amount = amount,
                accessToken = getAccessToken(),
                orderID = orderID,
                cashRegisterID = getCashRegisterID(),
                tipAmount = if (getPaymentSettings().isTipsEnabled) tip else null,
                creditCard = CreditCardRequest(
                    type = CreditCardType(creditCard.typeID, creditCard.typeName),
                    cvv = creditCard.securityCode,
                    number = creditCard.number!!,
                    zip = creditCard.billingZip,
                    expire = "/Date(${creditCard.expirationDate.millis})/",
                    nameOnCard = creditCard.nameOnCard!!
                ),
                saveCardOnFile = saveOnFile
            )
        )
    }

    /**
     * Only the raw swipe data identifies the card here. No number, name or expiry is sent.
     */
    private suspend fun addCreditCardSwipePaymentToOrderV1Impl(
        orderID: Long,
        amount: Currency,
        swipeData: String,
        signatureData: String?
    ): AddPaymentToOrderResult {
        return bookerV4Api.addCreditCardSwipePaymentToOrderV1(
            orderID = orderID,
            paymentRequest = AddCCSwipePaymentRequestV1(
                accessToken = getAccessToken(),
                orderID = orderID,
                creditCard = CreditCardPaymentItemV1(
                    type = CreditCardMethod(1L),
                    card = CreditCardSwipeRequestV1(swipeData),
                    amount = CreditCardAmountV1(
                        amount = amount.amount.toDouble(),
                        currencyID = amount.currencyCode
                    ),
                    signatureData = signatureData
                )
            )
        )
    }

    /**
     * The tip is non-null here, but it is still dropped (sent as null) when tips are disabled in
     * payment settings.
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
            payment = AddCCSwipePaymentRequestV2(
                amount = amount,
                accessToken = getAccessToken(),
                orderID = orderID,
                cashRegisterID = getCashRegisterID(),
                tipAmount = if (getPaymentSettings().isTipsEnabled) tip else null,
                swipeData = swipeData,
                saveCardOnFile = saveOnFile
            )
        )
    }

    /**
     * creditCard must be non-null even when swipeData is given, because the request always builds
     * a CreditCardRequest and the !! throws otherwise. The V1 request carries the spa id and no
     * order id.
     */
    private suspend fun addCreditCardToCustomerV1Impl(
        customerID: Long,
        creditCard: CreditCard?,
        swipeData: String?
    ): AddCreditCardToCustomerResponseV1 {
        return bookerV4Api.addCreditCardToCustomerV1(
            AddCCToCustomerRequestV1(
                accessToken = getAccessToken(),
                spaID = getSpaID(),
                customerID = customerID,
                swipeTrack2Data = swipeData,
                creditCard = CreditCardRequest(
                    type = CreditCardType(creditCard!!.typeID, creditCard.typeName),
                    cvv = creditCard.securityCode,
                    number = creditCard.number!!,
                    zip = creditCard.billingZip,
                    expire = "/Date(${creditCard.expirationDate.millis})/",
                    nameOnCard = creditCard.nameOnCard!!
                )
            )
        )
    }

    /**
     * Unlike V1, the customer id goes in the path as well as the body, and no spa id is sent.
     */
    private suspend fun addCreditCardToCustomerV2Impl(
        customerID: Long,
        orderID: Long?,
        creditCard: CreditCard?,
        swipeData: String?
    ): AddCreditCardToCustomerResponseV2 {
        // Only a positive order id is sent with the request
        val order = if (orderID != null && orderID > 0L) orderID else null
        // Examples: an orderID of null, 0 or -5 is sent as null, and 42 is sent as 42.
        return bookerV4Api.addCreditCardToCustomerV2(
            customerID = customerID,
            creditCard = AddCCToCustomerRequestV2(
                accessToken = getAccessToken(),
                orderID = order,
                customerID = customerID,
                swipeTrack2Data = swipeData,
                creditCard = CreditCardRequest(
                    type = CreditCardType(creditCard!!.typeID, creditCard.typeName),
                    cvv = creditCard.securityCode,
                    number = creditCard.number!!,
                    zip = creditCard.billingZip,
                    expire = "/Date(${creditCard.expirationDate.millis})/",
                    nameOnCard = creditCard.nameOnCard!!
                )
            )
        )
    }

    /**
     * This refers to an existing customer by id only, so every contact field is null. addNew is
     * still true, just as when a new customer is created from names.
     */
    private suspend fun addCustomerByIdToOrderImpl(orderID: Long, customerID: Long): OrderResult {
        return bookerV4Api.addCustomerToOrder(
            orderID = orderID,
            addCustomerRequest = AddCustomerRequest(
                accessToken = getAccessToken(),
                orderID = orderID,
                addNew = true,
                customer = OrderCustomer(
                    id = customerID,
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
     * One phone value fills both homePhone and mobilePhone. A null phone leaves both empty. Only
     * the updated Order is returned, not the full OrderResult.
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
                accessToken = getAccessToken(),
                orderID = orderID,
                addNew = true,
                customer = OrderCustomer(
                    id = null,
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
     * The tip list is sent as given. No filtering, merging of duplicates or check for an empty
     * list is done here.
     */
    private suspend fun addEmployeeTipToOrderImpl(orderID: Long, employeeTips: List<EmployeeTipRequest>): Order {
        return bookerV4Api.addEmployeeTipToOrder(
            orderID = orderID,
            addEmployeeTipRequest = AddEmployeeTipRequest(
                accessToken = getAccessToken(),
                orderID = orderID,
                employeeTips = employeeTips
            )
        ).order
    }

    /**
     * The two positional false arguments must stay in their declared order between amount and
     * redeemFor, because they are not named. A null amount is sent unchanged.
     */
    private suspend fun addGiftCardToOrderImpl(orderID: Long, cardNumber: String, amount: Double?): Order =
        bookerV4Api.addGiftCardToOrder(
            orderID = orderID,
            addGiftCardRequest = AddGiftCardRequest(
                accessToken = getAccessToken(),
                orderID = orderID,
                cardNumber = cardNumber,
                amount = amount,
                false,
                false,
                redeemFor = RedeemFor(1, null)
            )
        ).order
}
