package com.elterix.android.api

import android.graphics.Bitmap
import com.android.volley.VolleyError
import com.elterix.android.api.Responses.AddCreditCardToCustomerResponseV1
import com.elterix.android.api.Responses.AddCreditCardToCustomerResponseV2
import com.elterix.android.api.Responses.AddPaymentToOrderResult
import com.elterix.android.api.Responses.AppointmentAttributionResult
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.api.Responses.ImageUploadResult
import com.elterix.android.api.Responses.OrderResult
import com.elterix.android.api.Responses.SingleAppointmentResult
import com.elterix.android.api.dto.BaseOrderRequest
import com.elterix.android.api.dto.CustomerInfo
import com.elterix.android.api.dto.CustomerTipRequest
import com.elterix.android.api.dto.EmployeeTipRequest
import com.elterix.android.api.dto.MembershipOrderItemRequest
import com.elterix.android.api.dto.OrderStateRequest
import com.elterix.android.api.dto.RemoveTipRequest
import com.elterix.android.api.dto.ResendWaiverRequest
import com.elterix.android.api.dto.SendOrderReceiptEmailRequestV1
import com.elterix.android.api.dto.SendOrderReceiptEmailRequestV2
import com.elterix.android.api.dto.UpdateOrderItemRequest
import com.elterix.android.api.dto.VoidOrderRequestV1
import com.elterix.android.api.retrofit.services.BookerAuthApi
import com.elterix.android.api.retrofit.services.BookerV4InternalApi
import com.elterix.android.api.retrofit.services.BookerV4MerchantApi
import com.elterix.android.bookerobject.Appointment
import com.elterix.android.bookerobject.AppointmentTreatment
import com.elterix.android.bookerobject.CreditCard
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.Customer
import com.elterix.android.bookerobject.CustomerCreditCard
import com.elterix.android.bookerobject.Location
import com.elterix.android.bookerobject.Note
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.User
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Adapts the Retrofit suspend services and the callback-based BookerApi into one suspend
 * interface. Each request carries the current accessToken, and location IDs are read from
 * Location.getCurrentLocation() at call time, so a location switch affects the next call.
 */
@Instrumented
open class BookerApiRepository(private val authApi: BookerAuthApi,
                          private val bookerV4Api: BookerV4MerchantApi,
                          private val bookerV4InternalApi: BookerV4InternalApi) : BookerRepository {
    override suspend fun addAppointmentPayment(appointmentId: Long, customerCreditCard: CustomerCreditCard, amount: Double?, securityCode: Long?): BookerResult {
        val createPaymentRequest = CreateAppointmentPaymentRequest(
                locationId = Location.getCurrentLocation().iD.toLong(),
                accessToken = accessToken,
                tipAmount = customerCreditCard.tipAmount,
                clientCardSecurityCode = securityCode,
                paymentMethodId = if(customerCreditCard.hasBeenSavedToProfile==true) {
                    // A card saved to the profile is sent only by its paymentProfileId, passed in
                    // both slots; the card number and expiry are sent only for cards that were not
                    // saved.
                    PaymentMethodId(customerCreditCard.paymentProfileId, customerCreditCard.paymentProfileId)
                } else {
                    PaymentMethodId(cardNumber = customerCreditCard.cardNumber, expirationDate = customerCreditCard.expirationDate)
                }
        )
        val response = bookerV4Api.addPaymentToAppointment(appointmentId, createPaymentRequest)
        // The returned appointment replaces the stored copy only when the response includes one,
        // so a response without it leaves the local appointment unchanged.
        response.appointment?.let {
            Appointment.updateAppointment(it)
        }
        return response
    }

    override suspend fun addCreditAccountPayment(amount: Double, orderId: Long): OrderResult {
        // No tip is taken on a credit account payment, so the total always equals the amount.
        return bookerV4Api.addPaymentToOrderV2(
                orderId,
                AddPaymentToOrderRequestV2(
                        accessToken,
                        locationID = Location.getCurrentLocation().iD.toLong(),
                        transactionAmount = amount,
                        tipAmount = 0.0,
                        totalAmount = amount,
                        paymentMethodID = 6
                )
        )
    }

    override suspend fun addCreditCardPaymentToOrderV1(orderId: Long, amount: Currency, creditCard: CreditCard, signatureData: String?): AddPaymentToOrderResult {
        val addPaymentRequestV1 = AddPaymentToOrderRequestV1(
                accessToken = accessToken, orderId = orderId,
                tenderId = 5, customerId = creditCard.customerID, fullCreditCardString = creditCard.getFullCreditCardString(null),
                amount = amount.price, appVersion = BuildConfig.VERSION_NAME,
                clientCardSecurityCode = BookerApi.clientCardSecurityCodeCache.getCCSC(orderId, creditCard, false), signatureData = signatureData)
        return bookerV4Api.addPaymentToOrderV1(orderId, addPaymentRequestV1)
    }

    override suspend fun addCreditCardPaymentToOrderV2(orderId: Long, total: Double, tip: Double?, creditCard: CreditCard, saveCard: Boolean): OrderResult {
        // A missing tip counts as zero so the total below can be summed.
        val nullTip = tip ?: 0.0
        val paymentMethodID = creditCard.paymentProfileId
        // Saved cards send no postal code, security number or expiry; the payment profile ID alone
        // identifies them.
        val cardHolderZip = if (creditCard.hasBeenSavedToProfile == true) null else creditCard.zip
        val cardSecurityNumber = if (creditCard.hasBeenSavedToProfile == true) null else creditCard.securityCode?.toString()
        val expiry = if (creditCard.hasBeenSavedToProfile == true) null else creditCard.expirationDate
        // This path never sends swipe data; swiped cards go through
        // addCreditCardSwipePaymentToOrderV2.
        val encryptedData = null
        val notes = ""
        // The total includes the tip. For example, total 50.0 and tip 7.5 send transactionAmount
        // 50.0, tipAmount 7.5 and totalAmount 57.5.
        return bookerV4Api.addPaymentToOrderV2(orderId,
                AddPaymentToOrderRequestV2(
                        accessToken = accessToken,
                        locationID = Location.getCurrentLocation().iD.toLong(),
                        ccHolderPostalCode = cardHolderZip,
                        ccExpiry = expiry,
                        ccSwipeData = encryptedData,
                        paymentMethodID = paymentMethodID,
                        ccNotes = notes,
                        ccSaveToAccount = saveCard,
                        transactionAmount = total,
                        tipAmount = nullTip,
                        totalAmount = total + nullTip,
                        ccCardSecurityNumber = cardSecurityNumber
                )
        )
    }

    override suspend fun addCreditCardSwipePaymentToOrderV1(orderId: Long, amount: Currency, swipeData: String, signatureData: String?): AddPaymentToOrderResult {
        return bookerV4Api.addPaymentToOrderV1(orderId,
                AddPaymentToOrderRequestV1(accessToken = accessToken,
                        orderId = orderId,
                        tenderId = 5,
                        fullCreditCardString = swipeData,
                        amount = amount.price,
                        appVersion = BuildConfig.VERSION_NAME,
                        signatureData = signatureData)
        )
    }

    override suspend fun addCreditCardSwipePaymentToOrderV2(orderId: Long, amount: Double, tip: Double, swipeData: String, saveCardOnFile: Boolean): OrderResult? {
        return bookerV4Api.addPaymentToOrderV2(
                orderId, AddPaymentToOrderRequestV2(
                accessToken = accessToken,
                locationID = Location.getCurrentLocation().iD.toLong(),
                transactionAmount = amount,
                tipAmount = tip,
                totalAmount = amount,
                ccSwipeData = swipeData,
                allowCardSave = saveCardOnFile
                )
        )
    }

    /**
     * Card details take precedence over swipe data. With both null, the request body is null. The
     * card path uses the card's own customerID, and the swipe path uses the customerID argument.
     */
    override suspend fun addCreditCardToCustomerV1(customerID: Long, creditCard: CreditCard?, swipeData: String?): AddCreditCardToCustomerResponseV1 {
        return bookerV4Api.addCreditCardToCustomerV1(customerID,
                creditCard?.let {
                    AddCreditCardToCustomerRequestV1(accessToken, it.customerID, it.paymentProfileId, it.cardNumber, it.expirationDate,
                            it.zip, it.securityCode, it.address?.addressLine1, it.address?.zip, it.address?.cityName,
                            it.address?.stateCode, it.address?.countryCode)
                } ?: swipeData?.let { AddCreditCardToCustomerRequestV1(accessToken, customerID, swipeData = it) }
        )
    }

    /**
     * When a card is given, its request also carries swipeData. Swipe data alone produces a
     * request with only the token, order and swipe data. With both null, the body is null.
     */
    override suspend fun addCreditCardToCustomerV2(customerID: Long, orderId: Long?, creditCard: CreditCard?, swipeData: String?): AddCreditCardToCustomerResponseV2 {
        return bookerV4Api.addCreditCardToCustomerV2(customerID,
                creditCard?.let { AddCreditCardToCustomerRequestV2(
                        accessToken = accessToken,
                        orderId = orderId,
                        ccHolderPostalCode = it.zip,
                        paymentProfileId = it.paymentProfileId,
                        ccNumber = it.cardNumber,
                        ccExpiry = it.expirationDate,
                        ccCardSecurityNumber = it.securityCode,
                        ccHolderAddress = it.address?.addressLine1,
                        ccHolderCity = it.address?.cityName,
                        ccHolderState = it.address?.stateCode,
                        ccHolderCountry = it.address?.countryCode,
                        ccSwipeData = swipeData
                ) } ?: swipeData?.let { AddCreditCardToCustomerRequestV2(
                        accessToken = accessToken,
                        orderId = orderId,
                        ccSwipeData = it
                ) }
        )
    }

    override suspend fun addCustomerByIdToOrder(orderId: Long, customerID: Long): OrderResult {
        return bookerV4Api.addCustomerToOrder(orderId, AssignCustomerToOrderRequest(accessToken, customerID))
    }

    override suspend fun addCustomerToOrder(orderId: Long, customerFirstName: String, customerLastName: String, customerEmail: String, customerPhone: String?): Order? {
        return bookerV4Api.addCustomerToOrder(orderId,
                AssignCustomerToOrderRequest(accessToken,
                        customer = CustomerInfo(customerFirstName, customerLastName, customerEmail, customerPhone))).order
    }

    /**
     * A failed result is turned into an exception that carries the display message, so callers
     * never receive an unsuccessful order.
     */
    override suspend fun addEmployeeTipToOrder(orderID: Long, employeeTips: List<EmployeeTipRequest>): Order {
        val result = bookerV4Api.addTipToOrder(orderID, AddTipToOrderRequest(accessToken, employeeTips))
        if (!result.isSuccess) {
            throw Exception(result.getDisplayErrorMessage())
        }
        return result.order
    }

    override suspend fun addGiftCardToOrder(orderId: Long, cardNumber: String?, cardAmount: Double?): Order {
        // A null card number throws before any request is made.
        val result = cardNumber?.let {
            bookerV4Api.addGiftCardToOrderV1(orderId, AddGiftCardRequestV1(accessToken, orderId, it, cardAmount))
        } ?: run {
            throw Exception("Missing card number")
        }
        if (!result.isSuccess) {
            throw Exception(result.getDisplayErrorMessage())
        } else {
            return result.order
        }

    }

    override suspend fun addGiftCertToOrder(orderId: Long, amount: Double, from: String, to: String, templateId: Long, message: String): Order {
        return bookerV4Api.addGiftCertToOrder(orderId, AddGiftCertToOrderRequest(accessToken, amount, from, to, templateId, message))
    }

    override suspend fun removeTip(orderID: Long, tipID: Long): Order {
        val request = RemoveTipRequest(accessToken, orderID, tipID, false)
        return bookerV4Api.removeTipFromOrder(orderID, request).order
    }

    override suspend fun resendClientForms(appointmentID: Long): BookerResult {
        return bookerV4Api.resendClientForms(ResendWaiverRequest(appointmentID, accessToken))
    }

    override suspend fun sendOrderReceiptEmailV1(orderID: Long, email: String): OrderResult {
        // The email and access token are sent both as call arguments and inside the request body.
        return bookerV4Api.sendOrderReceiptEmailV1(orderID, email, accessToken,
                SendOrderReceiptEmailRequestV1(accessToken, orderID, email, true))
    }

    override suspend fun sendOrderReceiptEmailV2(orderID: Long, email: String): OrderResult {
        return bookerV4Api.sendOrderReceiptEmailV2(orderID, email, accessToken,
                SendOrderReceiptEmailRequestV2(accessToken, orderID, email))
    }

    /**
     * suspendCoroutine suspends until the callback resumes the continuation. If the callback never
     * fires, this call never returns. If it fires twice, the second resume throws
     * IllegalStateException.
     */
    override suspend fun setAppointmentAttribution(appointmentID: Long, attributionID: Long): AppointmentAttributionResult = suspendCoroutine { continuation ->
        BookerApi.setAttributionForAppointment(null, null, appointmentID, attributionID, wrappedCallBack(continuation))
    }

    override suspend fun setOrderState(orderID: Long, state: Int): BookerResult {
        // setOrderState, validateOrder and voidOrderV2 also send cashRegisterID, which the other
        // order calls do not.
        return bookerV4InternalApi.setOrderState(OrderStateRequest(accessToken, orderID, state, cashRegisterID))
    }

    override suspend fun updateAppointment(appointment: Appointment, notifyCustomer: Boolean, customer: Customer?, payment: AppointmentTreatment.AppointmentPayment?): SingleAppointmentResult = suspendCoroutine { continuation ->
        BookerApi.updateAppointment(null, appointment, notifyCustomer, customer, payment, wrappedCallBack(continuation))
    }

    override suspend fun updateAppointmentAddons(appointment: Appointment, originalAppointment: Appointment): BookerResult = suspendCoroutine { continuation ->
        BookerApi.updateAppointmentAddons(null, appointment, originalAppointment, wrappedCallBack(continuation))
    }

    override suspend fun updateAppointmentNotes(appointmentID: Long, notes: String?): SingleAppointmentResult = suspendCoroutine { continuation ->
        BookerApi.updateAppointmentNotes(null, appointmentID, notes, wrappedCallBack(continuation))
    }

    override suspend fun updateAppointmentStatus(appointment: Appointment, status: BookerApi.AppointmentStatus): SingleAppointmentResult = suspendCoroutine { continuation ->
        BookerApi.updateAppointmentStatus(null, null, appointment, status, wrappedCallBack(continuation))
    }

    /**
     * Unlike the other callback wrappers, this passes the repository as the first argument and
     * resumes through bookerResultHandler instead of wrappedCallBack.
     */
    override suspend fun updateCRMCustomer(customer: Customer): BookerResult = suspendCoroutine { continuation ->
        BookerApi.updateCRMCustomer(this, customer, bookerResultHandler(continuation))
    }

    override suspend fun updateContext(): String {
        // The brand ID is derived from the access token and narrowed to Int. The location ID is
        // passed without the toLong conversion used elsewhere.
        return authApi.updateContext(merchantApimKey, bearerToken, User.getBrandId(accessToken).toInt(),
                Location.getCurrentLocation().iD)
    }

    override suspend fun updateCustomer(customer: Customer): BookerResult = suspendCoroutine { continuation ->
        BookerApi.updateCustomer(null, customer, wrappedCallBack(continuation))
    }

    override suspend fun updateCustomerNote(customerID: Long, position: Int, note: Note): BookerResult = suspendCoroutine { continuation ->
        BookerApi.updateCustomerNote(null, customerID, position, note, wrappedCallBack(continuation))
    }

    override suspend fun updateCustomerTip(customer: Customer?, tipAmount: Double?): BookerResult {
        // customer must be non-null; a null customer throws NullPointerException before any
        // request is built.
        val customerID = customer!!.customerID
        val locationID = Location.getCurrentLocation().iD.toLong()
        // The customer's name, email and mobile phone are resent with the tip amount in the same
        // body.
        val info = CustomerInfo(customer.firstName, customer.lastName, customer.email, customer.mobilePhone, tipAmount)
        return bookerV4Api.updateCustomerTip(customerID, CustomerTipRequest(locationID, accessToken, info))
    }

    override suspend fun updateMembershipOrderItem(orderID: Long, orderItemID: Long, membershipID: Long, employeeID: Long?, employee2ID: Long?): OrderResult {
        return bookerV4InternalApi.updateMembershipOrderItem(orderID,
                MembershipOrderItemRequest(accessToken, orderID, orderItemID, membershipID, employeeID, employee2ID))
    }

    override suspend fun updateOrderItems(orderID: Long, orderItemID: Long?, quantity: Long, employeeID: Long?, employee2ID: Long?, roomID: Long?, employeeRequested: Boolean?, employee2Requested: Boolean?, updateEmployees: Boolean): Order {
        val request = UpdateOrderItemRequest(accessToken, orderID, orderItemID, quantity, null, null, roomID, employeeRequested, employee2Requested)
        // Employees are only sent when the caller asks for them to be changed
        if (updateEmployees) {
            request.employeeId = employeeID
            request.employee2Id = employee2ID
        }
        return bookerV4Api.updateOrderItem(orderID, request).order
    }

    /**
     * A hand-written callback is used here instead of wrappedCallBack. A null success result
     * throws from the callback rather than resuming the continuation.
     */
    override suspend fun uploadCustomerImage(customer: Customer, isProfileImage: Boolean, bitmap: Bitmap): ImageUploadResult = suspendCoroutine { continuation ->
        BookerApi.uploadCustomerImage(this, customer, isProfileImage, bitmap, object : ApiResultCallback<ImageUploadResult> {
            override fun handleResponse(result: ImageUploadResult?) {
                continuation.resume(result!!)
            }

            override fun handleFailure(error: VolleyError?) {
                // Failures go through resumeWithVolleyError, the same path the wrapped callbacks
                // use for errors.
                resumeWithVolleyError(error, continuation)
            }
        })
    }

    override suspend fun validateOrder(orderID: Long): BookerResult {
        return bookerV4InternalApi.validateOrder(orderID, BaseOrderRequest(accessToken, orderID, cashRegisterID))
    }

    override suspend fun voidOrderV1(orderID: Long): OrderResult {
        return bookerV4Api.voidOrderV1(orderID, accessToken, VoidOrderRequestV1(accessToken, orderID, true))
    }

    override suspend fun voidOrderV2(orderID: Long): OrderResult {
        return bookerV4Api.voidOrderV2(orderID, accessToken, BaseOrderRequest(accessToken, orderID, cashRegisterID))
    }

}
