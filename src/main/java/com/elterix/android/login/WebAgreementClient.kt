/*
 * Drives the activity's progress bar from WebView load callbacks and reports the outcome through
 * emitSignedAgreementRetrievedIfNeeded. A page start shows the bar. A page finish hides it and
 * reports true. A main-frame error hides it and reports false.
 */
package com.elterix.android.login

import android.graphics.Bitmap
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.LogInstrumentation

/**
 * WebView client that toggles the loading indicator and reports whether the
 * signed agreement was retrieved.
 */
@Instrumented
internal class WebAgreementClient(
    private val activity: BookerWebActivity,
) : WebViewClient() {
    override fun onPageFinished(
        view: WebView?,
        url: String?,
    ) {
        // The URL is cut to at most 120 characters to keep log lines short; a null URL logs as
        // "null".
        LogInstrumentation.i("PosMembershipAgreementView", "onPageFinished url=${url?.take(120)}")
        activity.binding.progressBar.visibility = View.GONE
        activity.emitSignedAgreementRetrievedIfNeeded(true)
    }

    override fun onPageStarted(
        view: WebView?,
        url: String?,
        favicon: Bitmap?,
    ) {
        LogInstrumentation.i("PosMembershipAgreementView", "onPageStarted url=${url?.take(120)}")
        activity.binding.progressBar.visibility = View.VISIBLE
    }

    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest,
        error: WebResourceError,
    ) {
        // Errors on subresources such as images are ignored here, so they neither hide the bar nor
        // report failure.
        if (request.isForMainFrame) {
            LogInstrumentation.e(
                "PosMembershipAgreementView",
                "onReceivedError mainFrame failingUrl=${request.url} ${error.description}",
            )
            activity.binding.progressBar.visibility = View.GONE
            activity.emitSignedAgreementRetrievedIfNeeded(false)
        }
        // Called for every error, main-frame or not, so the base WebViewClient behaviour still
        // runs after the check above.
        super.onReceivedError(view, request, error)
    }
}
