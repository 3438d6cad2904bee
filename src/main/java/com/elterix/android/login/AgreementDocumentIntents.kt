/*
 * Builds view intents for agreement documents, sending PDF links to the PDF viewer activity and
 * all other links to the web activity. createViewIntent first normalizes the URL, then tests the
 * normalized form for a .pdf path, and can attach analytics extras.
 */
package com.elterix.android.login

import android.content.Context
import android.content.Intent
import android.net.Uri

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

object AgreementDocumentIntents {

    /**
     * Extra keys; the two id extras are only ever attached together with the tracking flag.
     */
    const val EXTRA_TRACK_SIGNED_RETRIEVE = "extra_track_signed_agreement_retrieve"
    const val EXTRA_ANALYTICS_ORDER_ID = "extra_agreement_analytics_order_id"
    const val EXTRA_ANALYTICS_MEMBERSHIP_LEVEL_ID = "extra_agreement_analytics_membership_level_id"

    /**
     * Builds a view [Intent] for agreement media. Direct PDF URLs (path ends with `.pdf`) open in
     * [BookerPdfViewerActivity]; other URLs use [BookerWebActivity].
     */
    @JvmStatic
    @JvmOverloads
    fun createViewIntent(
            context: Context,
            pageTitle: String,
            pageUrl: String,
            trackSignedRetrieve: Boolean = false,
            orderId: Long? = null,
            membershipLevelId: Long? = null
    ): Intent {
        val normalized = normalizeAgreementUrl(pageUrl)
        val intent = if (isDirectPdfUrl(normalized)) {
            BookerPdfViewerActivity.createIntent(context, pageTitle, normalized)
        } else {
            BookerWebActivity.createIntent(context, pageTitle, normalized)
        }
        // All three conditions must hold, so if either id is null no extras are added even when
        // tracking is requested.
        if (trackSignedRetrieve && orderId != null && membershipLevelId != null) {
            intent.putExtra(EXTRA_TRACK_SIGNED_RETRIEVE, true)
            intent.putExtra(EXTRA_ANALYTICS_ORDER_ID, orderId)
            intent.putExtra(EXTRA_ANALYTICS_MEMBERSHIP_LEVEL_ID, membershipLevelId)
        }
        return intent
    }

    fun normalizeAgreementUrl(raw: String): String {
        val trimmed = raw.trim()
        if (trimmed.isEmpty()) return trimmed
        return if (trimmed.startsWith("//")) "https:$trimmed" else trimmed
    }

    fun isDirectPdfUrl(normalizedUrl: String): Boolean {
        if (normalizedUrl.isEmpty()) return false
        // A URL with no path counts as not a PDF.
        val path = Uri.parse(normalizedUrl).path ?: return false
        // Only the path is checked, so a query after .pdf still matches, while the case-sensitive
        // test does not match .PDF.
        return path.endsWith(".pdf")
    }
}
