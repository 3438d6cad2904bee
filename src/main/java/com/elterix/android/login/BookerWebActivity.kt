/*
 * Opens a URL from the intent in a WebView built in code, with a progress bar centered over it.
 * onCreate sets WebAgreementClient as the page client and registers WebViewBackCallback.
 * navigateBackWithinActivity either steps back in the page history or finishes the activity, and
 * emitSignedAgreementRetrievedIfNeeded records its analytics event at most once.
 */
package com.elterix.android.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import analytics.Analytics

/**
 * Shows an agreement or document page that is not a plain PDF (AgreementDocumentIntents) in a
 * WebView; back goes back within the page history first.
 */
class BookerWebActivity : AppCompatActivity() {

    /** The views of the screen: the page and its loading indicator. */
    class Binding(val root: FrameLayout, val webView: WebView, val progressBar: ProgressBar)

    lateinit var binding: Binding
    private var signedAgreementReported = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = FrameLayout(this)
        val webView = WebView(this)
        val progressBar = ProgressBar(this)
        root.addView(webView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // Added after the WebView, so it is drawn on top.
        root.addView(progressBar, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER))
        binding = Binding(root, webView, progressBar)
        setContentView(root)
        title = intent.getStringExtra(EXTRA_TITLE)
        webView.webViewClient = WebAgreementClient(this)
        // Registered with this activity as lifecycle owner, so the callback is removed when the
        // activity is destroyed.
        onBackPressedDispatcher.addCallback(this, WebViewBackCallback(this))
        // A missing URL loads an empty string.
        webView.loadUrl(intent.getStringExtra(EXTRA_URL) ?: "")
    }

    /** Reports once, when the caller asked for it, whether the signed agreement could be shown. */
    fun emitSignedAgreementRetrievedIfNeeded(retrieved: Boolean) {
        if (signedAgreementReported || !intent.getBooleanExtra(AgreementDocumentIntents.EXTRA_TRACK_SIGNED_RETRIEVE, false)) return
        // Set before recording, so later calls stop at the guard above.
        signedAgreementReported = true
        // Missing ids are sent as 0.
        Analytics.recordEvent(
            "Membership Agreement Retrieved",
            mapOf(
                "Retrieved" to retrieved.toString(),
                "Order ID" to intent.getLongExtra(AgreementDocumentIntents.EXTRA_ANALYTICS_ORDER_ID, 0L).toString(),
                "Membership Level ID" to intent.getLongExtra(AgreementDocumentIntents.EXTRA_ANALYTICS_MEMBERSHIP_LEVEL_ID, 0L).toString(),
            )
        )
    }

    fun navigateBackWithinActivity() {
        if (binding.webView.canGoBack()) binding.webView.goBack() else finish()
    }

    companion object {
        /**
         * These keys differ from the PDF viewer's, so each activity reads only intents built by
         * its own createIntent.
         */
        const val EXTRA_TITLE = "extra_web_title"
        const val EXTRA_URL = "extra_web_url"

        @JvmStatic
        fun createIntent(context: Context, title: String, url: String): Intent =
            Intent(context, BookerWebActivity::class.java)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_URL, url)
    }
}
