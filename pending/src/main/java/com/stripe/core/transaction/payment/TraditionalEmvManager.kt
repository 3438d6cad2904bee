/*
 * Runs the second half of an EMV transaction after the backend has answered a confirm or refund
 * call. Each confirm path takes EMV auth data from the REST response, or falls back to a fixed TLV
 * when there is none, and hands it to the kernel through callbackInterface. It then blocks until
 * the kernel's result arrives. For contact cards on the payment-intent and Interac-refund paths,
 * that result is reported back to the backend as second-generation data. Error and parse-failure
 * responses still send a failure TLV to the kernel and then return the original response.
 */
package com.stripe.core.transaction.payment

import com.stripe.core.currency.Amount
import com.stripe.core.hardware.emv.AuthRequest
import com.stripe.core.hardware.emv.CombinedKernelInterface
import com.stripe.core.hardware.emv.InterfaceType
import com.stripe.core.hardware.emv.TransactionResult
import com.stripe.core.restclient.RestResponse
import com.stripe.core.transaction.AuthenticatedRestClient
import com.stripe.core.transaction.Extensions
import com.stripe.proto.api.rest.AddEmvSecondGenerationDataRefundRequest
import com.stripe.proto.api.rest.AddEmvSecondGenerationDataRequest
import com.stripe.proto.api.rest.RefundChargeRequest
import com.stripe.proto.model.rest.Charges
import com.stripe.proto.model.rest.ErrorWrapper
import com.stripe.proto.model.rest.PaymentIntent
import com.stripe.proto.model.rest.PaymentMethodDetails
import com.stripe.proto.model.rest.Refund
import com.stripe.proto.model.rest.SetupIntent
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.runBlocking

// EMV tag 8A TLVs handed to the kernel when the backend gives no auth data of its own
private const val HARD_CODED_EMV_AUTH_RESPONSE = "8A023030"
private const val HARD_CODED_EMV_AUTH_RESPONSE_FAILURE_DECLINED = "8A023035"
private const val HARD_CODED_EMV_AUTH_RESPONSE_FAILURE = "8A025A33"
/**
 * The three refund constants hold the same strings as the three payment constants above, so each
 * flow selects its own names while the kernel receives identical bytes.
 */
private const val HARD_CODED_EMV_REFUND_AUTH_RESPONSE = "8A023030"
private const val HARD_CODED_EMV_REFUND_AUTH_RESPONSE_FAILURE_DECLINED = "8A023035"
private const val HARD_CODED_EMV_REFUND_AUTH_RESPONSE_FAILURE = "8A025A33"

/**
 * Builds the EmvPayment for the PaymentManager base from the AuthRequest's tlvBlob, interface
 * type, transaction type and source type. It keeps only the kernel callback for itself.
 */
internal class TraditionalEmvManager(authRequest: AuthRequest) :
    PaymentManager<EmvPayment>(
        EmvPayment(
            authRequest.tlvBlob,
            authRequest.interfaceType,
            authRequest.transactionType,
            authRequest.sourceType,
        ),
    ) {
    /**
     * The single kernel handle. Every confirm path and handleAuthResponse pass their TLV strings
     * through it, so all auth responses reach the kernel through this object.
     */
    private val callbackInterface: CombinedKernelInterface = authRequest.callbackInterface

    /**
     * Returns null with no network call when isPaymentCollectible is false. Otherwise the refund
     * outcome decides which TLV the kernel gets and whether second-generation data is sent.
     */
    override fun confirmInteracRefund(
        restClient: AuthenticatedRestClient,
        chargeId: String,
        chargeAmount: Amount,
        reverseTransfer: Boolean,
        refundApplicationFee: Boolean,
        reason: String,
    ): RestResponse<Refund, ErrorWrapper>? {
        return if (isPaymentCollectible) {
            // Make the refund API call
            val halfRefundableAmount = chargeAmount.value
            val refundChargeRequest = RefundChargeRequest(
                charge = chargeId,
                reason = reason.takeIf { it.isNotEmpty() },
                refund_application_fee = refundApplicationFee,
                reverse_transfer = reverseTransfer,
                payment_method_details = payment.getRestSource(),
                amount = halfRefundableAmount,
            )
            val refundResponse =
                restClient.refundCharge(refundChargeRequest)

            when (refundResponse) {
                is RestResponse.Success -> {
                    // isSuccess accepts only "pending" and "succeeded". Any other status takes the
                    // declined branch below, even though the HTTP call itself succeeded.
                    return if (refundResponse.response.isSuccess) {
                        // Make the call to add refund data
                        val responseBlob = refundResponse.response.payment_method_details.authData(
                            HARD_CODED_EMV_REFUND_AUTH_RESPONSE,
                        )
                        // runBlocking holds the calling thread until the kernel's Deferred
                        // completes. Any exception, including one thrown by await, becomes
                        // DEVICE_FAILURE with an empty tlvBlob, so the contact branch still
                        // reports a result.
                        val transactionResult = try {
                            runBlocking {
                                callbackInterface.handleAuthResponse(
                                    responseBlob,
                                ).await()
                            }
                        } catch (e: Exception) {
                            TransactionResult(TransactionResult.Result.DEVICE_FAILURE, "")
                        }
                        transactionResult.let {
                            // Only contact transactions report second-generation data. Every other
                            // interface type returns the refund response unchanged.
                            if (payment.interfaceType == InterfaceType.CONTACT) {
                                // For example, ICC_CARD_REMOVED gives "card_absent", while
                                // DEVICE_FAILURE from the catch above gives "card_rejected". The
                                // status is only used when the result is not APPROVED.
                                val paymentStatus = if (it.result == TransactionResult.Result.ICC_CARD_REMOVED) {
                                    "card_absent"
                                } else {
                                    "card_rejected"
                                }
                                val addEmvSecondGenerationDataRefundRequest =
                                    if (it.result == TransactionResult.Result.APPROVED) {
                                        // The approved request carries true, no status, the
                                        // kernel's TLV and the refund id. The declined request
                                        // differs only in false and the status string.
                                        AddEmvSecondGenerationDataRefundRequest(
                                            null,
                                            true,
                                            it.tlvBlob,
                                            null,
                                            refundResponse.response.id,
                                            refund_application_fee = refundApplicationFee,
                                            reverse_transfer = reverseTransfer,
                                        )
                                    } else {
                                        AddEmvSecondGenerationDataRefundRequest(
                                            null,
                                            false,
                                            it.tlvBlob,
                                            paymentStatus,
                                            refundResponse.response.id,
                                            refund_application_fee = refundApplicationFee,
                                            reverse_transfer = reverseTransfer,
                                        )
                                    }

                                // The response to this second-generation call, not the refund
                                // response, is what the caller gets back on the contact path.
                                restClient.addEmvSecondGenerationRefundData(
                                    addEmvSecondGenerationDataRefundRequest,
                                )
                            } else {
                                refundResponse
                            }
                        }
                    } else {
                        // The refund returned a status other than pending or succeeded. The kernel
                        // receives the declined TLV, its result is ignored, and the refund
                        // response is returned.
                        try {
                            runBlocking {
                                callbackInterface.handleAuthResponse(
                                    HARD_CODED_EMV_REFUND_AUTH_RESPONSE_FAILURE_DECLINED,
                                ).await()
                            }
                        } catch (e: Exception) {
                            // The response is returned either way
                        }

                        return refundResponse
                    }
                }

                is RestResponse.ServerError -> {
                    // The error code "card_declined" selects the declined TLV. Any other server
                    // error, including one with a null error, gets the generic failure TLV.
                    return if (refundResponse.response.error?.code == "card_declined") {
                        try {
                            runBlocking {
                                callbackInterface.handleAuthResponse(
                                    HARD_CODED_EMV_REFUND_AUTH_RESPONSE_FAILURE_DECLINED,
                                ).await()
                            }
                        } catch (e: Exception) {
                            // The response is returned either way
                        }

                        refundResponse
                    } else {
                        try {
                            runBlocking {
                                callbackInterface.handleAuthResponse(
                                    HARD_CODED_EMV_REFUND_AUTH_RESPONSE_FAILURE,
                                ).await()
                            }
                        } catch (e: Exception) {
                            // The response is returned either way
                        }

                        refundResponse
                    }
                }

                is RestResponse.ParseError -> {
                    // A response that could not be parsed counts as a generic failure for the
                    // kernel.
                    try {
                        runBlocking {
                            callbackInterface.handleAuthResponse(
                                HARD_CODED_EMV_REFUND_AUTH_RESPONSE_FAILURE,
                            ).await()
                        }
                    } catch (e: Exception) {
                        // The response is returned either way
                    }

                    return refundResponse
                }
            }
        } else {
            null
        }
    }

    /**
     * Calls the base confirm first. Every branch of the when returns directly, so the final null
     * is reached only when the base call returned null, and then the kernel is never called.
     */
    override fun confirmPaymentMethod(
        restClient: AuthenticatedRestClient,
        paymentIntentId: String,
    ): RestResponse<PaymentIntent, ErrorWrapper>? {
        super.confirmPaymentMethod(restClient, paymentIntentId)?.let { restResponse ->
            when (restResponse) {
                is RestResponse.Success -> {
                    // Hand the auth data of the confirmed payment intent to the kernel
                    val responseBlob = restResponse.response.charges.authData(
                        HARD_CODED_EMV_AUTH_RESPONSE,
                    )
                    // Charges.authData reads only the first charge. An empty or missing charge
                    // list falls back to the approval constant.
                    val transactionResult = try {
                        runBlocking {
                            callbackInterface.handleAuthResponse(
                                responseBlob,
                            ).await()
                        }
                    } catch (e: Exception) {
                        TransactionResult(TransactionResult.Result.DEVICE_FAILURE, "")
                    }

                    // Same contact-only reporting as the refund path, but keyed by paymentIntentId
                    // rather than a refund id.
                    return if (payment.interfaceType == InterfaceType.CONTACT) {
                        val paymentStatus = if (transactionResult.result == TransactionResult.Result.ICC_CARD_REMOVED) {
                            "card_absent"
                        } else {
                            "card_rejected"
                        }
                        val addEmvSecondGenerationDataRequest =
                            if (transactionResult.result == TransactionResult.Result.APPROVED) {
                                AddEmvSecondGenerationDataRequest(
                                    null,
                                    true,
                                    transactionResult.tlvBlob,
                                    null,
                                    paymentIntentId,
                                )
                            } else {
                                AddEmvSecondGenerationDataRequest(
                                    null,
                                    false,
                                    transactionResult.tlvBlob,
                                    paymentStatus,
                                    paymentIntentId,
                                )
                            }
                        // On the contact path the caller receives this response instead of the
                        // confirm response.
                        val addEmvSecondGenerationDataResponse =
                            restClient.addEmvSecondGenerationData(
                                addEmvSecondGenerationDataRequest,
                            )
                        addEmvSecondGenerationDataResponse
                    } else {
                        restResponse
                    }
                }

                is RestResponse.ServerError -> {
                    // For a decline, or when requiresExtendedActionForPaymentIntent holds for the
                    // response, the kernel gets whatever auth data the payment intent embedded in
                    // the error carries.
                    return if (restResponse.response.error?.code == "card_declined" ||
                        Extensions.requiresExtendedActionForPaymentIntent(restResponse)
                    ) {
                        // Falls back to the declined constant when the error has no
                        // payment_intent, no charges or no emv_auth_data. For example, a
                        // card_declined error without a payment_intent sends the declined TLV.
                        val authData =
                            restResponse.response.error?.payment_intent?.charges.authData(
                                HARD_CODED_EMV_AUTH_RESPONSE_FAILURE_DECLINED,
                            )
                        try {
                            runBlocking {
                                callbackInterface.handleAuthResponse(
                                    authData,
                                ).await()
                            }
                        } catch (e: Exception) {
                            // The response is returned either way
                        }
                        restResponse
                    } else {
                        // Any other server error sends the generic failure TLV, and no auth data
                        // is read from the error.
                        try {
                            runBlocking {
                                callbackInterface.handleAuthResponse(
                                    HARD_CODED_EMV_AUTH_RESPONSE_FAILURE,
                                ).await()
                            }
                        } catch (e: Exception) {
                            // The response is returned either way
                        }

                        restResponse
                    }
                }

                is RestResponse.ParseError -> {
                    try {
                        runBlocking {
                            callbackInterface.handleAuthResponse(
                                HARD_CODED_EMV_AUTH_RESPONSE_FAILURE,
                            ).await()
                        }
                    } catch (e: Exception) {
                        // The response is returned either way
                    }

                    return restResponse
                }
            }
        }
        return null
    }

    /**
     * Follows the same steps as confirmPaymentMethod, but no second-generation data is sent for
     * any interface type. The kernel's result is discarded in every branch, and the confirm
     * response is always returned as is.
     */
    override fun confirmSetupIntent(
        restClient: AuthenticatedRestClient,
        setupIntentId: String,
    ): RestResponse<SetupIntent, ErrorWrapper>? {
        super.confirmSetupIntent(restClient, setupIntentId)?.let { restResponse ->
            when (restResponse) {
                is RestResponse.Success -> {
                    // A null latest_attempt or a null payment_method_details yields the approval
                    // constant.
                    val responseBlob = restResponse.response.latest_attempt?.payment_method_details.authData(
                        HARD_CODED_EMV_AUTH_RESPONSE,
                    )
                    try {
                        runBlocking {
                            callbackInterface.handleAuthResponse(
                                responseBlob,
                            ).await()
                        }
                    } catch (e: Exception) {
                        // The response is returned either way
                    }
                    return restResponse
                }

                is RestResponse.ServerError -> {
                    // The decline test pairs "card_declined" with
                    // requiresExtendedActionForSetupIntent.
                    if (restResponse.response.error?.code == "card_declined" ||
                        Extensions.requiresExtendedActionForSetupIntent(restResponse)
                    ) {
                        // Auth data is read from the payment_intent charges inside the error, with
                        // the declined constant as the fallback.
                        val responseBlob = restResponse.response.error?.payment_intent?.charges.authData(
                            HARD_CODED_EMV_AUTH_RESPONSE_FAILURE_DECLINED,
                        )
                        try {
                            runBlocking {
                                callbackInterface.handleAuthResponse(
                                    responseBlob,
                                ).await()
                            }
                        } catch (e: Exception) {
                            // The response is returned either way
                        }
                    } else {
                        try {
                            runBlocking {
                                callbackInterface.handleAuthResponse(
                                    HARD_CODED_EMV_AUTH_RESPONSE_FAILURE,
                                ).await()
                            }
                        } catch (e: Exception) {
                            // The response is returned either way
                        }
                    }
                    // The response is returned the same way whether the declined or the generic
                    // failure TLV went to the kernel.
                    return restResponse
                }

                is RestResponse.ParseError -> {
                    try {
                        runBlocking {
                            callbackInterface.handleAuthResponse(
                                HARD_CODED_EMV_AUTH_RESPONSE_FAILURE,
                            ).await()
                        }
                    } catch (e: Exception) {
                        // The response is returned either way
                    }
                    return restResponse
                }
            }
        }
        return null
    }

    /**
     * Unlike the confirm paths, this does not block. The kernel's Deferred goes straight back to
     * the caller, who must await it.
     */
    override fun handleAuthResponse(tlvBlob: String): Deferred<TransactionResult> {
        // forward tlvBlob to the kernel
        return callbackInterface.handleAuthResponse(tlvBlob)
    }

    /**
     * Always reports SCA support.
     */
    override fun supportsSca(): Boolean = true

    companion object {
        /**
         * Returns defaultValue when the receiver, its data_ list or that list is empty. Otherwise
         * it uses the first charge's payment_method_details, which falls back to defaultValue on
         * its own. For example, two charges where only the second has auth data still give
         * defaultValue.
         */
        fun Charges?.authData(defaultValue: String): String {
            return this?.data_?.let {
                if (it.isNotEmpty()) {
                    it.first().payment_method_details?.authData(defaultValue)
                } else {
                    null
                }
            } ?: defaultValue
        }

        /**
         * Treats both "pending" and "succeeded" as success. Every other status, including null, is
         * false.
         */
        val Refund.isSuccess: Boolean
            get() = status == "pending" || status == "succeeded"

        /**
         * card_present auth data takes priority over interac_present. If both are null, or the
         * receiver is null, defaultValue is returned.
         */
        fun PaymentMethodDetails?.authData(defaultValue: String): String =
            this?.card_present?.emv_auth_data ?: this?.interac_present?.emv_auth_data ?: defaultValue

        /**
         * The same lookup and priority order, applied to the setup-attempt payment method details
         * type that confirmSetupIntent reads.
         */
        fun SetupIntent.SetupAttempt.PaymentMethodDetails?.authData(defaultValue: String): String =
            this?.card_present?.emv_auth_data ?: this?.interac_present?.emv_auth_data ?: defaultValue
    }
}
