/*
 * Declares merchant-side HTTP calls as a Retrofit service interface. Retrofit turns each method's
 * @Path values into URL segments, its @Query values into query parameters and its @Body object
 * into the serialized request, then parses the response into the declared result type. Most reads
 * put a location, order or appointment id in the path and pass access_token as a query; most
 * writes carry a request object in the body. No path starts with a slash, so each one resolves
 * against the configured base URL and keeps that URL's own path. Several methods share one route
 * and differ only in body type, so the serialized body is what tells those calls apart.
 */
package com.elterix.android.api.retrofit.services

import com.elterix.android.api.Responses.ShareOrderMembershipAgreementResult
import com.elterix.android.api.dto.OverrideTaxRequest
import com.elterix.android.api.dto.StoreCreditPaymentRequestV1
import com.elterix.android.api.dto.ShareMembershipAgreementRequest
import com.elterix.android.api.Responses.AddCreditCardToCustomerResponseV1
import com.elterix.android.api.Responses.AddCreditCardToCustomerResponseV2
import com.elterix.android.api.Responses.AddPaymentToOrderResult
import com.elterix.android.api.Responses.AppointmentResult
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.api.Responses.BusinessConfigurationsResult
import com.elterix.android.api.Responses.CRMCustomerTypesResult
import com.elterix.android.api.Responses.CashRegisterResult
import com.elterix.android.api.Responses.CountriesResult
import com.elterix.android.api.Responses.CreditCardSignatureResult
import com.elterix.android.api.Responses.EmployeeGroupResult
import com.elterix.android.api.Responses.FeatureSettingsResult
import com.elterix.android.api.Responses.FindAddonServicesResult
import com.elterix.android.api.Responses.FindProductsResult
import com.elterix.android.api.Responses.GatewayConfigurationsResult
import com.elterix.android.api.Responses.GetLocationCancellationPolicy
import com.elterix.android.api.Responses.GetLocationOverrideReasonsResult
import com.elterix.android.api.Responses.GetLocationTimeResult
import com.elterix.android.api.Responses.GiftCertificateResult
import com.elterix.android.api.Responses.GroupAppointmentResult
import com.elterix.android.api.Responses.LocationScheduleResult
import com.elterix.android.api.Responses.GetLocationGeneralSettingsResult
import com.elterix.android.api.Responses.GetLocationPaymentSettingsResult
import com.elterix.android.api.Responses.GetLocationSettingsResult
import com.elterix.android.api.Responses.GetOrderRefundTypesResult
import com.elterix.android.api.Responses.HardwareSettingsResult
import com.elterix.android.api.Responses.LoginResult
import com.elterix.android.api.Responses.MobileCarrierResult
import com.elterix.android.api.Responses.OrderResult
import com.elterix.android.api.Responses.ReceiptResult
import com.elterix.android.api.Responses.TreatmentsResult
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
import com.elterix.android.api.dto.AddNonIntCCPaymentRequest
import com.elterix.android.api.dto.AddProductRequest
import com.elterix.android.api.dto.AddSeriesRequest
import com.elterix.android.api.dto.AddServiceRequest
import com.elterix.android.api.dto.AddSpecialRequest
import com.elterix.android.api.dto.AddTipRequest
import com.elterix.android.api.dto.AddV2CCPaymentRequest
import com.elterix.android.api.dto.AddV2ManualCCPaymentRequest
import com.elterix.android.api.dto.AppointmentPaymentRequest
import com.elterix.android.api.dto.BaseOrderRequest
import com.elterix.android.api.dto.CashCheckPaymentRequestV1
import com.elterix.android.api.dto.CloseOrderRequest
import com.elterix.android.api.dto.CreateCashRegisterRequest
import com.elterix.android.api.dto.CreateOrderRequest
import com.elterix.android.api.dto.CustomerAppointmentsRequest
import com.elterix.android.api.dto.CustomerTipRequest
import com.elterix.android.api.dto.FindAddonRequest
import com.elterix.android.api.dto.FindLocationRequest
import com.elterix.android.api.dto.FindLocationResponse
import com.elterix.android.api.dto.FindProductRequest
import com.elterix.android.api.dto.GetBusinessConfigurationsRequest
import com.elterix.android.api.dto.GetEmployeeGroupsRequest
import com.elterix.android.api.dto.GiftCertificatePaymentRequestV1
import com.elterix.android.api.dto.IntendedPaymentRequest
import com.elterix.android.api.dto.MarketingPaymentRequestV1
import com.elterix.android.api.dto.MembershipAddRequest
import com.elterix.android.api.dto.MembershipPaymentRequestV1
import com.elterix.android.api.dto.OverrideOrderItemRequest
import com.elterix.android.api.dto.PlaceOrderRequest
import com.elterix.android.api.dto.ProductDetailsRequestV1
import com.elterix.android.api.dto.RefundOrderRequestV1
import com.elterix.android.api.dto.RemoveOrderItemRequest
import com.elterix.android.api.dto.RemoveOverrideRequest
import com.elterix.android.api.dto.RemovePaymentRequest
import com.elterix.android.api.dto.RemoveSpecialRequest
import com.elterix.android.api.dto.RemoveTipRequest
import com.elterix.android.api.dto.ResendWaiverRequest
import com.elterix.android.api.dto.SendOrderReceiptEmailRequestV1
import com.elterix.android.api.dto.SendOrderReceiptEmailRequestV2
import com.elterix.android.api.dto.SeriesPaymentRequestV1
import com.elterix.android.api.dto.TreatmentAddons
import com.elterix.android.api.dto.UpdateOrderItemRequest
import com.elterix.android.api.dto.VoidOrderRequestV1

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface BookerV4MerchantApi {
    /**
     * The request is GET user?access_token=... with no other input, so the token alone determines
     * what comes back.
     */
    @GET("user")
    suspend fun getLoggedInUser(
        @Query("access_token") accessToken: String,
    ): LoginResult

    /**
     * Worked example: locationId 42 and token abc produce GET location/42?access_token=abc. The
     * Long is written with toString, with no padding or formatting.
     */
    @GET("location/{locationId}")
    suspend fun getLocationSettings(
        @Path("locationId") locationId: Long,
        @Query("access_token") accessToken: String,
    ): GetLocationSettingsResult

    /**
     * Uses the same location/{locationId} plus token shape as getLocationSettings and differs only
     * in the trailing segment and the parsed type.
     */
    @GET("location/{locationId}/feature_settings")
    suspend fun getFeatureSettings(
        @Path("locationId") locationId: Long,
        @Query("access_token") accessToken: String
    ): FeatureSettingsResult

    /**
     * Takes exactly two inputs and sends no body, like the other location reads.
     */
    @GET("location/{locationId}/hardware_settings")
    suspend fun getLocationHardwareSettings(
        @Path("locationId") locationId: Long,
        @Query("access_token") accessToken: String
    ): HardwareSettingsResult

    @GET("location/{locationId}/payment_settings")
    suspend fun getLocationPaymentSettings(
        @Path("locationId") locationId: Long,
        @Query("access_token") accessToken: String
    ): GetLocationPaymentSettingsResult

    @GET("location/{locationId}/receipt_settings")
    suspend fun getReceiptSettings(
        @Path("locationId") locationId: Long,
        @Query("access_token") accessToken: String
    ): ReceiptResult

    @GET("location/{locationId}/time")
    suspend fun getLocationTime(
        @Path("locationId") locationId: Long,
        @Query("access_token") accessToken: String
    ): GetLocationTimeResult

    /**
     * startDate and endDate are plain Strings sent verbatim as StartDate and EndDate. Nothing here
     * checks their format or that the start precedes the end. These keys are capitalized, unlike
     * access_token.
     */
    @GET("location/{locationId}/schedule")
    suspend fun getLocationWeeklyDaySchedule(
        @Path("locationId") locationId: Long,
        @Query("access_token") accessToken: String,
        @Query("StartDate") startDate: String,
        @Query("EndDate") endDate: String
    ): LocationScheduleResult

    @GET("location/{locationId}/price_override_reasons")
    suspend fun getPriceOverrideReasons(
        @Path("locationId") locationId: Long,
        @Query("access_token") accessToken: String
    ): GetLocationOverrideReasonsResult

    @GET("location/{locationId}/giftcertificate_templates")
    suspend fun getGiftCertificateTemplates(
        @Path("locationId") locationId: Long,
        @Query("access_token") accessToken: String
    ): GiftCertificateResult

    /**
     * Keyed by appointment rather than location; for example, appointmentId 7 gives
     * appointment/7/group.
     */
    @GET("appointment/{appointmentId}/group")
    suspend fun getGroupAppointment(
        @Path("appointmentId") appointmentId: Long,
        @Query("access_token") accessToken: String
    ): GroupAppointmentResult

    @GET("location/{locationId}/general_settings")
    suspend fun getLocationGeneralSettings(
        @Path("locationId") locationId: Long,
        @Query("access_token") accessToken: String
    ): GetLocationGeneralSettingsResult

    /**
     * returnAsHtml defaults to false only for Kotlin callers that omit it. The Boolean is
     * non-null, so Retrofit always sends returnAsHtml=false or returnAsHtml=true and never leaves
     * the key out.
     */
    @GET("location/{locationId}/cancellation_policy")
    suspend fun getLocationCancellationPolicy(
        @Path("locationId") locationId: Long,
        @Query("access_token") accessToken: String,
        @Query("returnAsHtml") returnAsHtml: Boolean = false
    ): GetLocationCancellationPolicy

    /**
     * typeId defaults to an empty string, which Retrofit still sends as type_id= with no value,
     * because only null query values are dropped. accessToken follows the defaulted parameter, so
     * a Kotlin caller that skips typeId must pass accessToken by name.
     */
    @GET("location/{locationId}/customertypes")
    suspend fun getLocationCRMCustomerTypes(
        @Path("locationId") locationId: Long,
        @Query("type_id") typeId: String = "",
        @Query("access_token") accessToken: String
    ): CRMCustomerTypesResult

    //Find location
    @POST("location/find")
    suspend fun findLocation(
        @Body findLocationRequest: FindLocationRequest
    ): FindLocationResponse

    //Business configurations
    @POST("businessconfigurations")
    suspend fun getBusinessConfigurations(
        @Body getBusinessConfigurationsRequest: GetBusinessConfigurationsRequest
    ): BusinessConfigurationsResult

    // Gateway configuration
    @GET("gatewayconfigurations/{locationId}")
    suspend fun getGatewayConfigurations(
        @Path("locationId") locationId: Long,
        @Query("access_token") accessToken: String,
    ): GatewayConfigurationsResult

    /**
     * Adds no access_token query and no path id, so the path and the serialized
     * CreateCashRegisterRequest are all this declaration sends.
     */
    @POST("cashregister")
    suspend fun createCashRegister(
        @Body createCashRegisterRequest: CreateCashRegisterRequest
    ): CashRegisterResult

    /**
     * Sends no location id, so this country list is not scoped to a location by the path.
     */
    @GET("location/countries")
    suspend fun getCountries(
        @Query("access_token") accessToken: String,
    ): CountriesResult

    /**
     * countryId is an Int sent under the key carriers_for; for example, 1 gives
     * location/mobile_carriers?access_token=...&carriers_for=1.
     */
    @GET("location/mobile_carriers")
    suspend fun getMobileCarriers(
        @Query("access_token") accessToken: String,
        @Query("carriers_for") countryId: Int,
    ): MobileCarrierResult

    //Order items

    @POST("order/find_products")
    suspend fun findProducts(
        @Body findProductRequest: FindProductRequest
    ): FindProductsResult

    /**
     * Posts to the same order/find_products route as findProducts and parses the same
     * FindProductsResult. Only the body type, ProductDetailsRequestV1, tells the two calls apart
     * on the wire. The parameter name findLocationRequest is not sent.
     */
    @POST("order/find_products")
    suspend fun getProductDetailsV1(
        @Body findLocationRequest: ProductDetailsRequestV1
    ): FindProductsResult

    /**
     * Searches add-on services from the body alone and returns FindAddonServicesResult.
     */
    @POST("order/find_addon_services")
    suspend fun findAddonServices(
        @Body findAddonRequest: FindAddonRequest
    ): FindAddonServicesResult

    @GET("order/{orderId}/refund_types")
    suspend fun getOrderRefundItemsAndRefundMethods(
        @Path("orderId") orderID: Long,
        @Query("access_token") accessToken: String,
    ): GetOrderRefundTypesResult

    /**
     * The body parameter is named locationId but holds a whole TreatmentAddons object, serialized
     * as the request body; the parameter name has no effect on the request.
     */
    @POST("treatments/addon")
    suspend fun getTreatmentAddons(
        @Body locationId: TreatmentAddons
    ):TreatmentsResult

    /**
     * Sends only the GetEmployeeGroupsRequest body, with no path id or token query.
     */
    @POST("employee_groups")
    suspend fun getEmployeeGroups(
        @Body getEmployeeGroupsRequest: GetEmployeeGroupsRequest
    ): EmployeeGroupResult

    /**
     * The add_service, add_product and add_series calls use PUT with no order id in the path, so
     * the body is the only place this declaration sends the order. Each returns the updated
     * OrderResult.
     */
    @PUT("order/add_service")
    suspend fun addServiceToOrder(
        @Body addServiceRequest: AddServiceRequest
    ): OrderResult

    @PUT("order/add_product")
    suspend fun addProductToOrder(
        @Body addProductRequest: AddProductRequest
    ): OrderResult

    @PUT("order/add_series")
    suspend fun addSeriesToOrder(
        @Body addSeriesRequest: AddSeriesRequest
    ): OrderResult

    /**
     * Overriding uses PUT while removeOverrideOrderItemPrice below uses POST on a sibling route.
     * Any change to either verb must still match the server's route.
     */
    @PUT("order/{orderID}/override_price")
    suspend fun overrideOrderItemPrice(
        @Path("orderID") orderID: Long,
        @Body overrideOrderItemRequest: OverrideOrderItemRequest
    ): OrderResult

    /**
     * Reverses a price override through remove_override and returns the whole OrderResult rather
     * than just the affected item.
     */
    @POST("order/{orderID}/remove_override")
    suspend fun removeOverrideOrderItemPrice(
        @Path("orderID") orderID: Long,
        @Body removeOverrideRequest: RemoveOverrideRequest
    ): OrderResult

    /**
     * Sends the orderID in the path and the item changes in the body, with PUT.
     */
    @PUT("order/{orderID}/update_orderitem")
    suspend fun updateOrderItem(
        @Path("orderID") orderID: Long,
        @Body updateOrderItemRequest: UpdateOrderItemRequest
    ): OrderResult
    //Appointments
    @POST("appointment/{appointmentId}/apply_payment")
    suspend fun addAppointmentPayment(
        @Path("appointmentId") appointmentId: Long,
        @Body appointmentPaymentRequest: AppointmentPaymentRequest
    ): BookerResult

    @POST ("appointments")
    /**
     * The body parameter is named findLocationRequest but carries a CustomerAppointmentsRequest;
     * only its serialized content is sent.
     */
    suspend fun findCustomerAppointments(
        @Body findLocationRequest: CustomerAppointmentsRequest
    ): AppointmentResult

    /**
     * PUT with a ResendWaiverRequest body. It returns the generic BookerResult rather than an
     * order.
     */
    @PUT("appointment/resendwaiverform")
    suspend fun resendClientForms(
        @Body findLocationRequest: ResendWaiverRequest
    ): BookerResult

    //Orders
    @POST("order")
    suspend fun createOrder(
        @Body createOrderRequest: CreateOrderRequest
    ): OrderResult

    /**
     * Needs an existing order id in the path, unlike createOrder above, which posts to order with
     * no id.
     */
    @POST("order/{orderID}/place_order")
    suspend fun placeOrder(
        @Path("orderID") orderID: Long,
        @Body placeOrderRequest: PlaceOrderRequest
    ): OrderResult

    //Payment request
    @POST("order/{orderId}/apply_intended_payments")
    suspend fun applyIntendedPayments(
        @Path("orderId") orderID: Long,
        @Body request: IntendedPaymentRequest
    ): OrderResult

    /**
     * paymentId is an Int sent under the lowercase key paymentitemid, alongside the token. The
     * response is parsed as CreditCardSignatureResult.
     */
    @GET("order/{orderID}/signature_image")
    suspend fun getCreditCardSignature(
        @Path("orderID") orderID: Long,
        @Query("access_token") accessToken: String,
        @Query("paymentitemid") paymentId: Int,
    ): CreditCardSignatureResult

    /**
     * The matching removal, removeCustomerFromOrder, uses DELETE with a token query instead of a
     * body.
     */
    @POST("order/{orderID}/add_customer")
    suspend fun addCustomerToOrder(
        @Path("orderID") orderID: Long,
        @Body addCustomerRequest: AddCustomerRequest
    ): OrderResult

    /**
     * Eight methods POST to order/{id}/add_payment and return AddPaymentToOrderResult: cash/check,
     * gift certificate, series, marketing, membership, swipe V1, manual card V1 and store credit.
     * Only the body class differs among them.
     */
    @POST("order/{orderId}/add_payment")
    suspend fun addV1CashCheckPaymentToOrder(
        @Path("orderId") orderID: Long,
        @Body request: CashCheckPaymentRequestV1
    ): AddPaymentToOrderResult

    /**
     * Three tip routes exist: add_tip, add_lineitem_tip and add_employee_tip. Each is a POST that
     * returns the updated OrderResult.
     */
    @POST("order/{orderID}/add_tip")
    suspend fun addTipToOrder(
        @Path("orderID") orderID: Long,
        @Body addTipRequest: AddTipRequest
    ): OrderResult

    @POST("order/{orderID}/add_lineitem_tip")
    suspend fun addLineItemTipToOrder(
        @Path("orderID") orderID: Long,
        @Body addLineItemTipRequest: AddLineItemTipRequest
    ): OrderResult

    /**
     * Sends a RemoveTipRequest with PUT to remove_orderitem, the same route and verb that
     * removeOrderItem uses with RemoveOrderItemRequest. removeTipFromOrder posts the same body
     * type to remove_tip instead.
     */
    @PUT("order/{orderID}/remove_orderitem")
    suspend fun removeEmployeeTipFromOrder(
        @Path("orderID") orderID: Long,
        @Body removeTipRequest: RemoveTipRequest
    ): OrderResult

    /**
     * Same body type as the call above, but POST to remove_tip.
     */
    @POST("order/{orderID}/remove_tip")
    suspend fun removeTipFromOrder(
        @Path("orderID") orderID: Long,
        @Body removeTipRequest: RemoveTipRequest
    ): OrderResult

    /**
     * The body parameter is named addTipRequest yet is typed AddEmployeeTipRequest; the route
     * add_employee_tip differs from addTipToOrder.
     */
    @POST("order/{orderID}/add_employee_tip")
    suspend fun addEmployeeTipToOrder(
        @Path("orderID") orderID: Long,
        @Body addTipRequest: AddEmployeeTipRequest
    ): OrderResult

    /**
     * Shares the add_payment route; GiftCertificatePaymentRequestV1 is the only thing that differs
     * from the cash/check call.
     */
    @POST("order/{orderId}/add_payment")
    suspend fun addV1GiftCertificatePaymentToOrder(
        @Path("orderId") orderID: Long,
        @Body request: GiftCertificatePaymentRequestV1
    ): AddPaymentToOrderResult

    /**
     * Shares the add_payment route; SeriesPaymentRequestV1 selects the series payment.
     */
    @POST("order/{orderId}/add_payment")
    suspend fun addSeriesPaymentToOrder(
        @Path("orderId") orderID: Long,
        @Body request: SeriesPaymentRequestV1
    ): AddPaymentToOrderResult

    /**
     * Shares the add_payment route with a MarketingPaymentRequestV1 body.
     */
    @POST("order/{orderId}/add_payment")
    suspend fun addMarketingPaymentToOrder(
        @Path("orderId") orderID: Long,
        @Body request: MarketingPaymentRequestV1
    ): AddPaymentToOrderResult

    /**
     * Shares the add_payment route with a MembershipPaymentRequestV1 body.
     */
    @POST("order/{orderId}/add_payment")
    suspend fun addMembershipPaymentToOrder(
        @Path("orderId") orderID: Long,
        @Body request: MembershipPaymentRequestV1
    ): AddPaymentToOrderResult

    /**
     * addGiftCertToOrder uses this same PUT add_giftcard route with AddGiftCertificateRequest, so
     * the body type separates gift cards from gift certificates.
     */
    @PUT("order/{orderID}/add_giftcard")
    suspend fun addGiftCardToOrder(
        @Path("orderID") orderID: Long,
        @Body addGiftCardRequest: AddGiftCardRequest
    ): OrderResult

    /**
     * Sends the token as a query and also a CloseOrderRequest body; Retrofit includes both in the
     * request.
     */
    @POST("order/{orderID}/close")
    suspend fun closeOrder(
        @Path("orderID") orderID: Long,
        @Query("access_token") accessToken: String,
        @Body request: CloseOrderRequest
    ): OrderResult

    /**
     * Returns OrderResult, whereas the add_payment calls return AddPaymentToOrderResult.
     */
    @POST("order/{orderID}/remove_payment")
    suspend fun removePaymentFromOrder(
        @Path("orderID") orderID: Long,
        @Body request: RemovePaymentRequest
    ): OrderResult

    /**
     * voidOrderV1 and voidOrderV2 share the route, verb and token query. V1 sends
     * VoidOrderRequestV1; V2 sends BaseOrderRequest.
     */
    @POST("order/{orderID}/void")
    suspend fun voidOrderV1(
        @Path("orderID") orderID: Long,
        @Query("access_token") accessToken: String,
        @Body request: VoidOrderRequestV1
    ): OrderResult

    @POST("order/{orderID}/void")
    suspend fun voidOrderV2(
        @Path("orderID") orderID: Long,
        @Query("access_token") accessToken: String,
        @Body request: BaseOrderRequest
    ): OrderResult

    /**
     * All three Booleans are non-null with no defaults, so every caller must choose each one. All
     * three keys always appear, for example
     * returnPartialOrderObject=true&excludeCustomerObject=false&excludeApplicableSpecials=false.
     */
    @GET("order/{orderID}")
    suspend fun getOrder(
        @Path("orderID") orderID: Long,
        @Query("access_token") accessToken: String,
        @Query("returnPartialOrderObject") returnPartial: Boolean,
        @Query("excludeCustomerObject") excludeCustomer: Boolean,
        @Query("excludeApplicableSpecials") excludeApplicableSpecial: Boolean
    ): OrderResult

    /**
     * removeSpecialFromOrderItem undoes this on the sibling remove_special route, also with POST.
     */
    @POST("order/{orderID}/add_special")
    suspend fun addSpecialToOrder(
        @Path("orderID") orderID: Long,
        @Body addSpecialRequest: AddSpecialRequest
    ): OrderResult

    /**
     * Same PUT add_giftcard route as addGiftCardToOrder, with a different body class.
     */
    @PUT("order/{orderID}/add_giftcard")
    suspend fun addGiftCertToOrder(
        @Path("orderID") orderID: Long,
        @Body addGiftCertificateRequest: AddGiftCertificateRequest
    ): OrderResult

    @POST("order/{orderID}/remove_special")
    suspend fun removeSpecialFromOrderItem(
        @Path("orderID") orderID: Long,
        @Body removeSpecialRequest: RemoveSpecialRequest
    ): OrderResult

    /**
     * Adds a membership with MembershipAddRequest; paying with a membership goes through the
     * add_payment route instead.
     */
    @POST("order/{orderID}/add_membership")
    suspend fun addMembershipToOrder(
        @Path("orderID") orderID: Long,
        @Body addMembershipRequest: MembershipAddRequest
    ): OrderResult

    @DELETE("order/{orderID}/remove_customer")
    suspend fun removeCustomerFromOrder(
        @Path("orderID") orderID: Long,
        @Query("access_token") accessToken: String,
    ): OrderResult

    /**
     * Swipe V1 uses the shared add_payment route and returns AddPaymentToOrderResult. V2 below
     * posts to apply-credit-card-track, spelled with hyphens, and returns OrderResult.
     */
    @POST("order/{orderID}/add_payment")
    suspend fun addCreditCardSwipePaymentToOrderV1(
        @Path("orderID") orderID: Long,
        @Body addCCSwipePaymentRequest: AddCCSwipePaymentRequestV1
    ): AddPaymentToOrderResult

    @POST("order/{orderID}/apply-credit-card-track")
    suspend fun addCreditCardSwipePaymentToOrderV2(
        @Path("orderID") orderID: Long,
        @Body addCCSwipePaymentRequest: AddCCSwipePaymentRequestV2
    ): OrderResult

    /**
     * Manual card V1 uses the shared add_payment route.
     */
    @POST("order/{orderID}/add_payment")
    suspend fun addCreditCardPaymentToOrderV1(
        @Path("orderID") orderID: Long,
        @Body addManualCCPaymentRequestV1: AddManualCCPaymentRequestV1
    ): AddPaymentToOrderResult

    /**
     * Three V2 card calls share order/{orderID}/apply_payment and return OrderResult. Only the
     * body class differs: manual, non-integrated, or customer card.
     */
    @POST("order/{orderID}/apply_payment")
    suspend fun addCreditCardPaymentToOrderV2(
        @Path("orderID") orderID: Long,
        @Body addV2ManualCCPaymentRequest: AddV2ManualCCPaymentRequest
    ): OrderResult

    /**
     * Same apply_payment route as the manual V2 call, with an AddNonIntCCPaymentRequest body.
     */
    @POST("order/{orderID}/apply_payment")
    suspend fun addNonIntCreditCardPaymentToOrderV2(
        @Path("orderID") orderID: Long,
        @Body addNonIntCCPaymentRequest: AddNonIntCCPaymentRequest
    ): OrderResult

    /**
     * Same apply_payment route, with an AddV2CCPaymentRequest body.
     */
    @POST("order/{orderID}/apply_payment")
    suspend fun addV2CustomerCreditCardPaymentToOrder(
        @Path("orderID") orderID: Long,
        @Body addV2CCPaymentRequest: AddV2CCPaymentRequest
    ): OrderResult

    /**
     * V1 posts to customer/creditcard with no customer id in the path. V2 below puts the id in the
     * path under store_card_on_file.
     */
    @POST("customer/creditcard")
    suspend fun addCreditCardToCustomerV1(
        @Body addCCToCustomerRequest: AddCCToCustomerRequestV1
    ): AddCreditCardToCustomerResponseV1

    /**
     * The parameter named orderID is bound to {customerId}, so its value lands in the customer
     * segment of the path.
     */
    @POST("customer/{customerId}/store_card_on_file")
    suspend fun addCreditCardToCustomerV2(
        @Path("customerId") orderID: Long,
        @Body addCCToCustomerRequest: AddCCToCustomerRequestV2
    ): AddCreditCardToCustomerResponseV2

    /**
     * getOrderRefundItemsAndRefundMethods reads the refund types for the same order id from
     * refund_types.
     */
    @POST("order/{orderId}/refund")
    suspend fun refundOrderV1(
        @Path("orderId") orderID: Long,
        @Body request: RefundOrderRequestV1
    ): OrderResult

    /**
     * The Email query value is percent-encoded by Retrofit because encoded is not set. The
     * address, the token and the body all go out together.
     */
    @POST("order/{orderID}/send_receipt_email")
    suspend fun sendOrderReceiptEmailV1(
        @Path("orderID") orderID: Long,
        @Query("Email") email: String,
        @Query("access_token") accessToken: String,
        @Body request: SendOrderReceiptEmailRequestV1
    ): OrderResult

    /**
     * Same route, query keys and result as V1; only the body class is
     * SendOrderReceiptEmailRequestV2.
     */
    @POST("order/{orderID}/send_receipt_email")
    suspend fun sendOrderReceiptEmailV2(
        @Path("orderID") orderID: Long,
        @Query("Email") email: String,
        @Query("access_token") accessToken: String,
        @Body request: SendOrderReceiptEmailRequestV2
    ): OrderResult

    /**
     * Shares the PUT remove_orderitem route with removeEmployeeTipFromOrder; this call sends
     * RemoveOrderItemRequest.
     */
    @PUT("order/{orderID}/remove_orderitem")
    suspend fun removeOrderItem(
        @Path("orderID") orderID: Long,
        @Body removeOrderItemRequest: RemoveOrderItemRequest
    ): OrderResult

    /**
     * PUT to customer/{customerId} with a CustomerTipRequest body. It returns BookerResult, not an
     * order.
     */
    @PUT("customer/{customerId}")
    suspend fun updateCustomerTip(
        @Path("customerId") customerId: Long,
        @Body customerTipRequest: CustomerTipRequest
    ): BookerResult

    /**
     * Posts an OverrideTaxRequest for the order in the path and returns the updated OrderResult.
     */
    @POST("order/{orderID}/override_tax")
    suspend fun overrideTax(
        @Path("orderID") orderID: Long,
        @Body overrideTaxRequest: OverrideTaxRequest
    ): OrderResult

    /**
     * Store credit is the eighth body sent to add_payment; its placeholder is spelled orderID
     * here.
     */
    @POST("order/{orderID}/add_payment")
    suspend fun addV1StoreCreditPaymentToOrder(
        @Path("orderID") orderID: Long,
        @Body storeCreditPaymentRequest: StoreCreditPaymentRequestV1
    ): AddPaymentToOrderResult

    /**
     * Both share_membership_agreement calls use the same body and result types. One targets a
     * customer path and the other an order path.
     */
    @POST("customer/{customerId}/share_membership_agreement")
    suspend fun shareCustomerMembershipAgreement(
        @Path("customerId") customerId: Long,
        @Body request: ShareMembershipAgreementRequest
    ): ShareOrderMembershipAgreementResult

    /**
     * Same request and result as the customer variant; only the path segment changes to
     * order/{orderID}.
     */
    @POST("order/{orderID}/share_membership_agreement")
    suspend fun shareOrderMembershipAgreement(
        @Path("orderID") orderID: Long,
        @Body request: ShareMembershipAgreementRequest
    ): ShareOrderMembershipAgreementResult
}
