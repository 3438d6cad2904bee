package com.elterix.android.api

import android.graphics.Bitmap
import com.elterix.android.api.Responses.AppointmentAttributionResult
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.api.Responses.CRMCustomerTypesResult
import com.elterix.android.api.Responses.ExternalCreditCardResult
import com.elterix.android.api.Responses.FindProductsResult
import com.elterix.android.api.Responses.GetLocationCancellationPolicy
import com.elterix.android.api.Responses.GetLocationGeneralSettingsResult
import com.elterix.android.api.Responses.GetLocationPaymentSettingsResult
import com.elterix.android.api.Responses.GetLocationSettingsResult
import com.elterix.android.api.Responses.GetOrderRefundTypesResult
import com.elterix.android.api.Responses.GetTreatmentAddOnsResult
import com.elterix.android.api.Responses.HardwareSettingsResult
import com.elterix.android.api.Responses.ImageUploadResult
import com.elterix.android.api.Responses.LocationScheduleResult
import com.elterix.android.api.Responses.LoginResult
import com.elterix.android.api.Responses.MindbodyPaymentsTokenResult
import com.elterix.android.api.Responses.MobileCarrierResult
import com.elterix.android.api.Responses.OrderResult
import com.elterix.android.api.Responses.ProductBlock
import com.elterix.android.api.Responses.ReceiptResult
import com.elterix.android.api.Responses.SingleAppointmentResult
import com.elterix.android.api.Responses.TrackCampaignsResult
import com.elterix.android.api.Responses.TrackSourcesResult
import com.elterix.android.api.Responses.TreatmentsResult
import com.elterix.android.api.dto.FindLocationResponse
import com.elterix.android.bookerobject.Appointment
import com.elterix.android.bookerobject.AppointmentTreatment
import com.elterix.android.bookerobject.Customer
import com.elterix.android.bookerobject.GiftCertificateTemplate
import com.elterix.android.bookerobject.GroupAppointment
import com.elterix.android.bookerobject.Note
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.PriceOverrideReason
import com.elterix.android.bookerobject.Series
import com.elterix.android.bookerobject.Service
import com.elterix.android.bookerobject.login.AccessTokenResult
import com.elterix.android.bookerobject.v5Api.Location.LocationGeneralInfo
import com.elterix.android.bookerobject.v5Api.Location.LocationSettingsV5
import com.elterix.android.bookerobject.v5Api.timeClock.TimeClockEntries
import com.elterix.android.mindbody.waivers.Waiver
import com.newrelic.agent.android.instrumentation.Instrumented
import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope
import org.joda.time.DateTime

@Instrumented
open class BookerApiRepository : BookerRepository {
    /**
     * Every Impl call receives this instance, so whatever they read from scope belongs to this
     * repository.
     */
    var scope: CoroutineScope

    override suspend fun getGiftCertificateTemplates(): ArrayList<GiftCertificateTemplate> = getGiftCertificateTemplatesImpl(this)

    override suspend fun getGroupAppointment(appointment: Appointment): GroupAppointment = getGroupAppointmentImpl(this, appointment)

    override suspend fun getLocation(accountName: String): FindLocationResponse = getLocationImpl(this, accountName)

    override suspend fun getLocationCRMCustomerTypes(): CRMCustomerTypesResult = getLocationCRMCustomerTypesImpl(this)

    override suspend fun getLocationCancellationPolicy(): GetLocationCancellationPolicy =
        getLocationCancellationPolicyImpl(this)

    override suspend fun getLocationGeneralSettings(): GetLocationGeneralSettingsResult =
        getLocationGeneralSettingsImpl(this)

    override suspend fun getLocationHardwareSettings(): HardwareSettingsResult = getLocationHardwareSettingsImpl(this)

    override suspend fun getLocationPaymentSettings(): GetLocationPaymentSettingsResult =
        getLocationPaymentSettingsImpl(this)

    override suspend fun getLocationSettings(): GetLocationSettingsResult = getLocationSettingsImpl(this)

    override suspend fun getLocationSettingsV5(locationId: Long): LocationSettingsV5 =
        getLocationSettingsV5Impl(this, locationId)

    override suspend fun getLocationTime(): DateTime = getLocationTimeImpl(this)

    override suspend fun getLocationWeeklyDaySchedule(
        startDateTime: DateTime,
        endDateTime: DateTime
    ): LocationScheduleResult = getLocationWeeklyDayScheduleImpl(this, startDateTime, endDateTime)

    override suspend fun getLoggedInUser(): LoginResult = getLoggedInUserImpl(this)

    override suspend fun getMobileCarriers(countryID: Int): MobileCarrierResult = getMobileCarriersImpl(this, countryID)

    override suspend fun getNgpConnectionToken(): MindbodyPaymentsTokenResult = getNgpConnectionTokenImpl(this)

    override suspend fun getOrder(orderID: Long): Order = getOrderImpl(this, orderID)

    override suspend fun getPriceOverrideReasons(): ArrayList<PriceOverrideReason> = getPriceOverrideReasonsImpl(this)

    override suspend fun getProductDetails(barcode: String): FindProductsResult = getProductDetailsImpl(this, barcode)

    /**
     * Same parameter and result types as getProductDetails, but a separate Impl function.
     * Switching a caller between the two needs no change to how the result is handled.
     */
    override suspend fun getProductDetailsV1(barcode: String): FindProductsResult = getProductDetailsV1Impl(this, barcode)

    override suspend fun getProducts(): ArrayList<ProductBlock> = getProductsImpl(this)

    override suspend fun getReceiptSettings(): ReceiptResult = getReceiptSettingsImpl(this)

    override suspend fun getRefundItemsAndRefundMethods(orderId: Long): GetOrderRefundTypesResult =
        getRefundItemsAndRefundMethodsImpl(this, orderId)

    override suspend fun getSeries(): ArrayList<Series> = getSeriesImpl(this)

    override suspend fun getServices(): ArrayList<Service> = getServicesImpl(this)

    override suspend fun getTimeClockEntries(employeeId: Long): TimeClockEntries = getTimeClockEntriesImpl(this, employeeId)

    override suspend fun getTrackSources(): TrackSourcesResult = getTrackSourcesImpl(this)

    override suspend fun getTrackingCampaigns(page: Int, pageSize: Int): TrackCampaignsResult =
        getTrackingCampaignsImpl(this, page, pageSize)

    /**
     * Takes a treatment id and returns GetTreatmentAddOnsResult. It differs from
     * getTreatmentAddons below only by the case of "On", so check which one a call site means.
     */
    override suspend fun getTreatmentAddOns(treatmentId: Long): GetTreatmentAddOnsResult =
        getTreatmentAddOnsImpl(this, treatmentId)

    /**
     * Takes no argument and returns TreatmentsResult, the same type as getTreatments, unlike the
     * per-treatment getTreatmentAddOns above.
     */
    override suspend fun getTreatmentAddons(): TreatmentsResult = getTreatmentAddonsImpl(this)

    override suspend fun getTreatments(): TreatmentsResult = getTreatmentsImpl(this)

    override suspend fun getV5Location(locationId: Long): LocationGeneralInfo = getV5LocationImpl(this, locationId)

    override suspend fun getWaiver(formId: String): Waiver = getWaiverImpl(this, formId)

    /**
     * The amount and tip are passed as separate Doubles, unchanged and unsummed. Passing them in
     * the wrong order still compiles.
     */
    override suspend fun initExternalCreditCardPayment(
        orderId: Long,
        amount: Double,
        tipAmount: Double
    ): ExternalCreditCardResult = initExternalCreditCardPaymentImpl(this, orderId, amount, tipAmount)

    override suspend fun login(account: String, userName: String, password: String): AccessTokenResult =
        loginImpl(this, account, userName, password)

    override suspend fun logout(): Unit = logoutImpl(this)

    /**
     * overrideReason may be null and is forwarded as null; no default reason is filled in here.
     */
    override suspend fun overrideOrderItemPrice(
        orderId: Long,
        itemId: Long,
        overrideReason: Long?,
        amount: Double
    ): Order = overrideOrderItemPriceImpl(this, orderId, itemId, overrideReason, amount)

    override suspend fun placeOrder(orderId: Long, sendEmail: Boolean): Order =
        placeOrderImpl(this, orderId, sendEmail)

    override suspend fun refreshToken(refreshToken: String): AccessTokenResult =
        refreshTokenImpl(this, refreshToken)

    /**
     * Arguments are forwarded by position. Both Strings (giftCardNumber, checkNumber) and both
     * Booleans (refundEntireOrder, restockInventory) share a type, so swapping either pair here or
     * in the Impl signature still compiles but sends the wrong values.
     */
    override suspend fun refundOrderV1(
        orderId: Long,
        giftCardNumber: String,
        checkNumber: String,
        refundEntireOrder: Boolean,
        restockInventory: Boolean,
        methodID: Int
    ): OrderResult = refundOrderV1Impl(
        this,
        orderId,
        giftCardNumber,
        checkNumber,
        refundEntireOrder,
        restockInventory,
        methodID
    )

    /**
     * Forwarded by position like refundOrderV1. Watch the same String pair, the three Booleans and
     * the two ArrayList<Long> id lists, which are passed as the same list objects rather than
     * copies.
     */
    override suspend fun refundPartialOrderV2(
        orderId: Long,
        giftCardNumber: String,
        checkNumber: String,
        partialRefundMethodId: Int,
        returnItemsToInventory: Boolean,
        isProduct: Boolean,
        orderItemIDs: ArrayList<Long>,
        productItemIDs: ArrayList<Long>
    ): OrderResult = refundPartialOrderV2Impl(
        this,
        orderId,
        giftCardNumber,
        checkNumber,
        partialRefundMethodId,
        returnItemsToInventory,
        isProduct,
        orderItemIDs,
        productItemIDs
    )

    override suspend fun removeCustomerFromOrder(orderId: Long): Order = removeCustomerFromOrderImpl(this, orderId)

    override suspend fun removeOrderItem(orderId: Long, itemId: Long): Order =
        removeOrderItemImpl(this, orderId, itemId)

    override suspend fun removeOrderItemPriceOverride(orderId: Long, itemId: Long): Order =
        removeOrderItemPriceOverrideImpl(this, orderId, itemId)

    /**
     * The parameter order is payment item id then order id, the reverse of the other order
     * methods. The types differ (Int, Long), so swapping them fails to compile unless a caller
     * passes literals that fit both.
     */
    override suspend fun removePaymentFromOrder(paymentItemID: Int, orderID: Long): OrderResult =
        removePaymentFromOrderImpl(this, paymentItemID, orderID)

    override suspend fun removeSpecialFromOrderItem(
        orderId: Long,
        dynamicPriceID: Long,
        orderItems: ArrayList<Order.BillableItem>
    ): Order = removeSpecialFromOrderItemImpl(this, orderId, dynamicPriceID, orderItems)

    override suspend fun removeTip(orderID: Long, orderItemID: Long): Order = removeTipImpl(this, orderID, orderItemID)

    override suspend fun resendClientForms(appointmentID: Long): BookerResult =
        resendClientFormsImpl(this, appointmentID)

    override suspend fun sendOrderReceiptEmailV1(orderId: Long, email: String): OrderResult =
        sendOrderReceiptEmailV1Impl(this, orderId, email)

    /**
     * Same signature as sendOrderReceiptEmailV1. Only the Impl function chosen differs.
     */
    override suspend fun sendOrderReceiptEmailV2(orderId: Long, email: String): OrderResult =
        sendOrderReceiptEmailV2Impl(this, orderId, email)

    override suspend fun setAppointmentAttribution(
        appointmentID: Long,
        campaignId: Long
    ): AppointmentAttributionResult = setAppointmentAttributionImpl(this, appointmentID, campaignId)

    override suspend fun setOrderState(orderId: Long, orderState: Int): BookerResult =
        setOrderStateImpl(this, orderId, orderState)

    override suspend fun updateAppointment(
        appointment: Appointment?,
        forRoomView: Boolean,
        referringCustomer: Customer?,
        hold: AppointmentTreatment.AppointmentPayment?
    ): SingleAppointmentResult = updateAppointmentImpl(
        this,
        appointment,
        forRoomView,
        referringCustomer,
        hold
    )

    override suspend fun updateAppointmentAddons(
        updatedAppointment: Appointment,
        originalAppointment: Appointment
    ): BookerResult = updateAppointmentAddonsImpl(this, updatedAppointment, originalAppointment)

    override suspend fun updateAppointmentNotes(id: Long, notes: String?): SingleAppointmentResult =
        updateAppointmentNotesImpl(this, id, notes)

    override suspend fun updateAppointmentStatus(
        appointment: Appointment,
        status: BookerApi.AppointmentStatus
    ): SingleAppointmentResult = updateAppointmentStatusImpl(this, appointment, status)

    override suspend fun updateCRMCustomer(customer: Customer): BookerResult =
        updateCRMCustomerImpl(this, customer)

    override suspend fun updateContext(): String = updateContextImpl(this)

    override suspend fun updateCustomer(updatedCustomer: Customer): BookerResult =
        updateCustomerImpl(this, updatedCustomer)

    override suspend fun updateCustomerNote(customerID: Long, type: Int, note: Note): BookerResult =
        updateCustomerNoteImpl(this, customerID, type, note)

    override suspend fun updateCustomerTip(customer: Customer?, preferredTip: Double?): BookerResult =
        updateCustomerTipImpl(this, customer, preferredTip)

    override suspend fun updateMembershipOrderItem(
        orderId: Long,
        orderItemId: Long,
        customerCreditCardId: Long,
        securityCode: Long?,
        employeeCommissionId: Long?
    ): OrderResult = updateMembershipOrderItemImpl(
        this,
        orderId,
        orderItemId,
        customerCreditCardId,
        securityCode,
        employeeCommissionId
    )

    /**
     * Positional pass-through of nine arguments. The employeeId/employeeId2 and
     * updateEmployee/updateEmployee2 pairs, and commissionToEmployeeID, share types, so a swapped
     * position compiles silently. Nullable values are forwarded as null.
     */
    override suspend fun updateOrderItems(
        orderId: Long,
        itemId: Long?,
        quantity: Long,
        employeeId: Long?,
        employeeId2: Long?,
        commissionToEmployeeID: Long?,
        updateEmployee: Boolean?,
        updateEmployee2: Boolean?,
        service: Boolean
    ): Order = updateOrderItemsImpl(
        this,
        orderId,
        itemId,
        quantity,
        employeeId,
        employeeId2,
        commissionToEmployeeID,
        updateEmployee,
        updateEmployee2,
        service
    )

    override suspend fun uploadCustomerImage(
        customer: Customer,
        isProfilePic: Boolean,
        image: Bitmap
    ): ImageUploadResult = uploadCustomerImageImpl(this, customer, isProfilePic, image)

    override suspend fun validateOrder(orderID: Long): BookerResult = validateOrderImpl(this, orderID)

    override suspend fun voidOrderV1(orderId: Long): OrderResult = voidOrderV1Impl(this, orderId)

    /**
     * Same types as voidOrderV1. The choice of Impl is the only difference.
     */
    override suspend fun voidOrderV2(orderID: Long): OrderResult = voidOrderV2Impl(this, orderID)

}
