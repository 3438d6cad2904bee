/*
 * Helpers for the membership agreement cart that classify signing form URLs, pick a form URL out
 * of a share response, and turn API errors and share results into one-line log text. The URL
 * helpers trim their input and pass it through AgreementDocumentIntents.normalizeAgreementUrl
 * before any check. isTrustedAgreementSigningFormUrl is just a yes/no view of
 * agreementFormUrlTrustReason.
 */
package com.elterix.android.orders.posDesignFlow.cart.membershipAgreements

import com.elterix.android.api.Responses.ShareOrderMembershipAgreementResult
import com.elterix.android.api.bookerApiErrorMessage
import com.elterix.android.bookerobject.VolleyErrorExtended
import com.elterix.android.login.AgreementDocumentIntents
import java.net.URI
import java.util.Locale

private const val AGREEMENT_VIEW_LOG = "PosMembershipAgreementView"
private const val TRUST_OK = "ok"

/** Classifies a signing form URL: "ok" when it is acceptable for signing, otherwise a reason code. */
fun agreementFormUrlTrustReason(url: String): String {
    val normalizedUrl = AgreementDocumentIntents.normalizeAgreementUrl(url.trim())
    if (normalizedUrl.isEmpty()) return "empty_url"
    if (!normalizedUrl.startsWith("https://")) return "not_https"
    val uri = try {
        URI(normalizedUrl)
    } catch (e: Exception) {
        return "bad_uri:${e.message}"
    }
    val scheme = uri.scheme
    if (!scheme.equals("https", ignoreCase = true)) return "scheme_not_https"
    // A null host and a host made only of dots, which trims to empty, both give missing_host; any
    // other non-empty host is accepted.
    val host = uri.host?.lowercase(Locale.US)?.trimEnd('.') ?: return "missing_host"
    if (host.isEmpty()) return "missing_host"
    return TRUST_OK
}

fun isTrustedAgreementSigningFormUrl(url: String): Boolean =
    agreementFormUrlTrustReason(url) == TRUST_OK

fun resolveSignAgreementFormUrlFromShareResult(
    result: ShareOrderMembershipAgreementResult,
    agreementId: Long
): String =
    AgreementDocumentIntents.normalizeAgreementUrl(
        (result.results.find { it.agreementId == agreementId }?.formUrl
            ?: result.results.firstOrNull()?.formUrl)?.trim().orEmpty()
    )

fun summarizeApiError(error: Throwable): String {
    // The Volley details come from the throwable itself or, one level down, from its cause.
    val volley = error as? VolleyErrorExtended
        ?: (error.cause as? VolleyErrorExtended)
    return buildString {
        append("userMessage=")
        append(bookerApiErrorMessage(error) ?: error.message.orEmpty())
        if (volley != null) {
            append(" errorCode=").append(volley.errorCode)
            append(" errorDescription=").append(volley.errorDescription)
            val args = volley.argumentErrors
            if (!args.isNullOrEmpty()) {
                append(" argumentErrors=")
                append(args.joinToString { "${it.argumentName}:${it.errorMessage}" })
            }
        }
    }
}

fun summarizeShareMembershipAgreementResult(result: ShareOrderMembershipAgreementResult): String =
    "isSuccess=${result.isSuccess} errorCode=${result.errorCode} errorMessage=${result.errorMessage} resultsCount=${result.results.size}"

fun summarizeShareMembershipAgreementResults(result: ShareOrderMembershipAgreementResult): String =
    result.results.joinToString(prefix = "[", postfix = "]") { w ->
        "id=${w.agreementId} name=${w.agreementName} formUrlChars=${w.formUrl?.length ?: 0}"
    }

/**
 * Yields null when normalization or URI parsing throws, and also when the parsed URI has no host.
 */
fun uriHostOrNull(url: String): String? =
    runCatching { URI(AgreementDocumentIntents.normalizeAgreementUrl(url.trim())).host }.getOrNull()
