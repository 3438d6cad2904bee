/*
 * Models the outcome of a collect-inputs request: either a success wrapping the completed query
 * response, or one of three failures, where only an application error carries a message.
 */
package com.stripe.stripeterminal.internal.common.forms

import com.stripe.proto.api.sdk.QueryCollectInputsResponse

internal sealed interface CollectInputsResult {
    data class Success(
        val collectInputsSuccessfullyCompleted: QueryCollectInputsResponse.SuccessfullyCompleted
    ) : CollectInputsResult

    sealed interface Failure : CollectInputsResult {
        object MerchantCancelled : Failure
        object Timeout : Failure
        data class ApplicationError(val errorMessage: String) : Failure
    }
}
