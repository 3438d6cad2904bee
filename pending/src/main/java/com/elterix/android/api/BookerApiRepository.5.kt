package com.elterix.android.api

import androidx.lifecycle.MutableLiveData
import com.android.volley.VolleyError
import com.elterix.android.api.Responses.AppointmentResult
import com.elterix.android.api.Responses.AppointmentsResult
import com.elterix.android.api.Responses.AvailabilityTimeSlotResult
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.api.Responses.BusyTimeBlocksResult
import com.elterix.android.api.Responses.CashRegisterResult
import com.elterix.android.api.Responses.ClassResult
import com.elterix.android.api.Responses.CustomerCreateResult
import com.elterix.android.api.Responses.EmployeesResult
import com.elterix.android.api.Responses.OrderResult
import com.elterix.android.api.Responses.SingleAppointmentResult
import com.elterix.android.api.Responses.toBookerModel
import com.elterix.android.api.dto.AddV2ExternalCCPaymentRequest
import com.elterix.android.api.dto.CashRegisterItem
import com.elterix.android.api.dto.CloseOrderRequest
import com.elterix.android.api.dto.ClosedOrderTipDistribution
import com.elterix.android.api.dto.CreateCashRegisterRequest
import com.elterix.android.api.dto.CreateOrderRequest
import com.elterix.android.api.dto.CustomerAppointmentsRequest
import com.elterix.android.api.dto.TipDistributionRequest
import com.elterix.android.api.retrofit.services.BookerBPSApi
import com.elterix.android.api.retrofit.services.BookerV4InternalApi
import com.elterix.android.api.retrofit.services.BookerV4MerchantApi
import com.elterix.android.bookerobject.Appointment
import com.elterix.android.bookerobject.AppointmentTreatment
import com.elterix.android.bookerobject.Customer
import com.elterix.android.bookerobject.GeneralSettings
import com.elterix.android.bookerobject.Location
import com.elterix.android.bookerobject.Note
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.TipDistribution
import com.galrelor.cardpresent.interfaces.Charge
import com.galrelor.cardpresent.interfaces.PaymentIntent
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.joda.time.DateTime

/**
 * Mixes direct suspending calls on the Retrofit services with callback-based BookerApi calls
 * bridged through suspendCoroutine. A bridged call must resume its continuation exactly once,
 * since a second resume throws IllegalStateException and none leaves the caller suspended.
 */
@Instrumented
class BookerApiRepository(
    private val bookerV4Api: BookerV4MerchantApi,
    private val bookerV4InternalApi: BookerV4InternalApi,
    private val bookerBPSApi: BookerBPSApi,
) : BookerRepository {

    // region Appointments
    override suspend fun findAllAppointments(start: DateTime, end: DateTime): AppointmentsResult =
        bookerBPSApi
            .findLocationAppointments(
                ocpApimSubscriptionKey = getInternalApimKey(),
                authorization = getBearerToken(),
                businessId = Location.getCurrentLocation().iD,
                startDate = start.toStartStringDate(),
                endDate = end.toEndStringDate(),
            )
            .toBookerModel()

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

    override suspend fun findClassAppointments(
        roomId: Long?,
        employeeId: Long?,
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

    override suspend fun createAppointment(
        appointment: Appointment,
        roomView: Boolean,
        referringCustomer: Customer?,
        hold: AppointmentTreatment.AppointmentPayment?,
    ): SingleAppointmentResult {
        // Two BookerApi overloads exist, and the one that takes a referring customer is used only
        // when one is given. hold may be null in either case.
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
     * BookerApi takes resourceID before resourceTypeID, the reverse of this method's parameter
     * order, so keep the arguments as they are when editing.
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
            BookerApi.createCustomer(this, customer, object : ApiResultCallback<CustomerCreateResult?> {
                // A null result fails on the non-null assertion and throws inside the callback, so
                // the continuation is never resumed from this path.
                override fun handleResponse(result: CustomerCreateResult?) {
                    cont.resume(result!!)
                }

                override fun handleFailure(error: VolleyError?) {
                    resumeWithError(error, cont)
                }
            })
        }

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
                object : ApiResultCallback<Any?> {
                    override fun handleFailure(error: VolleyError?) {
                        resumeWithError(error, cont)
                    }

                    override fun handleResponse(result: Any?) {
                        // The response is cast to BookerResult, so any other type throws
                        // ClassCastException here instead of resuming.
                        cont.resume(result as BookerResult)
                    }
                },
            )
        }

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
        // The safe call with == true means missing location settings are treated the same as cash
        // registers being off, and no register id is sent.
        val cashRegisterId = if (GeneralSettings.getLocationGeneralSettings()?.useCashRegister() == true) getCashRegisterID() else null
        val request = CreateOrderRequest(getAccessToken(), cashRegisterId, false)
        val result = bookerV4Api.createOrder(request = request)
        return result.order
    }

    override suspend fun closeOrder(orderId: Long, sendEmail: Boolean): OrderResult {
        val accessToken = getAccessToken()
        // The cash register id follows the same rule as in createOrder: it is sent only when the
        // location uses cash registers.
        val paymentRequest =
            CloseOrderRequest(
                getAccessToken(),
                orderId,
                sendEmail,
                onlyRemaining = true,
                if (GeneralSettings.getLocationGeneralSettings().useCashRegister()) getCashRegisterID() else null,
            )
        return bookerV4Api.closeOrder(orderId, accessToken, paymentRequest)
    }

    override suspend fun distributeTipClosedOrder(orderID: Long, tipDistributionList: ArrayList<MutableLiveData<*>>): OrderResult {
        val tipDistributions =
            tipDistributionList.mapTo(ArrayList<ClosedOrderTipDistribution>()) {
                // Each entry's value must be a non-null TipDistribution with a non-null
                // employeeTipAmount, or this throws before the request is built. employeeID may be
                // null and is passed through as null. Order is kept, and an empty list sends an
                // empty distribution list.
                ClosedOrderTipDistribution(
                    if ((it.value!! as TipDistribution).employeeID != null) (it.value!! as TipDistribution).employeeID else null,
                    (it.value!! as TipDistribution).employeeTipAmount!!,
                )
            }
        return bookerV4InternalApi.distributeTipClosedOrder(
            orderID = orderID,
            tipDistributionRequest =
                TipDistributionRequest(
                    authToken = getAccessToken(),
                    tipDistributions = tipDistributions,
                ),
        )
    }

    /**
     * Every card field comes from the first charge, so the intent must carry at least one charge.
     * A missing authCode or cardholderVerificationMethod falls back to "0000". A null lastFour,
     * brand, readMethod or processorMerchantId throws a NullPointerException before any request is
     * sent. orderId is passed both as businessId and inside the body.
     */
    override suspend fun completeExternalCreditCardPayment(
        orderId: Long,
        paymentId: Long,
        paymentIntent: PaymentIntent,
        amount: Double,
        totalAmount: Double,
        isCreditCardPayment: Boolean?,
        note: String?,
    ): OrderResult =
        bookerV4InternalApi.completeExternalCreditCardPayment(
            businessId = orderId,
            addV2ExternalCCPaymentRequest =
                AddV2ExternalCCPaymentRequest(
                    amount = amount,
                    authToken = getAccessToken(),
                    authorizationCode = (paymentIntent.charges[0] as Charge).authCode ?: "0000",
                    chargeId = paymentId,
                    cardNumberLast4 = (paymentIntent.charges[0] as Charge).lastFour!!,
                    cardType = (paymentIntent.charges[0] as Charge).brand!!.name,
                    chipAndPinStatus = (paymentIntent.charges[0] as Charge).cardholderVerificationMethod ?: "0000",
                    chipAndSignatureStatus = (paymentIntent.charges[0] as Charge).readMethod!!,
                    orderId = orderId,
                    totalAmount = totalAmount,
                    cashRegisterId = getCashRegisterID(),
                    processorMerchantID = getPaymentSettings().processorMerchantId!!,
                    isCreditCardPayment = isCreditCardPayment,
                    note = note,
                ),
        )
    // endregion

    // region Cash register
    override suspend fun createCashRegister(cashRegisterItem: CashRegisterItem): CashRegisterResult {
        // The location id is widened to Long to match the request field.
        val request =
            CreateCashRegisterRequest(
                cashRegisterItem,
                locationId = Location.getCurrentLocation().iD.toLong(),
            )
        return bookerV4Api.createCashRegister(request)
    }
    // end region

    override suspend fun findCustomerAppointments(customerId: Long, pageSize: Int, page: Int): AppointmentResult =
        bookerV4Api.findCustomerAppointments(
            request =
                CustomerAppointmentsRequest(
                    businessIdString = customerId,
                    locationId = Location.getCurrentLocation().iD.toLong(),
                    pageNumber = page,
                    pageSize = pageSize,
                    authToken = getAccessToken(),
                ),
        )

    /**
     * Null employee, room or resource ids are passed through unchanged, not replaced with -1 as in
     * findClassAppointments.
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
}
