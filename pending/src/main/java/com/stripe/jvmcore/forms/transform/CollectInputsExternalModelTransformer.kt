/*
 * Turns a successful collect-inputs result from the internal client models into the public models,
 * giving one output per input in the same order. Each result type is copied field for field: the
 * skipped flag, its value and its toggles. The toggle list is converted entry by entry through the
 * private helper. The when expressions have no else branch, so a new result subtype or toggle
 * state without a matching branch here would stop the code compiling.
 */
package com.stripe.jvmcore.forms.transform

import com.stripe.kmpcore.jackrabbitclient.models.EmailResult
import com.stripe.kmpcore.jackrabbitclient.models.KmpCollectInputsResultSuccess
import com.stripe.kmpcore.jackrabbitclient.models.NumericResult
import com.stripe.kmpcore.jackrabbitclient.models.PhoneResult
import com.stripe.kmpcore.jackrabbitclient.models.SelectionResult
import com.stripe.kmpcore.jackrabbitclient.models.SignatureResult
import com.stripe.kmpcore.jackrabbitclient.models.TextResult
import com.stripe.kmpcore.jackrabbitclient.models.ToggleResult
import com.stripe.stripeterminal.external.models.CollectInputsResult

/**
 * This class helps translate internal models we use to communicate with the terminal backend
 * to the external models given to the public
 */
class CollectInputsExternalModelTransformer() {

    /**
     * Maps each internal toggle state to the public state of the same name, keeping list order and
     * length. An empty list gives an empty list.
     */
    private fun transformToggles(
        toggles: List<ToggleResult>
    ): List<com.stripe.stripeterminal.external.models.ToggleResult> {
        return toggles.map {
            when (it) {
                ToggleResult.ENABLED -> com.stripe.stripeterminal.external.models.ToggleResult.ENABLED
                ToggleResult.DISABLED -> com.stripe.stripeterminal.external.models.ToggleResult.DISABLED
                ToggleResult.SKIPPED -> com.stripe.stripeterminal.external.models.ToggleResult.SKIPPED
            }
        }
    }

    /**
     * An empty results list gives an empty list. For example, [EmailResult, TextResult] becomes
     * [public EmailResult, public TextResult].
     */
    fun transform(
        kmpCollectInputsResultSuccess: KmpCollectInputsResultSuccess
    ): List<CollectInputsResult> {
        return kmpCollectInputsResultSuccess.results.map {
            // Arguments are passed by position, so each public constructor must take the skipped
            // flag, the value and the toggles in that order.
            when (it) {
                is EmailResult -> com.stripe.stripeterminal.external.models.EmailResult(
                    it.skipped,
                    it.email,
                    transformToggles(it.toggles)
                )

                is NumericResult -> com.stripe.stripeterminal.external.models.NumericResult(
                    it.skipped,
                    it.numericString,
                    transformToggles(it.toggles)
                )

                is PhoneResult -> com.stripe.stripeterminal.external.models.PhoneResult(
                    it.skipped,
                    it.phone,
                    transformToggles(it.toggles)
                )

                is SelectionResult -> com.stripe.stripeterminal.external.models.SelectionResult(
                    it.skipped,
                    it.selection,
                    transformToggles(it.toggles)
                )

                is SignatureResult -> com.stripe.stripeterminal.external.models.SignatureResult(
                    it.skipped,
                    it.signatureSvg,
                    transformToggles(it.toggles)
                )

                is TextResult -> com.stripe.stripeterminal.external.models.TextResult(
                    it.skipped,
                    it.text,
                    transformToggles(it.toggles)
                )
            }
        }
    }
}
