package com.elterix.android.api

import androidx.lifecycle.k0_2
import com.elterix.android.api.Responses.AddPaymentToOrderResult
import com.elterix.android.api.Responses.AppointmentResult
import com.elterix.android.api.Responses.AppointmentsResult
import com.elterix.android.api.Responses.AvailabilityTimeSlotResult
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.api.Responses.BusinessConfigurationsResult
import com.elterix.android.api.Responses.BusyTimeBlocksResult
import com.elterix.android.api.Responses.CancelAppointmentResult
import com.elterix.android.api.Responses.CashRegisterResult
import com.elterix.android.api.Responses.ClassResult
import com.elterix.android.api.Responses.CountriesResult
import com.elterix.android.api.Responses.CreditCardSignatureResult
import com.elterix.android.api.Responses.CustomerCreateResult
import com.elterix.android.api.Responses.CustomerNotesResult
import com.elterix.android.api.Responses.EmployeeDayScheduleResult
import com.elterix.android.api.Responses.EmployeeGroupResult
import com.elterix.android.api.Responses.EmployeesResult
import com.elterix.android.api.Responses.FeatureSettingsResult
import com.elterix.android.api.Responses.GetGiftCardByCodeResult
import com.elterix.android.api.Responses.ItineraryTimeSlotsResult
import com.elterix.android.api.Responses.OrderResult
import com.elterix.android.api.Responses.PackageResult
import com.elterix.android.api.Responses.RoomResult
import com.elterix.android.api.Responses.SingleAppointmentResult
import com.elterix.android.api.dto.CashRegisterItem
import com.elterix.android.api.dto.ProductsVariantsRequest
import com.elterix.android.bookerobject.Appointment
import com.elterix.android.bookerobject.AppointmentDetails
import com.elterix.android.bookerobject.AppointmentTreatment
import com.elterix.android.bookerobject.CancellationPolicy
import com.elterix.android.bookerobject.CreditCard
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.Customer
import com.elterix.android.bookerobject.Note
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.PaymentSettings
import com.elterix.android.bookerobject.Special
import com.elterix.android.bookerobject.memberships.Membership
import com.elterix.android.bookerobject.v5Api.timeClock.TimeClockEntry
import com.elterix.android.bookerobject.v5Api.waiverForms.WaiverFormsResult
import com.galrelor.cardpresent.interfaces.PaymentIntent
import com.newrelic.agent.android.instrumentation.Instrumented
import org.joda.time.DateTime

@Instrumented
open class BookerApiRepository : BookerRepository {
    /**
     * orderId and paymentItemID are both Long, so the compiler cannot catch them being passed in
     * the wrong order.
     */
    override suspend fun addLineItemTipToOrder(orderId: Long, paymentItemID: Long, tip: Double): Order? {
        return addLineItemTipToOrderImpl(orderId, paymentItemID, tip)
    }

    override suspend fun addMembershipPaymentToOrder(orderId: Long, membershipId: Long, orderItemID: Long): Order? {
        return addMembershipPaymentToOrderImpl(orderId, membershipId, orderItemID)
    }

    override suspend fun addMembershipToOrder(orderId: Long, membership: Membership): OrderResult? {
        return addMembershipToOrderImpl(orderId, membership)
    }

    override suspend fun addMultipleProductToOrder(orderId: Long, productVariants: ArrayList<ProductsVariantsRequest>): OrderResult? {
        return addMultipleProductToOrderImpl(orderId, productVariants)
    }

    override suspend fun addNonIntCreditCardPayment(orderId: Long, amount: Currency, tip: Currency, cardType: PaymentSettings.CreditCardType): OrderResult? {
        return addNonIntCreditCardPaymentImpl(orderId, amount, tip, cardType)
    }

    override suspend fun addProductToOrder(id: Long, product: Long): Order? {
        return addProductToOrderImpl(id, product)
    }

    override suspend fun addSeriesToOrder(orderId: Long, seriesId: Long): Order? {
        return addSeriesToOrderImpl(orderId, seriesId)
    }

    override suspend fun addServiceToOrder(orderID: Long, serviceId: Long): Order? {
        return addServiceToOrderImpl(orderID, serviceId)
    }

    override suspend fun addSpecialsToOrder(orderId: Long, selectedSpecialsArray: ArrayList<Special>): Order? {
        return addSpecialsToOrderImpl(orderId, selectedSpecialsArray)
    }

    /**
     * Ten positional arguments are forwarded here. customerCreditCardId and securityCode are both
     * Long?, so swapping them in either call still compiles. Keep this order exactly in step with
     * the Impl signature.
     */
    override suspend fun addTipToClosedOrder(orderID: Long, tipDistributionList: ArrayList<k0_2>, tipType: Int, customPaymentMethodID: Int?, giftCertificateCode: String?, creditCard: CreditCard?, customerCreditCardId: Long?, creditCardType: PaymentSettings.CreditCardType?, trackData: String?, securityCode: Long?): OrderResult? {
        return addTipToClosedOrderImpl(orderID, tipDistributionList, tipType, customPaymentMethodID, giftCertificateCode, creditCard, customerCreditCardId, creditCardType, trackData, securityCode)
    }

    override suspend fun addTipToOrder(orderID: Long, employeeID: Long, tipAmount: Double): Order? {
        return addTipToOrderImpl(orderID, employeeID, tipAmount)
    }

    /**
     * The V1 payment calls return AddPaymentToOrderResult, while the V2 cash call returns
     * OrderResult. Callers moving from one to the other must handle a different result type.
     */
    override suspend fun addV1CashPaymentToOrder(orderId: Long, amount: Double): AddPaymentToOrderResult? {
        return addV1CashPaymentToOrderImpl(orderId, amount)
    }

    override suspend fun addV1CheckPaymentToOrder(orderId: Long, amount: Currency, checkNumber: String): AddPaymentToOrderResult? {
        return addV1CheckPaymentToOrderImpl(orderId, amount, checkNumber)
    }

    override suspend fun addV1GiftCardPaymentToOrder(orderId: Long, amount: Currency, number: String): AddPaymentToOrderResult? {
        return addV1GiftCardPaymentToOrderImpl(orderId, amount, number)
    }

    override suspend fun addV1MarketingPaymentToOrder(orderId: Long, paymentAmount: Double, customPaymentMethodID: Int): AddPaymentToOrderResult? {
        return addV1MarketingPaymentToOrderImpl(orderId, paymentAmount, customPaymentMethodID)
    }

    /**
     * seriesNo and orderItemID may both be null and are passed on unchanged.
     */
    override suspend fun addV1SeriesPaymentToOrder(orderId: Long, paymentItemId: Long, seriesNo: String?, orderItemID: Long?): Order? {
        return addV1SeriesPaymentToOrderImpl(orderId, paymentItemId, seriesNo, orderItemID)
    }

    override suspend fun addV2CashPaymentToOrder(orderId: Long, amount: Double): OrderResult? {
        return addV2CashPaymentToOrderImpl(orderId, amount)
    }

    /**
     * amount and tipAmount are both Currency?, so only their position tells them apart. Either can
     * be null, and that null is passed on unchanged.
     */
    override suspend fun addV2CheckPaymentToOrder(orderId: Long, checkNumber: String?, amount: Currency?, tipAmount: Currency?): Order? {
        return addV2CheckPaymentToOrderImpl(orderId, checkNumber, amount, tipAmount)
    }

    /**
     * total and tip are both Double here, with only tip nullable. cardId and securityCode are both
     * Long, so their order must match the Impl as well.
     */
    override suspend fun addV2CustomerCreditCardPaymentToOrder(orderId: Long, total: Double, tip: Double?, cardId: Long, securityCode: Long?): OrderResult? {
        return addV2CustomerCreditCardPaymentToOrderImpl(orderId, total, tip, cardId, securityCode)
    }

    override suspend fun addV2GiftCertificatePayment(orderId: Long, gcNumber: String, amount: Double?, tip: Double?): Order? {
        return addV2GiftCertificatePaymentImpl(orderId, gcNumber, amount, tip)
    }

    override suspend fun addV2MarketingPaymentToOrder(orderId: Long, payment: Double, tip: Double, customPaymentMethodID: Int): Order? {
        return addV2MarketingPaymentToOrderImpl(orderId, payment, tip, customPaymentMethodID)
    }

    /**
     * orderItemId is optional here but required in the V1 membership call
     * (addMembershipPaymentToOrder).
     */
    override suspend fun addV2MembershipPaymentToOrder(orderId: Long, customerMembershipID: Long, orderItemId: Long?): Order? {
        return addV2MembershipPaymentToOrderImpl(orderId, customerMembershipID, orderItemId)
    }

    override suspend fun addV2SeriesPaymentToOrder(orderId: Long, seriesId: String, orderItemId: Long?): Order? {
        return addV2SeriesPaymentToOrderImpl(orderId, seriesId, orderItemId)
    }

    override suspend fun applyIntendedPayments(orderID: Long, tipAmount: Double?): OrderResult? {
        return applyIntendedPaymentsImpl(orderID, tipAmount)
    }

    /**
     * A null reason is passed on as given. waiveFee is always sent alongside it.
     */
    override suspend fun cancelAppointment(id: Long, reason: CancellationPolicy.Item?, waiveFee: Boolean): CancelAppointmentResult? {
        return cancelAppointmentImpl(id, reason, waiveFee)
    }

    override suspend fun clockIn(employeeId: Long): TimeClockEntry? {
        return clockInImpl(employeeId)
    }

    override suspend fun clockOut(employeeId: Long): TimeClockEntry? {
        return clockOutImpl(employeeId)
    }

    override suspend fun closeOrder(orderId: Long, sendEmail: Boolean): OrderResult? {
        return closeOrderImpl(orderId, sendEmail)
    }

    /**
     * amount and tipAmount are both Double, so an order slip here compiles but passes the tip as
     * the payment amount. saveCard and paymentIntentId stay nullable all the way through.
     */
    override suspend fun completeExternalCreditCardPayment(orderId: Long, ccpgId: Long, paymentIntent: PaymentIntent, amount: Double, tipAmount: Double, saveCard: Boolean?, paymentIntentId: String?): OrderResult? {
        return completeExternalCreditCardPaymentImpl(orderId, ccpgId, paymentIntent, amount, tipAmount, saveCard, paymentIntentId)
    }

    override suspend fun createAppointment(appointment: Appointment, roomView: Boolean, referringCustomer: Customer?, hold: AppointmentTreatment.AppointmentPayment?): SingleAppointmentResult? {
        return createAppointmentImpl(appointment, roomView, referringCustomer, hold)
    }

    override suspend fun createCashRegister(cashRegisterItem: CashRegisterItem): CashRegisterResult? {
        return createCashRegisterImpl(cashRegisterItem)
    }

    override suspend fun createCustomer(customer: Customer): CustomerCreateResult? {
        return createCustomerImpl(customer)
    }

    override suspend fun createCustomerNote(customerId: Long, type: Int, text: String): BookerResult? {
        return createCustomerNoteImpl(customerId, type, text)
    }

    /**
     * This takes no arguments, so every order field is left to the Impl or to later add calls.
     */
    override suspend fun createOrder(): Order? {
        return createOrderImpl()
    }

    override suspend fun deleteNote(customerID: Long, note: Note): BookerResult? {
        return deleteNoteImpl(customerID, note)
    }

    override suspend fun distributeTipClosedOrder(orderID: Long, tipDistributionList: ArrayList<k0_2>): OrderResult? {
        return distributeTipClosedOrderImpl(orderID, tipDistributionList)
    }

    /**
     * This has the same parameters as findAppointments, so the method name alone decides which
     * Impl runs.
     */
    override suspend fun findAllAppointments(startDate: DateTime, endDate: DateTime): AppointmentsResult? {
        return findAllAppointmentsImpl(startDate, endDate)
    }

    override suspend fun findAllEmployees(): EmployeesResult? {
        return findAllEmployeesImpl()
    }

    override suspend fun findAppointmentTreatmentAvailability(treatment: AppointmentTreatment, overrideStaffRecovery: Int?, overrideRoomRecovery: Int?, overrideDurationAmount: Int?): AvailabilityTimeSlotResult? {
        return findAppointmentTreatmentAvailabilityImpl(treatment, overrideStaffRecovery, overrideRoomRecovery, overrideDurationAmount)
    }

    override suspend fun findAppointments(startDate: DateTime, endDate: DateTime): AppointmentsResult? {
        return findAppointmentsImpl(startDate, endDate)
    }

    override suspend fun findAppointmentsByEmployee(employeeId: Long, startDate: DateTime, endDate: DateTime): AppointmentsResult? {
        return findAppointmentsByEmployeeImpl(employeeId, startDate, endDate)
    }

    override suspend fun findAppointmentsByRoom(roomId: Long, startDate: DateTime, endDate: DateTime): AppointmentsResult? {
        return findAppointmentsByRoomImpl(roomId, startDate, endDate)
    }

    /**
     * startDate and endDate share a type. Their order is the only thing that keeps the range the
     * right way round.
     */
    override suspend fun findBusyTimeBlocks(resourceTypeID: Int, resourceID: Long, startDate: DateTime, endDate: DateTime): BusyTimeBlocksResult? {
        return findBusyTimeBlocksImpl(resourceTypeID, resourceID, startDate, endDate)
    }

    override suspend fun findClassAppointments(roomId: Long?, employeeId: Long?, startDate: DateTime, endDate: DateTime): ClassResult? {
        return findClassAppointmentsImpl(roomId, employeeId, startDate, endDate)
    }

    /**
     * pageSize comes before page. Both are Int, so the compiler will not flag them being swapped.
     */
    override suspend fun findCustomerAppointments(customerId: Long, pageSize: Int, page: Int): AppointmentResult? {
        return findCustomerAppointmentsImpl(customerId, pageSize, page)
    }

    /**
     * The dates come first here, unlike findCustomerAppointments. pageSize and page are both Int,
     * so swapping them compiles silently.
     */
    override suspend fun findCustomerAppointmentsCrm(startDate: DateTime, endDate: DateTime, customerId: Long, pageSize: Int, page: Int): AppointmentResult? {
        return findCustomerAppointmentsCrmImpl(startDate, endDate, customerId, pageSize, page)
    }

    override suspend fun findCustomersPartial(query: String): List<Customer>? {
        return findCustomersPartialImpl(query)
    }

    override suspend fun findEmployeeAppointments(employeeId: Long, startDate: DateTime, endDate: DateTime, pageSize: Int): AppointmentsResult? {
        return findEmployeeAppointmentsImpl(employeeId, startDate, endDate, pageSize)
    }

    /**
     * roomId may be null here, unlike findAppointmentsByRoom. The null is forwarded as given.
     */
    override suspend fun findLocationAppointmentsByRoom(roomId: Long?, startDate: DateTime, endDate: DateTime, pageSize: Int): AppointmentsResult? {
        return findLocationAppointmentsByRoomImpl(roomId, startDate, endDate, pageSize)
    }

    override suspend fun findNextAppointmentTreatmentAvailability(treatment: AppointmentTreatment, weeks: Int): ItineraryTimeSlotsResult? {
        return findNextAppointmentTreatmentAvailabilityImpl(treatment, weeks)
    }

    override suspend fun findPackages(): PackageResult? {
        return findPackagesImpl()
    }

    override suspend fun findRooms(): RoomResult? {
        return findRoomsImpl()
    }

    override suspend fun getAppointment(appointmentID: Long): SingleAppointmentResult? {
        return getAppointmentImpl(appointmentID)
    }

    override suspend fun getAppointmentAPICall(appointmentId: Long): AppointmentDetails? {
        return getAppointmentAPICallImpl(appointmentId)
    }

    override suspend fun getAppointmentWaiverForms(appointmentID: Long): WaiverFormsResult? {
        return getAppointmentWaiverFormsImpl(appointmentID)
    }

    override suspend fun getBusinessConfigurations(): BusinessConfigurationsResult? {
        return getBusinessConfigurationsImpl()
    }

    override suspend fun getCountries(): CountriesResult? {
        return getCountriesImpl()
    }

    override suspend fun getCreditCardSignature(orderId: Long, paymentItemId: Int): CreditCardSignatureResult? {
        return getCreditCardSignatureImpl(orderId, paymentItemId)
    }

    override suspend fun getCustomer(customerId: Long): Customer? {
        return getCustomerImpl(customerId)
    }

    override suspend fun getCustomerNotes(customerID: Long): CustomerNotesResult? {
        return getCustomerNotesImpl(customerID)
    }

    override suspend fun getCustomerWaiverForms(customerId: Long): WaiverFormsResult? {
        return getCustomerWaiverFormsImpl(customerId)
    }

    override suspend fun getEmployeeGroups(): EmployeeGroupResult? {
        return getEmployeeGroupsImpl()
    }

    /**
     * startDateTime and endDateTime are passed in this order. Reversing them still compiles.
     */
    override suspend fun getEmployeeSchedule(employeeId: Long, startDateTime: DateTime, endDateTime: DateTime): EmployeeDayScheduleResult? {
        return getEmployeeScheduleImpl(employeeId, startDateTime, endDateTime)
    }

    override suspend fun getFeatureSettings(): FeatureSettingsResult? {
        return getFeatureSettingsImpl()
    }

    /**
     * This returns a plain String rather than a typed result, so any parsing is left to the
     * caller.
     */
    override suspend fun getGatewayConfigurations(): String? {
        return getGatewayConfigurationsImpl()
    }

    override suspend fun getGiftCardByCode(value: String): GetGiftCardByCodeResult? {
        return getGiftCardByCodeImpl(value)
    }

}
