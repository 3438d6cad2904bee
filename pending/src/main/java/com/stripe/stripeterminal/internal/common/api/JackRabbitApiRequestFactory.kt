/*
 * Turns SDK-side models such as intents, parameters, carts, amounts and device information into
 * protobuf request messages. Each method builds and returns a new message from its arguments, and
 * no method keeps state between calls; only activateTerminal reads the injected appInfo. The
 * larger conversions are handed to CreatePaymentIntentRequestMaker, CreateSetupIntentRequestMaker
 * and ProtoConverter. Absent optional inputs either become empty strings or maps, or stay null so
 * the message field keeps its default. The methods are independent and need no particular call
 * order.
 */
package com.stripe.stripeterminal.internal.common.api

import com.stripe.jvmcore.currency.Amount
import com.stripe.jvmcore.terminal.appinfo.ApplicationInformation
import com.stripe.jvmcore.transaction.OfflineDetails
import com.stripe.proto.api.sdk.ActivateTerminalRequest
import com.stripe.proto.api.sdk.CancelCollectPaymentMethodRequest
import com.stripe.proto.api.sdk.CancelPaymentIntentRequest
import com.stripe.proto.api.sdk.CancelSetupIntentPaymentMethodRequest
import com.stripe.proto.api.sdk.CancelSetupIntentRequest
import com.stripe.proto.api.sdk.ClearReaderDisplayRequest
import com.stripe.proto.api.sdk.CollectInputsRequest
import com.stripe.proto.api.sdk.CollectInteracRefundMethodRequest
import com.stripe.proto.api.sdk.CollectPaymentMethodRequest
import com.stripe.proto.api.sdk.CollectSetupIntentPaymentMethodRequest
import com.stripe.proto.api.sdk.ConfirmInteracRefundRequest
import com.stripe.proto.api.sdk.ConfirmPaymentRequest
import com.stripe.proto.api.sdk.ConfirmSetupIntentRequest
import com.stripe.proto.api.sdk.CreatePaymentIntentOptions
import com.stripe.proto.api.sdk.CreatePaymentIntentRequest
import com.stripe.proto.api.sdk.CreateSetupIntentRequest
import com.stripe.proto.api.sdk.DiscoverReadersRequest
import com.stripe.proto.api.sdk.ResumeCollectPaymentMethodRequest
import com.stripe.proto.api.sdk.SetReaderDisplayRequest
import com.stripe.proto.model.common.VersionInfoPb
import com.stripe.proto.model.rest.PaymentMethodOptions
import com.stripe.proto.model.sdk.ChargeAmount
import com.stripe.proto.model.sdk.LineItem
import com.stripe.proto.model.sdk.PaymentMethod
import com.stripe.proto.model.sdk.PosHardwareInfo
import com.stripe.proto.model.sdk.PosSoftwareInfo
import com.stripe.stripeterminal.external.InternalApi
import com.stripe.stripeterminal.external.models.Cart
import com.stripe.stripeterminal.external.models.CollectInputsEmailInput
import com.stripe.stripeterminal.external.models.CollectInputsNumericInput
import com.stripe.stripeterminal.external.models.CollectInputsParameters
import com.stripe.stripeterminal.external.models.CollectInputsPhoneInput
import com.stripe.stripeterminal.external.models.CollectInputsSelectionChoiceStyle
import com.stripe.stripeterminal.external.models.CollectInputsSelectionInput
import com.stripe.stripeterminal.external.models.CollectInputsSignatureInput
import com.stripe.stripeterminal.external.models.CollectInputsTextInput
import com.stripe.stripeterminal.external.models.CreateConfiguration
import com.stripe.stripeterminal.external.models.OfflineBehavior
import com.stripe.stripeterminal.external.models.PaymentIntent
import com.stripe.stripeterminal.external.models.PaymentIntentParameters
import com.stripe.stripeterminal.external.models.RefundParameters
import com.stripe.stripeterminal.external.models.SetupIntent
import com.stripe.stripeterminal.external.models.SetupIntentCancellationParameters
import com.stripe.stripeterminal.external.models.SetupIntentCancellationReason
import com.stripe.stripeterminal.external.models.SetupIntentParameters
import com.stripe.stripeterminal.external.models.TerminalException
import com.stripe.stripeterminal.internal.common.makers.CreatePaymentIntentRequestMaker
import com.stripe.stripeterminal.internal.common.makers.CreateSetupIntentRequestMaker
import com.stripe.stripeterminal.internal.common.proto.ProtoConverter
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Builds the protobuf request messages from SDK models. It holds no state beyond appInfo, so a
 * single instance serves every caller.
 */
@Singleton
internal class JackRabbitApiRequestFactory @Inject constructor(
    private val appInfo: ApplicationInformation,
) {

    /**
     * Builds the activation request from the connection token and the device and app identity in
     * appInfo. The field names differ from the source names: deviceOsVersion goes to
     * language_sdk_version, appId to sdk_name, appVersion to sdk_version and clientVersion to
     * app_version. failIfInUse is copied unchanged into fail_if_already_active.
     */
    fun activateTerminal(
        posConnectionToken: String,
        failIfInUse: Boolean
    ): ActivateTerminalRequest {
        // client_version_info is set only when the app runs inside the React Native SDK. Otherwise
        // the field is sent as null.
        return ActivateTerminalRequest(
            pos_connection_token = posConnectionToken,
            pos_uuid = appInfo.deviceUuid,
            hardware_info = PosHardwareInfo(
                model = appInfo.deviceModel,
            ),
            software_info = PosSoftwareInfo(
                language_sdk_version = appInfo.deviceOsVersion,
                sdk_name = appInfo.appId,
                sdk_version = appInfo.appVersion,
                app_version = appInfo.clientVersion,
            ),
            fail_if_already_active = failIfInUse,
            client_version_info = if (appInfo.embeddedWithinStripeReactNativeSdk) {
                // The version string is whatever appInfo.reactNativeSdkVersion holds, and the
                // client type is fixed to RN_ANDROID_SDK.
                VersionInfoPb(
                    client_type = VersionInfoPb.ClientType.RN_ANDROID_SDK,
                    version = appInfo.reactNativeSdkVersion
                )
            } else null
        )
    }

    /**
     * The imported CancelPaymentIntentRequest is the SDK message, so the inner REST message with
     * the same simple name must be written fully qualified. No field of the PaymentIntent other
     * than id is read.
     */
    fun cancelPaymentIntent(intent: PaymentIntent): CancelPaymentIntentRequest {
        // The SDK-level request wraps a REST cancel request that carries only the intent id.
        return CancelPaymentIntentRequest(
            paymentIntent = com.stripe.proto.api.rest.CancelPaymentIntentRequest(
                id = intent.id
            )
        )
    }

    /**
     * The REST type is fully qualified because its simple name clashes with the imported SDK
     * message. The reason `when` is an expression with no else branch, so adding a value to
     * SetupIntentCancellationReason stops this from compiling until that value is mapped here.
     */
    fun cancelSetupIntent(
        intent: SetupIntent,
        params: SetupIntentCancellationParameters
    ): CancelSetupIntentRequest {
        // Only the intent id and the mapped reason are sent. Each SDK reason maps to the REST
        // reason with the same meaning.
        return CancelSetupIntentRequest(
            setupIntent = com.stripe.proto.api.rest.CancelSetupIntentRequest(
                id = intent.id,
                reason = when (params.reason) {
                    SetupIntentCancellationReason.DUPLICATE ->
                        com.stripe.proto.api.rest.CancelSetupIntentRequest.Reason.duplicate
                    SetupIntentCancellationReason.REQUESTED_BY_CUSTOMER ->
                        com.stripe.proto.api.rest.CancelSetupIntentRequest.Reason.requested_by_customer
                    SetupIntentCancellationReason.ABANDONED ->
                        com.stripe.proto.api.rest.CancelSetupIntentRequest.Reason.abandoned
                    // No reason given falls back to duplicate
                    null -> com.stripe.proto.api.rest.CancelSetupIntentRequest.Reason.duplicate
                }
            )
        )
    }

    /**
     * Neither `when` below has an else branch, so a new input subtype must be added to both before
     * this compiles. required is copied unchanged, and only selection inputs carry a non-null
     * selection.
     */
    @InternalApi
    fun collectInputs(params: CollectInputsParameters): CollectInputsRequest {
        // Each input is sent in list order. description, submitButton and skipButton become empty
        // strings when null, while title is passed through unchanged.
        return CollectInputsRequest(
            inputs = params.inputs.map {
                // Two examples. A selection input with choices A (PRIMARY) and B (SECONDARY)
                // becomes an Input with input_type SELECTION and a Selection holding two Choices
                // in that order. A text input becomes an Input with selection null and input_type
                // TEXT.
                CollectInputsRequest.Input(
                    custom_text = CollectInputsRequest.CustomText(
                        title = it.customText.title,
                        description = it.customText.description ?: "",
                        submit_button = it.customText.submitButton ?: "",
                        skip_button = it.customText.skipButton ?: "",
                    ),
                    required = it.required,
                    selection = when (it) {
                        is CollectInputsSelectionInput ->
                            CollectInputsRequest.Selection(it.choices.map {
                                // Inside this lambda `it` is the choice, which shadows the outer
                                // input. style maps one-to-one onto the proto style, and value is
                                // copied unchanged.
                                CollectInputsRequest.Choice(
                                    style = when (it.style) {
                                        CollectInputsSelectionChoiceStyle.PRIMARY ->
                                            CollectInputsRequest.Choice.Style.PRIMARY
                                        CollectInputsSelectionChoiceStyle.SECONDARY ->
                                            CollectInputsRequest.Choice.Style.SECONDARY
                                    },
                                    value = it.value
                                )
                            })
                        is CollectInputsSignatureInput,
                        is CollectInputsEmailInput,
                        is CollectInputsTextInput,
                        is CollectInputsNumericInput,
                        is CollectInputsPhoneInput -> null
                    },
                    input_type = when (it) {
                        is CollectInputsSelectionInput -> CollectInputsRequest.Input.InputType.SELECTION
                        is CollectInputsSignatureInput -> CollectInputsRequest.Input.InputType.SIGNATURE
                        is CollectInputsEmailInput -> CollectInputsRequest.Input.InputType.EMAIL
                        is CollectInputsTextInput -> CollectInputsRequest.Input.InputType.TEXT
                        is CollectInputsNumericInput -> CollectInputsRequest.Input.InputType.NUMERIC
                        is CollectInputsPhoneInput -> CollectInputsRequest.Input.InputType.PHONE
                    }
                )
            }
        )
    }

    /**
     * Builds the same ChargeAmount shape as collectPaymentMethod: amount.value becomes value_str
     * and currencyCode becomes currency. chargeId is sent unchanged as charge_id.
     */
    @Throws(TerminalException::class)
    fun collectInteracRefundMethod(
        amount: Amount,
        chargeId: String
    ): CollectInteracRefundMethodRequest {
        return CollectInteracRefundMethodRequest(
            charge_id = chargeId,
            amount = ChargeAmount(
                value_str = amount.value,
                currency = amount.currencyCode
            )
        )
    }

    /**
     * The optional arguments are handled differently. A null intentId becomes an empty
     * payment_intent_id. A null tipEligibleAmount, stripeAccountId or offlineDetails leaves its
     * field null. For example, a call with only the four required arguments yields
     * payment_intent_id "", no tip-eligible amount, no on_behalf_of, no offline details and no
     * routing priority.
     */
    @Throws(TerminalException::class, IOException::class)
    fun collectPaymentMethod(
        amount: Amount,
        skipTipping: Boolean,
        manualEntry: Boolean,
        updatePaymentIntent: Boolean,
        intentId: String? = null,
        tipEligibleAmount: Amount? = null,
        computedPriorities: List<PaymentMethodOptions.RoutingPriority>? = null,
        stripeAccountId: String? = null,
        offlineDetails: OfflineDetails? = null
    ): CollectPaymentMethodRequest {
        // The message is built first and then reopened with newBuilder() so that
        // computed_routing_priority is assigned only when computedPriorities is non-null; a null
        // list leaves that field at the message's default.
        val builder = CollectPaymentMethodRequest(
            charge_amount = ChargeAmount(
                value_str = amount.value,
                currency = amount.currencyCode
            ),
            payment_intent_id = intentId ?: "",
            tip_eligible_amount_str = tipEligibleAmount?.value,
            skip_tipping = skipTipping,
            manual_entry = manualEntry,
            update_pi_from_card = updatePaymentIntent,
            on_behalf_of = stripeAccountId,
            offline_details = offlineDetails?.let(ProtoConverter::toProtoOfflineDetails),
        ).newBuilder()
        computedPriorities?.let { builder.computed_routing_priority(it) }
        return builder.build()
    }

    /**
     * The id is sent as given; no non-empty check is made here.
     */
    @Throws(TerminalException::class)
    fun collectSetupIntentPaymentMethod(
        intentId: String
    ): CollectSetupIntentPaymentMethodRequest {
        // from_stored is always false for requests built here.
        return CollectSetupIntentPaymentMethodRequest(
            setup_intent_id = intentId,
            from_stored = false
        )
    }

    /**
     * refundReason comes from its own argument rather than from refundParams. A null metadata map
     * is replaced by an empty map, so the message always carries a map. paymentMethod is already a
     * proto message and is attached unchanged.
     */
    @Throws(TerminalException::class)
    fun confirmInteracRefund(
        refundParams: RefundParameters,
        paymentMethod: PaymentMethod,
        refundReason: String
    ): ConfirmInteracRefundRequest {
        return ConfirmInteracRefundRequest(
            charge_id = refundParams.chargeId,
            refund_reason = refundReason,
            refund_application_fee = refundParams.refundApplicationFee,
            reverse_transfer = refundParams.reverseTransfer,
            payment_method = paymentMethod,
            metadata = refundParams.metadata ?: emptyMap()
        )
    }

    /**
     * Offline details are converted through ProtoConverter only when supplied. Otherwise
     * offline_details stays null, as it does in collectPaymentMethod and
     * resumeCollectPaymentMethod.
     */
    @Throws(TerminalException::class)
    fun confirmPayment(
        paymentIntent: PaymentIntent,
        offlineDetails: OfflineDetails? = null
    ): ConfirmPaymentRequest {
        // payment_method is null whenever the intent has no paymentMethodData, or that data has no
        // ipPaymentMethod.
        return ConfirmPaymentRequest(
            payment_intent_id = paymentIntent.id,
            payment_method = paymentIntent.paymentMethodData?.ipPaymentMethod,
            offline_details = offlineDetails?.let(ProtoConverter::toProtoOfflineDetails),
        )
    }

    /**
     * Only the setup intent id is sent; no payment method or other intent field is included.
     */
    @Throws(TerminalException::class)
    fun confirmSetupIntentJackRabbit(setupIntent: SetupIntent): ConfirmSetupIntentRequest {
        return ConfirmSetupIntentRequest(
            setup_intent_id = setupIntent.id
        )
    }

    /**
     * Converting the parameters is left wholly to CreatePaymentIntentRequestMaker. The options
     * message carries only offline_behavior. That mapping `when` has no else branch, so a new
     * OfflineBehavior value must be mapped here before this compiles.
     */
    fun createPaymentIntent(
        params: PaymentIntentParameters,
        createConfig: CreateConfiguration
    ): CreatePaymentIntentRequest {
        // Each offline behaviour of createConfig maps to the option with the same meaning.
        return CreatePaymentIntentRequest(
            payment_intent_parameters =
            CreatePaymentIntentRequestMaker.fromPaymentIntentParameters(params),
            options = CreatePaymentIntentOptions(
                offline_behavior = when (createConfig.offlineBehavior) {
                    OfflineBehavior.PREFER_ONLINE -> CreatePaymentIntentOptions.OfflineBehavior.PREFER_ONLINE
                    OfflineBehavior.REQUIRE_ONLINE -> CreatePaymentIntentOptions.OfflineBehavior.REQUIRE_ONLINE
                    OfflineBehavior.FORCE_OFFLINE -> CreatePaymentIntentOptions.OfflineBehavior.FORCE_OFFLINE
                })
        )
    }

    /**
     * All of the parameter conversion is left to CreateSetupIntentRequestMaker. Unlike
     * createPaymentIntent, no options message is attached.
     */
    fun createSetupIntent(
        params: SetupIntentParameters
    ): CreateSetupIntentRequest {
        return CreateSetupIntentRequest(
            setup_intent_parameters = CreateSetupIntentRequestMaker.fromSetupIntentParameters(params)
        )
    }

    /**
     * Both branches send the same token and differ only in whether location_id is set. For
     * example, discoverReaders(token, null) builds a message holding just pos_connection_token.
     */
    fun discoverReaders(
        connectionToken: String,
        location: String?
    ): DiscoverReadersRequest {
        // Without a location, location_id is left at the message's default rather than being set
        // explicitly.
        return if (location != null) {
            DiscoverReadersRequest(
                pos_connection_token = connectionToken,
                location_id = location
            )
        } else {
            DiscoverReadersRequest(
                pos_connection_token = connectionToken
            )
        }
    }

    /**
     * Resumes by intent id alone. Offline details are converted the same way as in
     * collectPaymentMethod, and stay null when absent.
     */
    fun resumeCollectPaymentMethod(
        intentId: String,
        offlineDetails: OfflineDetails? = null
    ): ResumeCollectPaymentMethodRequest {
        return ResumeCollectPaymentMethodRequest(
            payment_intent_id = intentId,
            offline_details = offlineDetails?.let(ProtoConverter::toProtoOfflineDetails),
        )
    }

    /**
     * The proto Cart is fully qualified because the imported Cart is the SDK model taken as the
     * argument. tax and total move to the _str fields with their string values unchanged.
     */
    fun setReaderDisplay(cart: Cart): SetReaderDisplayRequest {
        // Cart amounts are copied as the strings the caller supplied, with no parsing or currency
        // checks. Line items keep the order of cart.lineItems.
        val sdkCart = com.stripe.proto.model.sdk.Cart(
            currency = cart.currency,
            tax_str = cart.tax,
            total_str = cart.total,
            line_items = cart.lineItems.map {
                // Each SDK line item maps amount to amount_str, while description and quantity
                // keep their names and values.
                LineItem(
                    amount_str = it.amount,
                    description = it.description,
                    quantity = it.quantity,
                )
            }
        )
        // The display_mode literal selects the cart view that matches the cart payload built
        // above.
        return SetReaderDisplayRequest(
            display_mode = "cart",
            cart = sdkCart
        )
    }

    /**
     * The message has every field at its default; it carries no intent id or other identifier.
     */
    @Throws(TerminalException::class)
    fun cancelCollectPaymentMethod(): CancelCollectPaymentMethodRequest {
        return CancelCollectPaymentMethodRequest()
    }

    /**
     * Like cancelCollectPaymentMethod, this message is built with no fields set.
     */
    @Throws(TerminalException::class)
    fun cancelSetupIntentPaymentMethod(): CancelSetupIntentPaymentMethodRequest {
        return CancelSetupIntentPaymentMethodRequest()
    }

    /**
     * The display is cleared with a message that has every field at its default, unlike
     * setReaderDisplay, which sets the mode and the cart.
     */
    fun clearReaderDisplay(): ClearReaderDisplayRequest {
        return ClearReaderDisplayRequest()
    }
}
