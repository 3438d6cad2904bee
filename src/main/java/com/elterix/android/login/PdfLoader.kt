/*
 * Downloads the PDF at the activity's pdfUrl and rasterizes its pages on the IO dispatcher, then,
 * back on the caller's context, fills the page container with one full-width image per page.
 * Success and any exception both hide the progress bar and pass true or false to
 * emitSignedAgreementRetrievedIfNeeded.
 */
package com.elterix.android.login

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.elterix.bookerandroid.R

import com.newrelic.agent.android.instrumentation.LogInstrumentation

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Downloads the PDF and renders each page into an [ImageView] appended to the
 * page container.
 */
internal suspend fun BookerPdfViewerActivity.loadPdf() {
    try {
        val file = withContext(Dispatchers.IO) { downloadPdfToCache(pdfUrl) }
        // Stored before rendering, so the downloaded file stays referenced even if rendering then
        // throws.
        downloadedFile = file
        val pages = withContext(Dispatchers.IO) { renderPdfToBitmaps(file) }

        // Removes any views left in the container so that only this load's pages are shown.
        binding.pagesContainer.removeAllViews()
        val margin = resources.getDimensionPixelSize(R.dimen.margin_small)
        for (bitmap in pages) {
            pageBitmaps.add(bitmap)
            val imageView = ImageView(this).apply {
                setImageBitmap(bitmap)
                // Together with WRAP_CONTENT height, this makes each view's height follow its
                // bitmap's aspect ratio at full width.
                adjustViewBounds = true
                scaleType = ImageView.ScaleType.FIT_CENTER
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                ).also { lp ->
                    lp.bottomMargin = margin
                }
            }
            binding.pagesContainer.addView(imageView)
        }

        binding.progressBar.visibility = View.GONE
        // The share menu only appears after every page has been added.
        setShareMenuVisible(true)
        emitSignedAgreementRetrievedIfNeeded(true)
    } catch (e: Exception) {
        // Only the URL's length is logged, not the URL itself.
        LogInstrumentation.e("PosMembershipAgreementView", "openPdf failed urlLen=${pdfUrl.length}", e)
        binding.progressBar.visibility = View.GONE
        showError()
        emitSignedAgreementRetrievedIfNeeded(false)
    }
}
