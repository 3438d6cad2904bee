/*
 * Turns SDK PaymentIntentParameters into the REST CreatePaymentIntentRequest in a single
 * expression. Optional fields are copied through as they stand. Enum-like options are sent as
 * their string keys or type names. Nested card-present options are assembled with the proto
 * builders.
 */
package com.stripe.stripeterminal.internal.common.makers

import com.stripe.proto.api.rest.CreatePaymentIntentRequest
import com.stripe.proto.api.rest.PaymentMethodOptions
import com.stripe.proto.api.rest.TransferData
import com.stripe.stripeterminal.external.models.PaymentIntentParameters
import com.stripe.stripeterminal.internal.common.proto.ProtoConverter

internal class CreatePaymentIntentRequestMaker {
    companion object {
        /**
         * Missing metadata becomes an empty map. transfer_data is created only when a destination
         * is given. payment_method_options is always built with a card_present entry. Each
         * card-present field ends up null when paymentMethodOptionsParameters or
         * cardPresentParameters is null. For example, parameters with no options still produce an
         * empty card_present block rather than omitting it.
         */
        fun fromPaymentIntentParameters(
            params: PaymentIntentParameters
        ) = CreatePaymentIntentRequest(
            amount = params.amount,
            capture_method = params.captureMethod.key,
            currency = params.currency,
            description = params.description,
            metadata = params.metadata ?: mapOf(),
            payment_method_types = params.allowedPaymentMethodTypes.map { it.typeName },
            receipt_email = params.receiptEmail,
            statement_descriptor = params.statementDescriptor,
            customer = params.customer,
            transfer_group = params.transferGroup,
            application_fee_amount = params.applicationFeeAmount,
            on_behalf_of = params.onBehalfOf,
            transfer_data = params.transferDataDestination
                ?.let { TransferData(destination = it) },
            payment_method_options = PaymentMethodOptions.Builder()
                .card_present(
                    PaymentMethodOptions.CardPresent.Builder()
                        .request_extended_authorization(
                            params.paymentMethodOptionsParameters
                                ?.cardPresentParameters
                                ?.requestExtendedAuthorization
                        )
                        .request_incremental_authorization_support(
                            params.paymentMethodOptionsParameters
                                ?.cardPresentParameters
                                ?.requestIncrementalAuthorizationSupport
                        )
                        .capture_method(
                            params.paymentMethodOptionsParameters
                                ?.cardPresentParameters
                                ?.captureMethod
                                ?.key
                        )
                        .routing(
                            params.paymentMethodOptionsParameters
                                ?.cardPresentParameters
                                ?.routing
                                ?.requestedPriority
                                ?.let {
                                    // Routing is set only when a requested priority exists. That
                                    // priority goes through ProtoConverter.toProtoPriority, and
                                    // the name of the result is sent as a string.
                                    PaymentMethodOptions.CardPresent.RoutingParameters(
                                        requested_priority = ProtoConverter.toProtoPriority(it).name
                                    )
                                }
                        )
                        .build()
                )
                .build(),
            statement_descriptor_suffix = params.statementDescriptorSuffix,
            setup_future_usage = params.setupFutureUsage,
        )
    }
}
