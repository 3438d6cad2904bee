/*
 * Builds a CreateSetupIntentRequest from SetupIntentParameters, copying customer, description,
 * usage and on-behalf-of as given.
 */
package com.stripe.stripeterminal.internal.common.makers

import com.stripe.proto.api.rest.CreateSetupIntentRequest
import com.stripe.stripeterminal.external.models.SetupIntentParameters

internal class CreateSetupIntentRequestMaker {
    companion object {
        /**
         * Payment method types are fixed to card_present whatever the parameters say. A null
         * metadata map is sent as empty.
         */
        fun fromSetupIntentParameters(
            params: SetupIntentParameters
        ) = CreateSetupIntentRequest(
            customer = params.customer,
            description = params.description,
            metadata = params.metadata ?: mapOf(),
            payment_method_types = listOf("card_present"),
            usage = params.usage,
            on_behalf_of = params.onBehalfOf
        )
    }
}
