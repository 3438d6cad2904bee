/*
 * Displays a PDF whose URL comes in the intent. onCreate builds the views in code, stores the
 * title and URL and starts loadPdf in lifecycleScope; downloadPdfToCache and renderPdfToBitmaps do
 * the file and page work. The bitmaps and the temp file sit in fields so onDestroy can release
 * them. The share item stays hidden until setShareMenuVisible(true) is called.
 */
package com.elterix.android.login

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import analytics.Analytics
import com.elterix.bookerandroid.R
import kotlinx.coroutines.launch
import java.io.File
import java.net.URL

/**
 * Shows an agreement PDF (AgreementDocumentIntents): downloads it to the cache, renders every page
 * (PdfLoader.loadPdf) and offers to share the link.
 */
class BookerPdfViewerActivity : AppCompatActivity() {

    /** The views of the screen: the rendered pages and the loading indicator. */
    class Binding(val root: FrameLayout, val pagesContainer: LinearLayout, val progressBar: ProgressBar)

    lateinit var binding: Binding
    lateinit var pdfUrl: String
    var downloadedFile: File? = null
    /**
     * Recycled and emptied in onDestroy.
     */
    val pageBitmaps = ArrayList<Bitmap>()
    private var shareVisible = false
    private var signedAgreementReported = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = FrameLayout(this)
        val scroll = ScrollView(this)
        val pages = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; setBackgroundColor(Color.LTGRAY) }
        scroll.addView(pages, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val progressBar = ProgressBar(this)
        root.addView(scroll, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // Added after the scroll view, so the FrameLayout draws it on top.
        root.addView(progressBar, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER))
        binding = Binding(root, pages, progressBar)
        setContentView(root)
        title = intent.getStringExtra(EXTRA_TITLE)
        // A missing URL becomes an empty string, so pdfUrl is always initialized.
        pdfUrl = intent.getStringExtra(EXTRA_URL) ?: ""
        onBackPressedDispatcher.addCallback(this, PdfViewerBackCallback(this))
        // The coroutine belongs to lifecycleScope and is cancelled when the activity is destroyed.
        lifecycleScope.launch { loadPdf() }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The item is always added and only its visibility follows shareVisible;
        // setShareMenuVisible calls invalidateOptionsMenu so this runs again.
        menu.add(Menu.NONE, MENU_SHARE, Menu.NONE, R.string.share).setVisible(shareVisible)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == MENU_SHARE) {
            // Shares the URL as plain text, not the downloaded file.
            startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title?.toString()).putExtra(Intent.EXTRA_TEXT, pdfUrl), title))
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Recycling frees the pixel memory at once, and clearing keeps recycled bitmaps out of the
        // list.
        pageBitmaps.forEach { it.recycle() }
        pageBitmaps.clear()
        // The safe call skips this when no file was stored.
        downloadedFile?.delete()
    }

    fun setShareMenuVisible(visible: Boolean) {
        shareVisible = visible
        invalidateOptionsMenu()
    }

    fun showError() {
        Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_LONG).show()
    }

    /** Runs on an IO thread: the document goes to a file in the cache. */
    fun downloadPdfToCache(url: String): File {
        // createTempFile adds a unique part to the name, so repeated downloads do not overwrite
        // each other.
        val file = File.createTempFile("agreement", ".pdf", cacheDir)
        // use closes both streams even when the copy throws; the exception reaches the caller.
        URL(url).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
        return file
    }

    /** Runs on an IO thread: one bitmap per page, as wide as the screen. */
    fun renderPdfToBitmaps(file: File): List<Bitmap> {
        val width = resources.displayMetrics.widthPixels
        val bitmaps = ArrayList<Bitmap>()
        ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY).use { descriptor ->
            PdfRenderer(descriptor).use { renderer ->
                for (index in 0 until renderer.pageCount) {
                    // use closes each page before the next opens, as PdfRenderer allows only one
                    // open page at a time.
                    renderer.openPage(index).use { page ->
                        val bitmap = Bitmap.createBitmap(width, width * page.height / page.width, Bitmap.Config.ARGB_8888)
                        // A new bitmap is transparent, so it is filled white first or blank page
                        // areas would stay see-through.
                        bitmap.eraseColor(Color.WHITE)
                        // With no clip and no transform, the whole page is scaled to fill the
                        // bitmap.
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                        bitmaps.add(bitmap)
                    }
                }
            }
        }
        return bitmaps
    }

    /** Reports once, when the caller asked for it, whether the signed agreement could be shown. */
    fun emitSignedAgreementRetrievedIfNeeded(retrieved: Boolean) {
        if (signedAgreementReported || !intent.getBooleanExtra(AgreementDocumentIntents.EXTRA_TRACK_SIGNED_RETRIEVE, false)) return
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

    companion object {
        const val EXTRA_TITLE = "extra_pdf_title"
        const val EXTRA_URL = "extra_pdf_url"
        private const val MENU_SHARE = 1

        @JvmStatic
        fun createIntent(context: Context, title: String, url: String): Intent =
            Intent(context, BookerPdfViewerActivity::class.java)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_URL, url)
    }
}
