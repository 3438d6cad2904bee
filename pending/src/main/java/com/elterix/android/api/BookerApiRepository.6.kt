package com.elterix.android.api

import com.android.volley.VolleyError
import com.elterix.android.api.Responses.AppointmentDetailsResult
import com.elterix.android.api.Responses.AppointmentResult
import com.elterix.android.api.Responses.AppointmentsResult
import com.elterix.android.api.Responses.BusinessConfigurationsResult
import com.elterix.android.api.Responses.CountriesResult
import com.elterix.android.api.Responses.CreditCardSignatureResult
import com.elterix.android.api.Responses.CustomerNotesResult
import com.elterix.android.api.Responses.CustomerResult
import com.elterix.android.api.Responses.CustomersPartialResult
import com.elterix.android.api.Responses.EmployeeDayScheduleResult
import com.elterix.android.api.Responses.EmployeeGroupResult
import com.elterix.android.api.Responses.FeatureSettingsResult
import com.elterix.android.api.Responses.GetGiftCardByCodeResult
import com.elterix.android.api.Responses.ItineraryTimeSlotsResult
import com.elterix.android.api.Responses.PackageResult
import com.elterix.android.api.Responses.RoomResult
import com.elterix.android.api.Responses.SingleAppointmentResult
import com.elterix.android.api.Responses.toBookerModel
import com.elterix.android.api.dto.GetBusinessConfigurationsRequest
import com.elterix.android.api.dto.GetGetEmployeeGroupsRequest
import com.elterix.android.api.retrofit.services.BookerBPSApi
import com.elterix.android.api.retrofit.services.BookerCRMApi
import com.elterix.android.api.retrofit.services.BookerV4MerchantApi
import com.elterix.android.api.retrofit.services.BookerV5Api
import com.elterix.android.bookerobject.AppointmentDetails
import com.elterix.android.bookerobject.AppointmentTreatment
import com.elterix.android.bookerobject.CashRegister
import com.elterix.android.bookerobject.Customer
import com.elterix.android.bookerobject.Location
import com.elterix.android.bookerobject.v5Api.waiverForms.WaiverFormsResult
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.joda.time.DateTime

/**
 * Repository that mixes two styles. Retrofit services are called directly as suspend functions,
 * and callback-based BookerApi calls are adapted with suspendCoroutine. Each adapted call must
 * resume its continuation exactly once, because a second resume throws IllegalStateException.
 */
@Instrumented
open class BookerApiRepository: BookerRepository {

    //retrofit implementation
    private val bookerV4Api: BookerV4MerchantApi = BookerApiService.getBookerV4Api()

    private val bookerV5Api: BookerV5Api = BookerApiService.getBookerV5Api()

    private val bookerBPSApi: BookerBPSApi = BookerApiService.getBookerBPSApi()

    private val bookerCRMApi: BookerCRMApi = BookerApiService.getBookerCRMApi()


    override suspend fun findCustomerAppointmentsCrm(startDate: DateTime?, endDate: DateTime?, customerId: Long, pageSize: Int, skip: Int): AppointmentResult {
        return bookerCRMApi.findCustomerAppointments(
            getInternalApimKey(),
            getBearerToken(),
            customerId,
            startDate.toStartStringDate(),
            endDate.toEndStringDate(),
            pageSize,
            skip,
            0
        ).toBookerModel()
    }

    /**
     * The callback is typed Any, so the result is cast. Any result type other than
     * CustomersPartialResult throws ClassCastException inside handleResponse.
     */
    override suspend fun findCustomersPartial(query: String): List<Customer> = suspendCoroutine { continuation ->
        BookerApi.findCustomersPartial(null, query, object: ApiResultCallback<Any>(){
            override fun handleResponse(result: Any?) {
                val customerPartialResult = result as CustomersPartialResult
                continuation.resume(customerPartialResult.resultList)
            }

            // Failures resume the same continuation through the shared helper, so the caller sees
            // the Volley error instead of hanging.
            override fun handleFailure(error: VolleyError?) = OrderPriceHelpers.resumeWithVolleyError(error, continuation)
        })
    }

    override suspend fun findEmployeeAppointments(employeeId: Long, startDate: DateTime, endDate: DateTime, pageSize: Int): AppointmentsResult {
        return bookerBPSApi.findEmployeeAppointments(
            apimKey = getInternalApimKey(),
            token = getBearerToken(),
            employeeId = employeeId,
            before = startDate.toStartStringDate(),
            after = endDate.toEndStringDate(),
            pageSize = pageSize
        ).toBookerModel()
    }

    override suspend fun findLocationAppointmentsByRoom(roomId: Long?, startDate: DateTime, endDate: DateTime, pageSize: Int): AppointmentsResult {
        // The location comes from the current Location, not from a parameter. Results therefore
        // depend on which location is active when the call starts.
        return bookerBPSApi.findLocationAppointmentsByRoom(
            apimKey = getInternalApimKey(),
            token = getBearerToken(),
            locationId = Location.getCurrentLocation().iD,
            roomId = roomId,
            before = startDate.toStartStringDate(),
            after = endDate.toEndStringDate(),
            pageSize = pageSize
        ).toBookerModel()
    }

    override suspend fun findNextAppointmentTreatmentAvailability(
        treatment: AppointmentTreatment,
        weeks: Int
    ): ItineraryTimeSlotsResult = suspendCoroutine { continuation ->
        BookerApi.findNextAppointmentTreatmentAvailability(null, treatment, weeks, wrappedCallBack(continuation))
    }

    override suspend fun findPackages(): PackageResult = suspendCoroutine { continuation ->
        BookerApi.findAllPackages(null,wrappedCallBack(continuation))
    }

    override suspend fun findRooms(): RoomResult = suspendCoroutine { continuation ->
        BookerApi.findRooms(null, null, wrappedCallBack(continuation))
    }

    private fun getAccessToken(): String  = BookerVolleyClient.getAccessToken()

    private fun getApiKey(): String {
        // When environment settings are absent, this falls back to an empty string rather than
        // null.
        return BookerVolleyClient.getEnvironmentSettings()?.apiKey ?: ""
    }
    private fun getApiSec(): String {
        return BookerVolleyClient.getEnvironmentSettings()?.apiSecret ?: ""
    }

    override suspend fun getAppointment(appointmentID: Long): SingleAppointmentResult = suspendCoroutine { continuation ->
        BookerApi.getAppointment(null, null, appointmentID, wrappedCallBack(continuation))
    }

    override suspend fun getAppointmentAPICall(appointmentId: Long): AppointmentDetails? {
        return suspendCoroutine { continuation ->
            BookerApi.getAppointment(this, appointmentId, object : ApiResultCallback<AppointmentDetailsResult>() {
                override fun handleResponse(result: AppointmentDetailsResult) {
                    continuation.resume(result.appointment)
                }
                override fun handleFailure(error: VolleyError) = OrderPriceHelpers.resumeWithVolleyError(error, continuation)
            })
        }
    }

    override suspend fun getAppointmentWaiverForms(appointmentId: Long): WaiverFormsResult {
        return bookerV5Api.appointmentWaiverForms(apimKey = getInternalApimKey(), token = getBearerToken(), appointmentId = appointmentId)
    }
    /**
     * Builds the Authorization value from the access token, so a token "abc" yields "bearer abc".
     */
    private fun getBearerToken() = "bearer ${getAccessToken()}"

    override suspend fun getBusinessConfigurations(): BusinessConfigurationsResult {
        // The location ID is held as a String. The toLong() below throws NumberFormatException if
        // it is not numeric.
        val locationId: String = Location.getCurrentLocation().iD

        return bookerV4Api.getBusinessConfigurations(GetBusinessConfigurationsRequest(locationId.toLong()))
    }

    private fun getCashRegisterID(): Long? {
        return CashRegister.getCurrentRegister()?.id
    }

    override suspend fun getCountries(): CountriesResult {
        return bookerV4Api.getCountries(accessToken = getAccessToken())
    }

    override suspend fun getCreditCardSignature(orderId: Long, paymentItemId: Int): CreditCardSignatureResult {
        return bookerV4Api.getCreditCardSignature(orderId, getAccessToken(), paymentItemId)
    }

    override suspend fun getCustomer(customerId: Long): Customer = suspendCoroutine { continuation ->
        BookerApi.getCustomer(this, customerId, object: ApiResultCallback<Any>() {
            override fun handleResponse(result: Any?) {
                val customerResult = result as CustomerResult
                continuation.resume(customerResult.result)
            }
            override fun handleFailure(error: VolleyError?) = OrderPriceHelpers.resumeWithVolleyError(error, continuation)
        })
    }

    override suspend fun getCustomerNotes(customerID: Long): CustomerNotesResult = suspendCoroutine { continuation ->
        BookerApi.getCustomerNotes(null, customerID, wrappedCallBack(continuation))
    }

    override suspend fun getCustomerWaiverForms(customerId: Long): WaiverFormsResult {
        return bookerV5Api.customerWaiverForms(getInternalApimKey(), getBearerToken(), customerId)
    }

    override suspend fun getEmployeeGroups(): EmployeeGroupResult {
        val locationId: String = Location.getCurrentLocation().iD
        return bookerV4Api.getEmployeeGroups(GetGetEmployeeGroupsRequest(locationId.toLong()))
    }

    /**
     * The explicit type argument is needed because this override's return type is inferred from
     * the suspendCoroutine call.
     */
    override suspend fun getEmployeeSchedule(organizerId: Long, startDate: DateTime?, endDate: DateTime?) = suspendCoroutine<EmployeeDayScheduleResult> { continuation ->
        BookerApi.getEmployeeSchedule(organizerId, wrappedCallBack(continuation), startDate, endDate, null)
    }

    override suspend fun getFeatureSettings(): FeatureSettingsResult {
        val locationId: String = Location.getCurrentLocation().iD
        return bookerV4Api.getFeatureSettings(locationId.toLong(), getAccessToken())
    }

    override suspend fun getGatewayConfigurations(): String {
        val locationId: String = Location.getCurrentLocation().iD
        // Only the locationID field of the gateway configuration response is returned. The rest of
        // the response is dropped.
        return bookerV4Api.getGatewayConfigurations(locationId.toLong(), getAccessToken()).locationID
    }

    override suspend fun getGiftCardByCode(cardCode: String?): GetGiftCardByCodeResult? {
        return suspendCoroutine { continuation ->
            BookerApi.getGiftCardByCode(this, cardCode, object : ApiResultCallback<GetGiftCardByCodeResult?>() {
                override fun handleResponse(response: GetGiftCardByCodeResult?) {
                    continuation.resume(response!!)
                }

                override fun handleFailure(error: VolleyError?) = OrderPriceHelpers.resumeWithVolleyError(error, continuation)
            })
        }
    }
}
