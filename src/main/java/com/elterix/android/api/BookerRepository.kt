/*
 * Declares the suspend operations the app uses against its booking backend: sign-in and tokens,
 * location and business settings, appointments and availability, customers and notes, staff
 * schedules and time clock, catalog items, and the order life cycle with its many payment, tip,
 * refund and special-pricing calls. Every member is a suspend function, so callers must run it
 * from a coroutine or another suspend function. Some results are nullable and others are not, so
 * each call site has to match the declared type. Many operations come in V1 and V2 forms that
 * differ in argument types (Currency against Double, with or without tip) and in result type.
 */
package com.elterix.android.api

import com.elterix.android.api.Responses.AuthorizePaymentCnpResponse
import com.elterix.android.api.Responses.ShareOrderMembershipAgreementResult
import com.elterix.android.api.dto.SeriesPaymentItemV2
import com.elterix.android.api.dto.CustomerMembershipPaymentV2
import android.graphics.Bitmap

import androidx.lifecycle.MutableLiveData
import com.elterix.android.bookerobject.TipDistribution

import com.elterix.android.api.Responses.AddCreditCardToCustomerResponseV1
import com.elterix.android.api.Responses.AddCreditCardToCustomerResponseV2
import com.elterix.android.api.Responses.AddPaymentToOrderResult
import com.elterix.android.api.Responses.AppointmentAttributionResult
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
import com.elterix.android.api.Responses.EmployeeDayScheduleResult
import com.elterix.android.api.Responses.EmployeeGroupResult
import com.elterix.android.api.Responses.EmployeesResult
import com.elterix.android.api.Responses.ExternalCreditCardResult
import com.elterix.android.api.Responses.FeatureSettingsResult
import com.elterix.android.api.Responses.FindProductsResult
import com.elterix.android.api.Responses.GetGiftCardByCodeResult
import com.elterix.android.api.Responses.GetLocationCancellationPolicy
import com.elterix.android.api.Responses.GetLocationGeneralSettingsResult
import com.elterix.android.api.Responses.GetLocationPaymentSettingsResult
import com.elterix.android.api.Responses.GetLocationSettingsResult
import com.elterix.android.api.Responses.GetOrderRefundTypesResult
import com.elterix.android.api.Responses.GetTreatmentAddOnsResult
import com.elterix.android.api.Responses.HardwareSettingsResult
import com.elterix.android.api.Responses.ImageUpdateResult
import com.elterix.android.api.Responses.ImageUploadResult
import com.elterix.android.api.Responses.ItineraryTimeSlotsResult
import com.elterix.android.api.Responses.LocationScheduleResult
import com.elterix.android.api.Responses.LoginResult
import com.elterix.android.api.Responses.MindbodyPaymentsTokenResult
import com.elterix.android.api.Responses.MobileCarrierResult
import com.elterix.android.api.Responses.OrderResult
import com.elterix.android.api.Responses.PackageResult
import com.elterix.android.api.Responses.ProductBlock
import com.elterix.android.api.Responses.ReceiptResult
import com.elterix.android.api.Responses.RoomResult
import com.elterix.android.api.Responses.SingleAppointmentResult
import com.elterix.android.api.Responses.TrackCampaignsResult
import com.elterix.android.api.Responses.TrackSourcesResult
import com.elterix.android.api.Responses.TreatmentsResult
import com.elterix.android.api.dto.CashRegisterItem
import com.elterix.android.api.dto.EmployeeTipRequest
import com.elterix.android.api.dto.FindLocationResponse
import com.elterix.android.api.dto.ProductsVariantsRequest
import com.elterix.android.bookerobject.Appointment
import com.elterix.android.bookerobject.AppointmentDetails
import com.elterix.android.bookerobject.AppointmentTreatment
import com.elterix.android.bookerobject.CancellationPolicy
import com.elterix.android.bookerobject.CreditCard
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.Customer
import com.elterix.android.bookerobject.CustomerCreditCard
import com.elterix.android.bookerobject.GiftCertificateTemplate
import com.elterix.android.bookerobject.GroupAppointment
import com.elterix.android.bookerobject.Note
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.PaymentSettings
import com.elterix.android.bookerobject.Photo
import com.elterix.android.bookerobject.PriceOverrideReason
import com.elterix.android.bookerobject.Series
import com.elterix.android.bookerobject.Service
import com.elterix.android.bookerobject.Special
import com.elterix.android.bookerobject.login.AccessTokenResult
import com.elterix.android.bookerobject.memberships.Membership
import com.elterix.android.bookerobject.v5Api.Location.LocationGeneralInfo
import com.elterix.android.bookerobject.v5Api.Location.LocationSettingsV5
import com.elterix.android.bookerobject.v5Api.timeClock.TimeClockEntries
import com.elterix.android.bookerobject.v5Api.timeClock.TimeClockEntry
import com.elterix.android.bookerobject.v5Api.waiverForms.WaiverFormsResult
import com.elterix.android.mindbody.waivers.Waiver
import com.galrelor.cardpresent.interfaces.PaymentIntent

import org.joda.time.DateTime

/**
 * Default argument values declared here (page sizes, sendEmail, null payment extras) govern every
 * call made through this interface, because Kotlin does not let an overriding function declare its
 * own defaults.
 */
interface BookerRepository {
    /**
     * The nullable result means a caller must check for null before reading any token from it;
     * refreshToken has the same nullable contract.
     */
    suspend fun login(
        account: String,
        userName: String,
        password: String
    ): AccessTokenResult?

    suspend fun refreshToken(
        refreshToken: String
    ): AccessTokenResult?

    suspend fun logout(): Unit?

    suspend fun getReceiptSettings(): ReceiptResult?

    suspend fun getLoggedInUser(): LoginResult?

    suspend fun getBusinessConfigurations(): BusinessConfigurationsResult

    /**
     * Unlike the nullable settings getters around it, this and getBusinessConfigurations declare
     * non-null results, so callers need no null branch.
     */
    suspend fun getFeatureSettings(): FeatureSettingsResult

    /**
     * Nullable, so payment-dependent screens need a path for when no settings come back.
     */
    suspend fun getLocationPaymentSettings(): GetLocationPaymentSettingsResult?

    suspend fun getLocationTime(): DateTime?

    suspend fun findAppointments(startDate: DateTime, endDate: DateTime): AppointmentsResult

    /**
     * Returns a result wrapper keyed by id, whereas getAppointmentAPICall returns a nullable
     * AppointmentDetails for the same kind of id.
     */
    suspend fun getAppointment(appointmentID: Long): SingleAppointmentResult

    /**
     * Same date-range parameters and result type as findAppointments, so callers can switch
     * between the two without changing how results are handled.
     */
    suspend fun findAllAppointments(startDate: DateTime, endDate: DateTime): AppointmentsResult

    /**
     * Takes raw fields with an Int note type, while updateCustomerNote and deleteNote take a Note
     * object, so a created note must be fetched back, for example via getCustomerNotes, before it
     * can be edited or deleted.
     */
    suspend fun createCustomerNote(customerId: Long, type: Int, text: String): BookerResult

    /**
     * The customer id travels separately from the Note, so it must match the customer the note
     * belongs to.
     */
    suspend fun updateCustomerNote(
        customerID: Long,
        type: Int,
        note: Note
    ): BookerResult

    /**
     * Needs both the customer id and the full Note, not just a note id.
     */
    suspend fun deleteNote(customerID: Long, note: Note): BookerResult

    /**
     * With only customerId given, the defaults ask for page 1 with 3 entries per page.
     */
    suspend fun findCustomerAppointments(
        customerId: Long,
        pageSize: Int = 3,
        page: Int = 1
    ): AppointmentResult

    /**
     * Unlike findCustomerAppointments, paging has no defaults here, and the query is also bounded
     * by a start and end date.
     */
    suspend fun findCustomerAppointmentsCrm(
        startDate: DateTime,
        endDate: DateTime,
        customerId: Long,
        pageSize: Int,
        page: Int
    ): AppointmentResult

    /**
     * The search window is given in whole weeks rather than as a date range.
     */
    suspend fun findNextAppointmentTreatmentAvailability(
        treatment: AppointmentTreatment,
        weeks: Int
    ): ItineraryTimeSlotsResult

    /**
     * Each override is a separate nullable Int, so a caller can override one of staff recovery,
     * room recovery or duration and pass null for the other two.
     */
    suspend fun findAppointmentTreatmentAvailability(
        treatment: AppointmentTreatment,
        overrideStaffRecovery: Int?,
        overrideRoomRecovery: Int?,
        overrideDurationAmount: Int?
    ): AvailabilityTimeSlotResult

    /**
     * Both the referring customer and the hold payment are optional; roomView is a required flag
     * on every call.
     */
    suspend fun createAppointment(
        appointment: Appointment,
        roomView: Boolean,
        referringCustomer: Customer?,
        hold: AppointmentTreatment.AppointmentPayment?
    ): SingleAppointmentResult

    /**
     * Needs an appointment id, so it can only follow a call that produced one, such as
     * createAppointment.
     */
    suspend fun setAppointmentAttribution(
        appointmentID: Long,
        campaignId: Long
    ): AppointmentAttributionResult

    /**
     * Both the edited and the unedited appointment are passed; handing in the same instance twice
     * leaves no difference between them to act on.
     */
    suspend fun updateAppointmentAddons(
        updatedAppointment: Appointment,
        originalAppointment: Appointment
    ): BookerResult

    /**
     * Nullable, unlike getAppointment, so callers must handle a missing detail result.
     */
    suspend fun getAppointmentAPICall(appointmentId: Long): AppointmentDetails?

    suspend fun updateAppointment(
        appointment: Appointment?,
        forRoomView: Boolean,
        referringCustomer: Customer?,
        hold: AppointmentTreatment.AppointmentPayment?
    ): SingleAppointmentResult

    /**
     * Notes are nullable, so null is a valid value to send.
     */
    suspend fun updateAppointmentNotes(
        id: Long,
        notes: String?
    ): SingleAppointmentResult

    /**
     * Returns customers as a plain List instead of a result wrapper.
     */
    suspend fun findCustomersPartial(query: String): List<Customer>

    /**
     * Declared non-null, so a lookup that yields nothing cannot be reported through the return
     * value.
     */
    suspend fun getCustomer(customerId: Long): Customer

    suspend fun updateCustomer(updatedCustomer: Customer): BookerResult

    suspend fun getCountries(): CountriesResult

    suspend fun createCustomer(customer: Customer): CustomerCreateResult

    /**
     * Sends a Bitmap; isProfilePic chooses how the upload is flagged.
     */
    suspend fun uploadCustomerImage(
        customer: Customer,
        isProfilePic: Boolean,
        image: Bitmap
    ): ImageUploadResult

    /**
     * Field-by-field overload that needs the photo id plus title and notes as non-null strings.
     */
    suspend fun updateCustomerImage(
        customer: Customer,
        photoId: Long,
        title: String,
        notes: String,
        isProfilePic: Boolean
    ): ImageUpdateResult

    /**
     * Overload that takes a whole Photo instead of its separate fields.
     */
    suspend fun updateCustomerImage(
        customer: Customer,
        photo: Photo
    ): ImageUpdateResult

    /**
     * Returns the refund item and refund method data for one order in a single result.
     */
    suspend fun getRefundItemsAndRefundMethods(orderId: Long): GetOrderRefundTypesResult

    /**
     * Gift card and check numbers are non-null, so a string must be supplied for each even when
     * the chosen method uses neither.
     */
    suspend fun refundOrderV1(
        orderId: Long,
        giftCardNumber: String,
        checkNumber: String,
        refundEntireOrder: Boolean,
        restockInventory: Boolean,
        methodID: Int
    ): OrderResult

    /**
     * Separate id lists for order items and product items, plus an isProduct flag; the result is
     * nullable, unlike refundOrderV1.
     */
    suspend fun refundPartialOrderV2(
        orderId: Long,
        giftCardNumber: String,
        checkNumber: String,
        partialRefundMethodId: Int,
        returnItemsToInventory: Boolean,
        isProduct: Boolean,
        orderItemIDs: ArrayList<Long>,
        productItemIDs: ArrayList<Long>
    ): OrderResult?

    suspend fun getEmployeeGroups(): EmployeeGroupResult

    /**
     * Looked up by account name, not by a location id.
     */
    suspend fun getLocation(accountName: String): FindLocationResponse

    /**
     * Nullable, as is getLocationSettings; getLocationSettingsV5 instead needs an explicit
     * location id and returns non-null.
     */
    suspend fun getLocationGeneralSettings(): GetLocationGeneralSettingsResult?

    suspend fun getLocationSettings(): GetLocationSettingsResult?

    suspend fun getLocationSettingsV5(locationId: Long): LocationSettingsV5

    /**
     * Waiver form ids are Strings, while the form lists below are fetched by Long appointment or
     * customer id.
     */
    suspend fun getWaiver(formId: String): Waiver

    /**
     * Same result type as getCustomerWaiverForms, so both can share result handling.
     */
    suspend fun getAppointmentWaiverForms(appointmentID: Long): WaiverFormsResult

    suspend fun getCustomerWaiverForms(customerId: Long): WaiverFormsResult

    /**
     * Nullable, so callers need a path for when no token is returned.
     */
    suspend fun getNgpConnectionToken(): MindbodyPaymentsTokenResult?

    suspend fun findAllEmployees(): EmployeesResult

    /**
     * Paged by pageSize only; findAppointmentsByEmployee covers the same employee and range with
     * no paging argument.
     */
    suspend fun findEmployeeAppointments(
        employeeId: Long,
        startDate: DateTime,
        endDate: DateTime,
        pageSize: Int
    ): AppointmentsResult

    /**
     * No page size, unlike findEmployeeAppointments.
     */
    suspend fun findAppointmentsByEmployee(
        employeeId: Long,
        startDate: DateTime,
        endDate: DateTime
    ): AppointmentsResult

    /**
     * Room counterpart of findAppointmentsByEmployee.
     */
    suspend fun findAppointmentsByRoom(
        roomId: Long,
        startDate: DateTime,
        endDate: DateTime
    ): AppointmentsResult

    /**
     * locationId is nullable while the date range and pageSize are required.
     */
    suspend fun findLocationAppointmentsByRoom(
        locationId: Long?,
        startDate: DateTime,
        endDate: DateTime,
        pageSize: Int
    ): AppointmentsResult

    /**
     * Nullable result, unlike most of the finder calls around it.
     */
    suspend fun getEmployeeSchedule(
        employeeId: Long,
        startDateTime: DateTime,
        endDateTime: DateTime
    ): EmployeeDayScheduleResult?

    suspend fun findBusyTimeBlocks(
        resourceTypeID: Int,
        resourceID: Long,
        startDate: DateTime,
        endDate: DateTime
    ): BusyTimeBlocksResult

    /**
     * Entries for one employee; clockIn and clockOut return a single nullable TimeClockEntry.
     */
    suspend fun getTimeClockEntries(employeeId: Long): TimeClockEntries

    /**
     * Takes a date-time range even though the name says weekly, so the caller chooses the span.
     */
    suspend fun getLocationWeeklyDaySchedule(
        startDateTime: DateTime,
        endDateTime: DateTime
    ): LocationScheduleResult?

    suspend fun findRooms(): RoomResult

    /**
     * Customer types for the current location; no location id is passed.
     */
    suspend fun getLocationCRMCustomerTypes(): CRMCustomerTypesResult

    /**
     * Employee and room are both nullable, so either, both or neither can narrow the search.
     */
    suspend fun findClassAppointments(
        employeeId: Long?,
        roomId: Long?,
        startDate: DateTime,
        endDate: DateTime
    ): ClassResult

    /**
     * Returns a wrapped result, unlike getSeries and getServices, which return bare lists.
     */
    suspend fun findPackages(): PackageResult

    /**
     * Source of the Note objects that updateCustomerNote and deleteNote expect.
     */
    suspend fun getCustomerNotes(customerID: Long): CustomerNotesResult

    /**
     * Customer and tip are both nullable here.
     */
    suspend fun updateCustomerTip(customer: Customer?, preferredTip: Double?): BookerResult

    /**
     * The payment item id is an Int, as in removePaymentFromOrder, while most other item ids in
     * this interface are Long.
     */
    suspend fun getCreditCardSignature(
        orderId: Long,
        paymentItemId: Int
    ): CreditCardSignatureResult

    /**
     * Nullable; getMobileCarriers below is also nullable and defaults its country id when none is
     * given.
     */
    suspend fun getLocationHardwareSettings(): HardwareSettingsResult?

    suspend fun getMobileCarriers(countryID: Int = 2): MobileCarrierResult?

    suspend fun getTrackSources(): TrackSourcesResult

    /**
     * Paging is required here, with no defaults.
     */
    suspend fun getTrackingCampaigns(
        page: Int,
        pageSize: Int
    ): TrackCampaignsResult

    /**
     * Source of the CancellationPolicy items that cancelAppointment accepts as a reason.
     */
    suspend fun getLocationCancellationPolicy(): GetLocationCancellationPolicy

    /**
     * getTreatmentAddons below returns this same TreatmentsResult type.
     */
    suspend fun getTreatments(): TreatmentsResult

    /**
     * Returns a bare list of product blocks, not a result wrapper.
     */
    suspend fun getProducts(): ArrayList<ProductBlock>

    /**
     * Differs from getTreatmentAddOns only in the case of "ons" and in taking no treatment id; the
     * two return different types, so the right one must be picked.
     */
    suspend fun getTreatmentAddons(): TreatmentsResult

    /**
     * Add-ons for one treatment id.
     */
    suspend fun getTreatmentAddOns(treatmentId: Long): GetTreatmentAddOnsResult

    /**
     * Bare list; its elements are the Series type.
     */
    suspend fun getSeries(): ArrayList<Series>

    /**
     * Bare list of Service objects.
     */
    suspend fun getServices(): ArrayList<Service>

    /**
     * The overload with excludeApplicableSpecials lets a caller ask for the order with applicable
     * specials excluded.
     */
    suspend fun getOrder(orderID: Long): Order?

    suspend fun getOrder(orderID: Long, excludeApplicableSpecials: Boolean): Order?

    suspend fun getPriceOverrideReasons(): ArrayList<PriceOverrideReason>?

    suspend fun getProductDetails(barcode: String): FindProductsResult?

    suspend fun getProductDetailsV1(barcode: String): FindProductsResult?

    suspend fun createOrder(): Order

    /**
     * Nullable list of templates; addGiftCertToOrder takes a template id.
     */
    suspend fun getGiftCertificateTemplates(): ArrayList<GiftCertificateTemplate>?

    suspend fun getGiftCardByCode(value: String): GetGiftCardByCodeResult?

    suspend fun cancelAppointment(
        id: Long,
        reason: CancellationPolicy.Item?,
        waiveFee: Boolean
    ): CancelAppointmentResult

    /**
     * Works by appointment id alone.
     */
    suspend fun resendClientForms(appointmentID: Long): BookerResult

    /**
     * clockIn and clockOut both take only the employee id and return a nullable entry.
     */
    suspend fun clockIn(employeeId: Long): TimeClockEntry?

    suspend fun clockOut(employeeId: Long): TimeClockEntry?

    suspend fun getGatewayConfigurations(): String

    /**
     * Card object and swipe data are both nullable, so either input form can be sent; V2 also
     * takes an optional order id.
     */
    suspend fun addCreditCardToCustomerV1(
        customerID: Long,
        creditCard: CreditCard?,
        swipeData: String?
    ): AddCreditCardToCustomerResponseV1?

    suspend fun addCreditCardToCustomerV2(
        customerID: Long,
        orderId: Long?,
        creditCard: CreditCard?,
        swipeData: String?
    ): AddCreditCardToCustomerResponseV2?

    suspend fun getGroupAppointment(appointment: Appointment): GroupAppointment?

    suspend fun setOrderState(
        orderId: Long,
        orderState: Int
    ): BookerResult?

    suspend fun updateMembershipOrderItem(
        orderId: Long,
        orderItemId: Long,
        customerCreditCardId: Long,
        securityCode: String?,
        commissionToEmployeeID: Long?
    ): OrderResult?

    suspend fun updateOrderItems(
        orderId: Long,
        itemId: Long?,
        quantity: Long,
        employeeId: Long?,
        employeeId2: Long?,
        commissionToEmployeeID: Long?,
        updateEmployee: Boolean?,
        updateEmployee2: Boolean?,
        service: Boolean
    ): Order

    /**
     * sendEmail defaults to false, so closeOrder(id) closes without requesting an email.
     */
    suspend fun closeOrder(orderId: Long, sendEmail: Boolean = false): OrderResult

    /**
     * Same arguments and result type as V2; the version is chosen by which method is called.
     */
    suspend fun sendOrderReceiptEmailV1(
        orderId: Long,
        email: String
    ): OrderResult

    /**
     * V2 counterpart with an identical signature to V1.
     */
    suspend fun sendOrderReceiptEmailV2(
        orderId: Long,
        email: String
    ): OrderResult

    /**
     * V1 takes a Currency amount and optional signature data; V2 takes Double amount and tip plus
     * a save-card flag and returns OrderResult.
     */
    suspend fun addCreditCardSwipePaymentToOrderV1(
        orderId: Long,
        amount: Currency,
        swipeData: String,
        signatureData: String?
    ): AddPaymentToOrderResult?

    suspend fun addCreditCardSwipePaymentToOrderV2(
        orderId: Long,
        amount: Double,
        tip: Double,
        swipeData: String,
        saveCardOnFile: Boolean
    ): OrderResult?

    suspend fun getV5Location(locationId: Long): LocationGeneralInfo

    /**
     * V1 needs a non-null check number and returns AddPaymentToOrderResult.
     */
    suspend fun addV1CheckPaymentToOrder(
        orderId: Long,
        amount: Currency,
        checkNumber: String
    ): AddPaymentToOrderResult

    /**
     * V2 makes every payment field nullable, adds a tip and returns the updated Order.
     */
    suspend fun addV2CheckPaymentToOrder(
        orderId: Long,
        checkNumber: String?,
        amount: Currency?,
        tipAmount: Currency?
    ): Order

    /**
     * V1 returns AddPaymentToOrderResult; V2 returns a nullable OrderResult.
     */
    suspend fun addV1CashPaymentToOrder(
        orderId: Long,
        amount: Double
    ): AddPaymentToOrderResult

    /**
     * Neither cash variant takes a tip.
     */
    suspend fun addV2CashPaymentToOrder(
        orderId: Long,
        amount: Double
    ): OrderResult?

    suspend fun addProductToOrder(id: Long, product: Long): Order

    /**
     * Adds several product variants in one call instead of repeated addProductToOrder calls.
     */
    suspend fun addMultipleProductToOrder(
        orderId: Long,
        productVariants: ArrayList<ProductsVariantsRequest>
    ): OrderResult?

    suspend fun addMembershipToOrder(
        orderId: Long,
        membership: Membership
    ): OrderResult

    /**
     * Returns the updated Order.
     */
    suspend fun removeOrderItem(orderId: Long, itemId: Long): Order

    /**
     * Attaches an existing customer by id; addCustomerToOrder instead sends name, email and an
     * optional phone.
     */
    suspend fun addCustomerByIdToOrder(
        orderId: Long,
        customerID: Long
    ): OrderResult?

    suspend fun addCustomerToOrder(
        orderId: Long,
        customerFirstName: String,
        customerLastName: String,
        customerEmail: String,
        customerPhone: String?
    ): Order?

    suspend fun removeCustomerFromOrder(orderId: Long): Order

    /**
     * Series id is a String here while addSeriesToOrder uses a Long; orderItemId defaults to null.
     */
    suspend fun addV2SeriesPaymentToOrder(
        orderId: Long,
        seriesId: String,
        orderItemId: Long? = null
    ): Order?

    suspend fun addV1SeriesPaymentToOrder(
        orderId: Long,
        paymentItemId: Long,
        seriesNo: String?,
        orderItemID: Long?
    ): Order?

    suspend fun addSeriesToOrder(orderId: Long, seriesId: Long): Order

    /**
     * Parameter is named orderID, though it is the same order id other methods call orderId.
     */
    suspend fun addServiceToOrder(orderID: Long, serviceId: Long): Order

    /**
     * Template id is a Long; all text fields are non-null.
     */
    suspend fun addGiftCertToOrder(
        orderId: Long,
        amount: Double,
        from: String,
        to: String,
        templateId: Long,
        message: String
    ): Order

    /**
     * Card number and amount are both nullable, and so is the resulting Order.
     */
    suspend fun addGiftCardToOrder(
        orderId: Long,
        cardNumber: String?,
        cardAmount: Double?
    ): Order?

    suspend fun addV2GiftCertificatePayment(
        orderId: Long,
        gcNumber: String,
        amount: Double?,
        tip: Double?
    ): Order

    /**
     * V1 gift card payment with a Currency amount; the V2 gift certificate call takes Doubles and
     * a tip.
     */
    suspend fun addV1GiftCardPaymentToOrder(
        orderId: Long,
        amount: Currency,
        number: String
    ): AddPaymentToOrderResult

    /**
     * V2 adds a tip and returns Order.
     */
    suspend fun addV2MarketingPaymentToOrder(
        orderId: Long,
        payment: Double,
        tip: Double,
        customPaymentMethodID: Int
    ): Order

    /**
     * V1 has no tip and returns AddPaymentToOrderResult.
     */
    suspend fun addV1MarketingPaymentToOrder(
        orderId: Long,
        paymentAmount: Double,
        customPaymentMethodID: Int
    ): AddPaymentToOrderResult

    /**
     * orderItemId defaults to null here, while addMembershipPaymentToOrder requires it.
     */
    suspend fun addV2MembershipPaymentToOrder(
        orderId: Long,
        customerMembershipID: Long,
        orderItemId: Long? = null
    ): Order?

    suspend fun addMembershipPaymentToOrder(
        orderId: Long,
        membershipId: Long,
        orderItemID: Long
    ): Order

    /**
     * Takes a whole list of specials in one call.
     */
    suspend fun addSpecialsToOrder(
        orderId: Long,
        selectedSpecialsArray: ArrayList<Special>
    ): Order

    /**
     * Takes the dynamic price id together with the order items it should be removed from.
     */
    suspend fun removeSpecialFromOrderItem(
        orderId: Long,
        dynamicPriceID: Long,
        orderItems: ArrayList<Order.BillableItem>
    ): Order

    /**
     * Reason id is optional; the amount is a Double.
     */
    suspend fun overrideOrderItemPrice(
        orderId: Long,
        itemId: Long,
        overrideReason: Long?,
        amount: Double
    ): Order

    /**
     * Undoes overrideOrderItemPrice for a single item.
     */
    suspend fun removeOrderItemPriceOverride(
        orderId: Long,
        itemId: Long
    ): Order

    /**
     * Identifies the tip by its order item id.
     */
    suspend fun removeTip(orderID: Long, orderItemID: Long): Order

    /**
     * One employee and one amount per call; addEmployeeTipToOrder takes a list.
     */
    suspend fun addTipToOrder(orderID: Long, employeeID: Long, tipAmount: Double): Order

    /**
     * Distribution entries are LiveData holders, so the split used is whatever each holder
     * contains when it is read. Every payment detail defaults to null, so a caller names only the
     * fields for the payment in use, such as customPaymentMethodID alone or creditCard with
     * securityCode.
     */
    suspend fun addTipToClosedOrder(
        orderID: Long,
        tipDistributionList: ArrayList<MutableLiveData<TipDistribution>>,
        tipType: Int,
        customPaymentMethodID: Int? = null,
        giftCertificateCode: String? = null,
        creditCard: CreditCard? = null,
        customerCreditCardId: Long? = null,
        creditCardType: PaymentSettings.CreditCardType? = null,
        trackData: String? = null,
        securityCode: String? = null
    ): OrderResult?

    suspend fun distributeTipClosedOrder(
        orderID: Long,
        tipDistributionList: ArrayList<MutableLiveData<*>>
    ): OrderResult?

    suspend fun addEmployeeTipToOrder(
        orderID: Long,
        employeeTips: List<EmployeeTipRequest>
    ): Order?

    suspend fun addLineItemTipToOrder(orderId: Long, paymentItemID: Long, tip: Double): Order

    /**
     * Nullable String result.
     */
    suspend fun updateContext(): String?

    suspend fun updateCRMCustomer(customer: Customer): BookerResult

    /**
     * Like closeOrder, sendEmail defaults to false, but this returns Order rather than
     * OrderResult.
     */
    suspend fun placeOrder(orderId: Long, sendEmail: Boolean = false): Order

    /**
     * V1 and V2 share one shape and return OrderResult.
     */
    suspend fun voidOrderV1(orderId: Long): OrderResult

    /**
     * Named orderID here, unlike V1's orderId.
     */
    suspend fun voidOrderV2(orderID: Long): OrderResult

    /**
     * V1 takes Currency and optional signature data; V2 takes Double total, nullable tip and a
     * save-card flag.
     */
    suspend fun addCreditCardPaymentToOrderV1(
        orderId: Long,
        amount: Currency,
        creditCard: CreditCard,
        signatureData: String?
    ): AddPaymentToOrderResult?

    suspend fun addCreditCardPaymentToOrderV2(
        orderId: Long,
        total: Double,
        tip: Double?,
        creditCard: CreditCard,
        saveCard: Boolean
    ): OrderResult?

    suspend fun updateAppointmentStatus(
        appointment: Appointment,
        status: BookerApi.AppointmentStatus
    ): SingleAppointmentResult

    /**
     * Its counterpart completeExternalCreditCardPayment takes the same order, amount and tip plus
     * a ccpgId and the PaymentIntent.
     */
    suspend fun initExternalCreditCardPayment(
        orderId: Long,
        amount: Double,
        tipAmount: Double
    ): ExternalCreditCardResult

    /**
     * tipAmount defaults to null.
     */
    suspend fun applyIntendedPayments(orderID: Long, tipAmount: Double? = null): OrderResult

    /**
     * saveCard and paymentIntentId are nullable; the PaymentIntent itself is required.
     */
    suspend fun completeExternalCreditCardPayment(
        orderId: Long,
        ccpgId: Long,
        paymentIntent: PaymentIntent,
        amount: Double,
        tipAmount: Double,
        saveCard: Boolean?,
        paymentIntentId: String?
    ): OrderResult

    /**
     * Takes amount before orderId, the reverse of the other order payment calls, so positional
     * arguments are easy to swap.
     */
    suspend fun addCreditAccountPayment(amount: Double, orderId: Long): OrderResult?

    suspend fun addV2CustomerCreditCardPaymentToOrder(
        orderId: Long,
        total: Double,
        tip: Double?,
        cardId: Long,
        securityCode: String? = null
    ): OrderResult

    /**
     * Charges a saved customer card against an appointment rather than an order; amount and
     * security code default to null.
     */
    suspend fun addAppointmentPayment(
        appointmentId: Long,
        customerCreditCard: CustomerCreditCard,
        amount: Double? = null,
        securityCode: String? = null
    ): BookerResult?

    suspend fun addNonIntCreditCardPayment(
        orderId: Long,
        amount: Currency,
        tip: Currency,
        cardType: PaymentSettings.CreditCardType
    ): OrderResult

    /**
     * Payment item id (Int) comes before the order id, the reverse of most calls here.
     */
    suspend fun removePaymentFromOrder(
        paymentItemID: Int,
        orderID: Long
    ): OrderResult

    /**
     * Takes a single CashRegisterItem.
     */
    suspend fun createCashRegister(cashRegisterItem: CashRegisterItem): CashRegisterResult

    /**
     * Nullable BookerResult.
     */
    suspend fun validateOrder(orderID: Long): BookerResult?

    suspend fun authorizePaymentCnp(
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
    ): AuthorizePaymentCnpResponse

    /**
     * Returns the same AuthorizePaymentCnpResponse type as authorizePaymentCnp, but takes a Long
     * order id where that call takes a String, plus Int customer and cuId values.
     */
    suspend fun authorizePaymentCp(
        paymentItemId: Int,
        transactionId: Long,
        cuId: Int,
        orderId: Long,
        tip: Double,
        customerName: String,
        customerId: Int
    ): AuthorizePaymentCnpResponse

    /**
     * The reason id is optional.
     */
    suspend fun overrideTax(orderId: Long, taxItemId: Long, amount: Double, reasonId: Long?): Order?

    suspend fun addUpdateTotalTip(orderId: Long, tip: Double): Order?

    suspend fun addMembershipSeriesPaymentToOrder(
        orderId: Long,
        seriesPayments: List<SeriesPaymentItemV2>,
        membershipPayments: List<CustomerMembershipPaymentV2>,
        orderItemId: Long?
    ): Order?

    suspend fun addV1StoreCreditPaymentToOrder(orderId: Long, amount: Double, creditAccountId: Long): AddPaymentToOrderResult

    /**
     * Takes several level ids and one notification flag.
     */
    suspend fun shareCustomerMembershipAgreement(customerId: Long, levelIds: List<Long>, sendNotifications: Boolean): ShareOrderMembershipAgreementResult

    /**
     * agreementId is nullable; byEmail and byMessage are independent flags.
     */
    suspend fun shareOrderMembershipAgreement(orderId: Long, agreementId: Long?, byEmail: Boolean, byMessage: Boolean): ShareOrderMembershipAgreementResult

    /**
     * Takes the specials block and the billable items it applies to, and returns a nullable Order.
     */
    suspend fun removeSpecialsApplied(orderId: Long, specials: Order.SpecialsBlock, billableItems: ArrayList<Order.BillableItem>): Order?
}
