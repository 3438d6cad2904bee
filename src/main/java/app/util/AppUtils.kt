/*
 * Gathers helpers in the companion object for views, text layout, dialogs and toasts, WorkManager
 * value conversion, emoji font lookup, card-number checks and cipher setup, beside an abstract
 * callback class whose open post methods hop to the main thread before calling the abstract
 * handlers. Most companion helpers stand alone. The exceptions are a few links: toWorkState and
 * stateToInt are inverse mappings, the three card maps share identical regex keys,
 * readEmojiMetadata leans on the private skip and readUnsignedInt helpers, and both baseline
 * setters validate through checkNonNegative first. Mutable shared state is limited to sharedText
 * and sFallbackAllowed, which are process-wide because they live in the companion. Subclasses
 * supply the handlers that postProgress and postTypeface deliver to.
 */
package app.util

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.content.pm.ResolveInfo
import android.content.pm.Signature
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextDirectionHeuristics
import android.text.TextPaint
import android.text.method.PasswordTransformationMethod
import android.view.ActionMode
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.widget.EdgeEffect
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.concurrent.futures.AbstractResolvableFuture
import androidx.core.content.ContextCompat
import androidx.core.provider.FontRequest
import androidx.core.text.PrecomputedTextCompat
import androidx.core.view.ViewGroupCompat
import androidx.core.view.WindowCompat
import androidx.core.widget.EdgeEffectCompat
import androidx.core.widget.TextViewCompat
import androidx.databinding.ViewDataBinding
import androidx.emoji2.text.DefaultEmojiCompatConfig
import androidx.emoji2.text.FontRequestEmojiCompatConfig
import androidx.emoji2.text.flatbuffer.MetadataList
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkInfo
import com.elterix.android.activities.ApplicationController
import com.elterix.android.bookerobject.Currency
import com.elterix.android.calendar.ActionClickListener
import com.elterix.bookerandroid.R
import com.google.android.material.shape.ShapePath
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.io.ObjectInputStream
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.MappedByteBuffer
import java.security.MessageDigest
import java.util.Collections
import java.util.Locale
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.joda.time.DateTime

abstract class AppUtils {

    /**
     * Default no-op hooks; subclasses override only the ones they need.
     */
    open fun a() {}
    open fun b() {}
    abstract fun onTypefaceApplied(typeface: Typeface, forced: Boolean)
    abstract fun onTypefaceLoaded(typeface: Typeface)
    /**
     * Builds a fresh main-looper Handler on each call, so onStateChanged runs on the main thread
     * after the caller returns, whatever thread called this.
     */
    open fun postProgress(i: Int) {
        Handler(Looper.getMainLooper()).post { onStateChanged(i) }
    }

    /**
     * Same hand-off as postProgress: the typeface reaches onTypefaceLoaded later, on the main
     * thread.
     */
    open fun postTypeface(typeface: Typeface) {
        Handler(Looper.getMainLooper()).post { onTypefaceLoaded(typeface) }
    }

    companion object {
        /**
         * Process-wide mutable value, visible to every caller of the companion with no
         * synchronization.
         */
        var sharedText: String? = null

        /**
         * Below API 31 returns 0 without touching the argument; from 31 a null argument throws
         * because of the non-null assertion.
         */
        fun getEdgeEffectDistance(edgeEffect: EdgeEffect?): Float {
            return if (Build.VERSION.SDK_INT >= 31) {
                EdgeEffectCompat.getDistance(edgeEffect!!)
            } else 0f
        }

        /**
         * Returns the coroutine scope tied to the owner's lifecycle, so coroutines launched in it
         * are cancelled when that lifecycle is destroyed.
         */
        fun asLifecycleScope(owner: LifecycleOwner): LifecycleCoroutineScope {
            return owner.lifecycle.coroutineScope
        }

        /**
         * From API 28 the TextView's own metrics params are wrapped directly; below that they are
         * rebuilt from the paint, break strategy, hyphenation frequency and a text direction
         * heuristic chosen from the view's settings.
         */
        fun createTextMetricsParams(textView: TextView): PrecomputedTextCompat.Params {
            val sdkInt = Build.VERSION.SDK_INT
            return if (sdkInt >= 28) {
                PrecomputedTextCompat.Params(textView.textMetricsParams)
            } else {
                // Copies the paint so that later changes to the view's paint do not alter the
                // returned params.
                val paint = TextPaint(textView.paint)
                var textDir = TextDirectionHeuristics.FIRSTSTRONG_LTR
                val breakStrategy = textView.breakStrategy
                val hyphenationFrequency = textView.hyphenationFrequency
                // Password-transformed text is forced to left-to-right regardless of the view's
                // direction settings.
                if (textView.transformationMethod is PasswordTransformationMethod) {
                    textDir = TextDirectionHeuristics.LTR
                } else if (sdkInt >= 28 && (textView.inputType and 15) == 3) {
                    // Looks at the directionality of the locale's first digit string, choosing RTL
                    // when it is 1 or 2 and LTR otherwise.
                    val directionality = Character.getDirectionality(
                        android.icu.text.DecimalFormatSymbols.getInstance(
                            textView.textLocale).digitStrings[0].codePointAt(0)).toInt()
                    textDir = if (directionality == 1 || directionality == 2) {
                        TextDirectionHeuristics.RTL
                    } else {
                        TextDirectionHeuristics.LTR
                    }
                } else {
                    val isRtl = textView.layoutDirection == 1
                    // textDirection values 2 to 7 each map to one fixed heuristic; any other value
                    // keeps FIRSTSTRONG_LTR unless layoutDirection equals 1, which switches it to
                    // FIRSTSTRONG_RTL.
                    when (textView.textDirection) {
                        2 -> textDir = TextDirectionHeuristics.ANYRTL_LTR
                        3 -> textDir = TextDirectionHeuristics.LTR
                        4 -> textDir = TextDirectionHeuristics.RTL
                        5 -> textDir = TextDirectionHeuristics.LOCALE
                        6 -> textDir = TextDirectionHeuristics.FIRSTSTRONG_LTR
                        7 -> textDir = TextDirectionHeuristics.FIRSTSTRONG_RTL
                        else -> if (isRtl) {
                            textDir = TextDirectionHeuristics.FIRSTSTRONG_RTL
                        }
                    }
                }
                PrecomputedTextCompat.Params.Builder(paint).setTextDirection(textDir)
                    .setBreakStrategy(breakStrategy).setHyphenationFrequency(hyphenationFrequency).build()
            }
        }

        @JvmStatic
        fun openAdminLogin(activity: FragmentActivity) {
            val url =
                "https://app.salon-admin.example/App/Admin/Login.aspx?FullSite=1"
            // The address is encoded and then decoded again before parsing, so the resulting URI
            // text matches the original string.
            val i_browser = Intent(Intent.CATEGORY_BROWSABLE, Uri.parse(Uri.decode(Uri.encode(url, "UTF-8"))))
            // The action given to the constructor is replaced here, so the intent that is started
            // is ACTION_VIEW on the URI; startActivity throws if no activity can handle it.
            i_browser.action = Intent.ACTION_VIEW
            activity.startActivity(i_browser)
        }

        @JvmStatic
        fun setVisibleIf(view: View, condition: Boolean?) {
            // A null condition is treated like false, so the view becomes GONE rather than
            // INVISIBLE.
            if (condition == true) {
                view.visibility = View.VISIBLE
            } else {
                view.visibility = View.GONE
            }
        }

        fun hide(view: TextView) {
            view.visibility = View.GONE
        }

        fun isNetworkConnected(mContext: Context): Boolean {
            val cm = mContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = cm.activeNetworkInfo
            // Counts a network that is still connecting as connected; with no active network the
            // result is false.
            return activeNetwork != null && activeNetwork.isConnectedOrConnecting
        }

        /**
         * Maps a single-bit flag to its bit position, e.g. 64 gives 6; values with several bits
         * set, zero, or bits above 256 reach the throw.
         */
        fun flagToIndex(type: Int): Int {
            when (type) {
                1 -> return 0

                2 -> return 1

                4 -> return 2

                8 -> return 3

                16 -> return 4

                32 -> return 5

                64 -> return 6

                128 -> return 7

                256 -> return 8
            }
            throw IllegalArgumentException("type needs to be >= FIRST and <= LAST, type=$type")
        }

        /**
         * Only 0 and 1 are accepted; every other value throws IllegalArgumentException.
         */
        fun toBackoffPolicy(backoffPolicyInt: Int): BackoffPolicy {
            when (backoffPolicyInt) {
                0 -> return BackoffPolicy.EXPONENTIAL
                1 -> return BackoffPolicy.LINEAR
            }
            throw IllegalArgumentException("Could not convert $backoffPolicyInt to BackoffPolicy")
        }

        fun toNetworkType(networkTypeInt: Int): NetworkType {
            when (networkTypeInt) {
                0 -> return NetworkType.NOT_REQUIRED
                1 -> return NetworkType.CONNECTED
                2 -> return NetworkType.UNMETERED
                3 -> return NetworkType.NOT_ROAMING
                4 -> return NetworkType.METERED
            }
            // Value 5 converts only on API 30 and later; on older devices it falls through to the
            // exception like any unknown value.
            if (networkTypeInt == 5 && Build.VERSION.SDK_INT >= 30) {
                return NetworkType.TEMPORARILY_UNMETERED
            }
            throw IllegalArgumentException("Could not convert $networkTypeInt to NetworkType")
        }

        fun toOutOfQuotaPolicy(outOfQuotaPolicyInt: Int): OutOfQuotaPolicy {
            when (outOfQuotaPolicyInt) {
                0 -> return OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST
                1 -> return OutOfQuotaPolicy.DROP_WORK_REQUEST
            }
            throw java.lang.IllegalArgumentException("Could not convert $outOfQuotaPolicyInt to OutOfQuotaPolicy")
        }

        /**
         * Inverse of stateToInt: 0 to 5 map back to the same six states, and any other number
         * throws.
         */
        fun toWorkState(workInfoStateInt: Int): WorkInfo.State {
            when (workInfoStateInt) {
                0 -> return WorkInfo.State.ENQUEUED
                1 -> return WorkInfo.State.RUNNING
                2 -> return WorkInfo.State.SUCCEEDED
                3 -> return WorkInfo.State.FAILED
                4 -> return WorkInfo.State.BLOCKED
                5 -> return WorkInfo.State.CANCELLED
            }
            throw java.lang.IllegalArgumentException("Could not convert $workInfoStateInt to State")
        }

        fun isTablet(context: Context): Boolean {
            return context.resources.getBoolean(R.bool.isTablet)
        }

        /**
         * From API 31 returns the distance the effect actually consumed; below that the pull is
         * applied and the full deltaDistance is reported as consumed.
         */
        fun pullEdgeEffect(effect: EdgeEffect, deltaDistance: Float, displacement: Float): Float {
            return if (Build.VERSION.SDK_INT >= 31) {
                EdgeEffectCompat.onPullDistance(effect, deltaDistance, displacement)
            } else {
                effect.onPull(deltaDistance, displacement)
                deltaDistance
            }
        }

        /**
         * Adds a no-op animator whose duration equals the latest child end time, then plays
         * everything together; with children (delay 100, duration 200) and (delay 0, duration 250)
         * the added animator lasts 300 ms. The caller's list is modified, gaining that extra
         * animator at index 0.
         */
        fun playTogetherWithDuration(animatorSet: AnimatorSet, collection: ArrayList<Animator>) {
            var playTogetherTotalDuration: Long = 0
            val numAnimations = collection.size
            for (i in 0 until numAnimations) {
                val anim = collection[i]
                playTogetherTotalDuration = Math.max(
                    playTogetherTotalDuration, anim.startDelay + anim.duration)
            }
            val dummyAnim: Animator = ValueAnimator.ofInt(0, 0)
            dummyAnim.duration = playTogetherTotalDuration
            collection.add(0, dummyAnim)
            animatorSet.playTogether(collection)
        }

        @Throws(IOException::class)
        fun readEmojiMetadata(mappedByteBuffer: MappedByteBuffer): MetadataList {
            // Works on a duplicate so the caller's buffer keeps its own position and limit while
            // this method moves through the bytes.
            val byteBuffer = mappedByteBuffer.duplicate()
            byteBuffer.order(ByteOrder.BIG_ENDIAN)
            skip(byteBuffer, 4)
            // Reads the table count as an unsigned 16-bit value, so a stored -1 becomes 65535,
            // which fails the limit of 100 below.
            val metaTables = byteBuffer.getShort().toInt() and 0xFFFF
            if (metaTables > 100) {
                throw IOException("Cannot read metadata.")
            }
            // After the 4 bytes skipped earlier and the 2-byte count, the next 6 header bytes are
            // not needed, which leaves the buffer on the first 16-byte table record.
            skip(byteBuffer, 6)
            // Tag of the font table that holds the emoji metadata
            val metaTableTag = 1835365473
            var i = 0
            var position = -1L
            // Each record holds a 4-byte tag, 4 unused bytes, a 4-byte unsigned offset and 4 more
            // unused bytes; the loop stops on the first matching tag, or sets position to -1 once
            // all metaTables records are read.
            while (true) {
                if (i >= metaTables) {
                    position = -1L
                    break
                }
                val id = byteBuffer.getInt()
                skip(byteBuffer, 4)
                position = readUnsignedInt(byteBuffer)
                skip(byteBuffer, 4)
                if (metaTableTag == id) {
                    break
                }
                i++
            }
            if (position != -1L) {
                // Skipping by the difference from the current position lands the buffer on the
                // table's absolute offset, whether that lies ahead or behind.
                skip(byteBuffer, (position - byteBuffer.position()).toInt())
                // Skips the table's 12-byte header and then reads the entry count, after which
                // come entries of 12 bytes each: a tag, a start offset relative to the table, and
                // a length that is read and discarded.
                skip(byteBuffer, 12)
                val metaValuesNum = readUnsignedInt(byteBuffer)
                // Tags of the entries that carry the emoji metadata list
                val emojiTagUpper = 1164798569
                val emojiTagLower = 1701669481
                for (j in 0 until metaValuesNum) {
                    val tag = byteBuffer.getInt()
                    val start = readUnsignedInt(byteBuffer)
                    readUnsignedInt(byteBuffer)
                    if (emojiTagUpper != tag && emojiTagLower != tag) {
                        continue
                    }
                    // The matched entry's start is relative to the table, so adding the table
                    // offset gives the absolute position of the metadata block.
                    byteBuffer.position((start + position).toInt())
                    val table = MetadataList()
                    // The metadata block is little-endian, unlike the big-endian header read
                    // above; its first int is an offset from the block start to the root that
                    // MetadataList is initialized with.
                    byteBuffer.order(ByteOrder.LITTLE_ENDIAN)
                    val rootOffset = byteBuffer.getInt(byteBuffer.position())
                    val tablePosition = byteBuffer.position() + rootOffset
                    table.__init(tablePosition, byteBuffer)
                    return table
                }
            }
            // Reached when no record matches the table tag or when no entry carries either
            // metadata tag.
            throw IOException("Cannot read metadata.")
        }

        private fun skip(byteBuffer: ByteBuffer, numOfBytes: Int) {
            // Moves by a relative amount, which can be negative; a result outside 0 to the limit
            // makes ByteBuffer.position throw IllegalArgumentException.
            byteBuffer.position(byteBuffer.position() + numOfBytes)
        }

        private fun readUnsignedInt(byteBuffer: ByteBuffer): Long {
            // Masks to 32 bits so the sign bit is not extended, e.g. int -1 becomes 4294967295.
            return byteBuffer.getInt().toLong() and 0xFFFFFFFFL
        }

        @Throws(IOException::class)
        fun readFileToString(file: File): String {
            // Reads the whole file into one array sized from its length and decodes it with the
            // platform default charset.
            val raf = RandomAccessFile(file, "r")
            val bytes = ByteArray(raf.length().toInt())
            raf.readFully(bytes)
            raf.close()
            return String(bytes)
        }

        fun setViewTreeLifecycleOwner(view: View, owner: LifecycleOwner?) {
            // Stores the owner under the lifecycle library's view-tree tag; passing null clears
            // it.
            view.setTag(androidx.lifecycle.runtime.R.id.view_tree_lifecycle_owner, owner)
        }

        fun setNavigateUpListener(toolbar: Toolbar, activity: FragmentActivity) {
            toolbar.setNavigationOnClickListener(ActionClickListener(activity,20))
        }

        fun setLightStatusBar(window: Window, isLight: Boolean) {
            // From API 30 the flag is passed on as the decor-fits-system-windows setting; on older
            // versions isLight true clears the three layout flags on the decor view and false sets
            // them, while other flags keep their values.
            if (Build.VERSION.SDK_INT >= 30) {
                WindowCompat.setDecorFitsSystemWindows(window, isLight)
            } else {
                val decorView = window.decorView
                var systemUiVisibility = decorView.systemUiVisibility
                systemUiVisibility = if (isLight) {
                    systemUiVisibility and (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN).inv()
                } else {
                    systemUiVisibility or (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                }
                decorView.systemUiVisibility = systemUiVisibility
            }
        }


        /**
         * Below API 28 the gap is emulated through top padding: fontMetricsTop is negative, so
         * with top -20 and a requested 30 the padding becomes 10. When the request is not larger
         * than |top|, the padding is left unchanged.
         */
        fun setFirstBaselineToTopHeight(textView: TextView, firstBaselineToTopHeight: Int) {
            checkNonNegative(firstBaselineToTopHeight)
            if (Build.VERSION.SDK_INT >= 28) {
                textView.firstBaselineToTopHeight = firstBaselineToTopHeight
            } else {
                val fontMetrics = textView.paint.fontMetricsInt
                // includeFontPadding decides whether the padded top or the tighter ascent is
                // treated as the text's upper edge.
                val fontMetricsTop: Int = if (textView.includeFontPadding) {
                    fontMetrics.top
                } else {
                    fontMetrics.ascent
                }
                if (firstBaselineToTopHeight > Math.abs(fontMetricsTop)) {
                    textView.setPadding(
                        textView.paddingLeft,
                        firstBaselineToTopHeight + fontMetricsTop,
                        textView.paddingRight,
                        textView.paddingBottom)
                }
            }
        }

        @JvmStatic
        fun setActivatedState(view: View, value: Boolean) {
            view.isActivated = value
        }

        /**
         * Runs on every API level and works the same way as the pre-28 top branch: with bottom 6
         * and a requested 16 the bottom padding becomes 10, and requests that are not larger than
         * |bottom| change nothing.
         */
        fun setLastBaselineToBottomHeight(textView: TextView, lastBaselineToBottomHeight: Int) {
            checkNonNegative(lastBaselineToBottomHeight)
            val fontMetrics = textView.paint.fontMetricsInt
            val fontMetricsBottom: Int = if (textView.includeFontPadding) {
                fontMetrics.bottom
            } else {
                fontMetrics.descent
            }

            if (lastBaselineToBottomHeight > Math.abs(fontMetricsBottom)) {
                textView.setPadding(
                    textView.paddingLeft,
                    textView.paddingTop,
                    textView.paddingRight,
                    lastBaselineToBottomHeight - fontMetricsBottom)
            }
        }

        /**
         * Appends the simple class name, an opening brace and the identity hash in hex, e.g.
         * Foo{1b6d3586; null appends the text null instead.
         */
        fun appendObjectIdentity(sb: StringBuilder, obj: Any?) {
            if (obj == null) {
                sb.append("null")
                return
            }

            var name = obj.javaClass.simpleName
            // Anonymous classes have an empty simple name, so the last segment of the full name is
            // used instead, e.g. pkg.Outer$1 becomes Outer$1.
            if (name.isEmpty()) {
                name = obj.javaClass.name
                val end = name.lastIndexOf('.')
                if (end > 0) {
                    name = name.substring(end + 1)
                }
            }
            sb.append(name).append('{').append(Integer.toHexString(System.identityHashCode(obj)))
        }

        fun setSurroundingText(
            info: EditorInfo,
            textAfterCursor: CharSequence?,
            selectionHead: Int,
            selectionEnd: Int
        ) {
            // Creates extras on demand so the puts below cannot hit a null Bundle.
            if (info.extras == null) {
                info.extras = Bundle()
            }
            var contentText: CharSequence? = null
            if (textAfterCursor != null) {
                // The text is copied into a SpannableStringBuilder, so the stored value stays the
                // same even if the caller's text changes later.
                contentText = SpannableStringBuilder(textAfterCursor)
            }
            info.extras.putCharSequence(
                "androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT",
                contentText
            )
            info.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD", selectionHead)
            info.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END", selectionEnd)
        }
        /**
         * Expects an int count followed by count pairs of UTF string and boolean; null input gives
         * an empty set. An IOException partway through is printed, and the triggers read before it
         * are still returned.
         */
        fun deserializeUriList(bytes: ByteArray?): Set<Constraints.ContentUriTrigger> {
            val list = mutableSetOf<Constraints.ContentUriTrigger>()
            if (bytes == null) {
                return list
            }
            val `is` = ByteArrayInputStream(bytes)
            var `in`: ObjectInputStream? = null
            try {
                `in` = ObjectInputStream(`is`)
                val len = `in`.readInt()
                var i = 0
                while (i < len) {
                    val uri = Uri.parse(`in`.readUTF())
                    val remove = `in`.readBoolean()
                    list.add(Constraints.ContentUriTrigger(uri, remove))
                    i++
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                // Each stream is closed in its own try so that a failure closing one still lets
                // the other close.
                try {
                    `in`?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                try {
                    `is`.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            return list
        }
        @JvmStatic
        fun setTextIfChanged(textView: TextView, text: String?) {
            val oldText = textView.text
            // Skips the update when the same instance is passed, or when null is passed and the
            // view already shows empty text.
            if (text === oldText || text == null && oldText.length == 0) {
                return
            }
            // Spanned text is compared with equals, so spans take part in the comparison, rather
            // than with the character loop below.
            if ((text as Any?) is Spanned) {
                if (text == oldText) {
                    return  // No change in the spans, so don't set anything.
                }
            } else if ((text == null) == (oldText == null)) {
                if (text == null) {
                    return
                }
                // Plain text of equal length is compared character by character; "abc" against
                // "abd" breaks at index 2 and falls through to set the text, while identical
                // content returns without setting.
                if (text.length == oldText.length) {
                    var i = 0
                    while (true) {
                        if (i >= text.length) {
                            return  // No change in the text content, so don't set anything.
                        }
                        if (text[i] != oldText[i]) {
                            break
                        }
                        i++
                    }
                }
            }
            textView.text = text
        }

        @JvmStatic
        fun showCustomAlert(
            mContext: Context,
            message: String?,
            title: String?,
            btnText: String?,
            btnTextNegative: String?,
            flag: Boolean,
            onClickLi: DialogInterface.OnClickListener?,
            onClickNegativeLi: DialogInterface.OnClickListener?
        ) {
            val builder = AlertDialog.Builder(mContext, R.style.BookerAlertStyle)
            builder.setTitle(title)
            val inflater = LayoutInflater.from(mContext)
            // The message is shown through the inflated layout's TextView rather than the
            // builder's own message field, so the layout must contain dialog_message.
            val view = inflater.inflate(R.layout.custom_alert_dialog, null)
            builder.setView(view)
            val text = view.findViewById<TextView>(R.id.dialog_message) as TextView
            text.text = message
            // flag controls whether back or an outside tap can dismiss the dialog.
            builder.setCancelable(flag)
            builder.setPositiveButton(btnText, onClickLi)
            builder.setNegativeButton(btnTextNegative, onClickNegativeLi)
            builder.create().show()
        }

        /**
         * Same layout as showCustomAlert but with no negative button; the dismiss listener runs
         * however the dialog closes, the cancel listener only when it is cancelled.
         */
        fun showCustomAlertWithDismiss(
            mContext: Context,
            message: String?,
            title: String?,
            btnText: String?,
            flag: Boolean,
            onClickLi: DialogInterface.OnClickListener?,
            onClickDismissLi: DialogInterface.OnDismissListener?,
            onClickCancellLi: DialogInterface.OnCancelListener?
        ) {
            val builder = AlertDialog.Builder(mContext, R.style.BookerAlertStyle)
            builder.setTitle(title)
            val inflater = LayoutInflater.from(mContext)
            val view = inflater.inflate(R.layout.custom_alert_dialog, null)
            builder.setView(view)
            val text = view.findViewById<TextView>(R.id.dialog_message) as TextView
            text.text = message
            builder.setCancelable(flag)
            builder.setPositiveButton(btnText, onClickLi)
            builder.setNegativeButton(null, null)
            builder.setOnDismissListener(onClickDismissLi)
            builder.setOnCancelListener(onClickCancellLi)
            builder.create().show()
        }

        fun showErrorToast(activity: FragmentActivity, message: String) {
            // Styles a long bottom toast spanning the full width, with red text, an error icon and
            // the project font, on a mutated copy of the red background.
            val textColor = ContextCompat.getColor(activity, R.color.error_red_text)
            val drawable: Drawable = ContextCompat.getDrawable(activity, R.drawable.red_toast_selector)!!
            val inflater = LayoutInflater.from(activity.applicationContext)
            val layout = inflater.inflate(
                R.layout.custom_toast,
                activity.findViewById<ViewGroup>(R.id.toast_layout_root)
            )
            val text = layout.findViewById<TextView>(R.id.text)!!
            text.text = message
            text.setTextColor(textColor)
            text.typeface = AppFonts.getAvertaRegular(activity.applicationContext)
            val imageview = layout.findViewById<ImageView>(R.id.image)!!
            imageview.setImageResource(R.drawable.ic_error)
            val toastLayout = layout.findViewById<LinearLayout>(R.id.toast_layout_root)

            // mutate lets this drawable's state change without affecting other users of the same
            // drawable resource.
            drawable.mutate()
            toastLayout!!.background = drawable
            val toast = Toast(activity.applicationContext)
            toast.setGravity(Gravity.BOTTOM or Gravity.FILL_HORIZONTAL, 0, 0)
            toast.duration = Toast.LENGTH_LONG
            toast.view = layout
            toast.show()
        }

        /**
         * Inverse of toWorkState; the two must stay in step whenever a number is changed.
         */
        fun stateToInt(state: WorkInfo.State): Int {
            when (state) {
                WorkInfo.State.ENQUEUED -> return 0

                WorkInfo.State.RUNNING -> return 1

                WorkInfo.State.SUCCEEDED -> return 2

                WorkInfo.State.FAILED -> return 3

                WorkInfo.State.BLOCKED -> return 4

                WorkInfo.State.CANCELLED -> return 5
            }
            throw IllegalArgumentException("Could not convert $state to int")
        }
        /**
         * Process-wide flag: after the first NoSuchMethodError below API 29 it stays false, and
         * every later call on such devices does nothing.
         */
        var sFallbackAllowed = true

        fun setTransitionGroupSafe(viewGroup: ViewGroup, isTransitionGroup: Boolean) {
            if (Build.VERSION.SDK_INT >= 29) {
                ViewGroupCompat.setTransitionGroup(viewGroup, isTransitionGroup)
            } else if (sFallbackAllowed) {
                try {
                    ViewGroupCompat.setTransitionGroup(viewGroup, isTransitionGroup)
                } catch (e: NoSuchMethodError) {
                    // Not available on this platform version; don't try again.
                    sFallbackAllowed = false
                }
            }
        }

        fun formatTime(timestamp: DateTime?): String {
            // Formats as 12-hour time with two-digit hours and an am/pm marker, lowercased in the
            // default locale; in an English locale 2:05 PM becomes 02:05 pm. A null timestamp
            // gives an empty string.
            return timestamp?.toString("hh:mm a")?.lowercase(Locale.getDefault()) ?: ""
        }
        /**
         * Returns the callback wrapped by wrapActionModeCallback; the two are meant to be used as
         * a pair.
         */
        fun unwrapActionModeCallback(callback: ActionMode.Callback?): ActionMode.Callback? {
            return TextViewCompat.unwrapCustomSelectionActionModeCallback(callback)
        }
        fun wrapActionModeCallback(
            originalCallback: ActionMode.Callback?, textView: TextView
        ): ActionMode.Callback? {
            return TextViewCompat.wrapCustomSelectionActionModeCallback(textView, originalCallback)
        }

        fun checkArgument(expression: Boolean, errorMessage: String?) {
            if (!expression) {
                throw IllegalArgumentException(errorMessage)
            }
        }

        fun checkNonNegative(value: Int) {
            if (value < 0) {
                throw IllegalArgumentException()
            }
        }

        fun requireNonNull(obj: Any?, message: String?) {
            if (obj == null) {
                throw NullPointerException(message)
            }
        }

        /**
         * Returns true as soon as any card-shaped run in the string passes the Luhn check. The
         * regex accepts three groups of four digits followed by three or four, or a 4-6-5
         * grouping, each group optionally separated by one non-digit character.
         */
        fun isValidCardNumber(cardNumber: String): Boolean {
            // Create the regex to find credit card numbers.
            val cardNumRegex = "(?:\\d{4}[^\\d]?){3}\\d{3,4}|\\d{4}[^\\d]?\\d{6}[^\\d]?\\d{5}"

            for (match in Regex(cardNumRegex).findAll(cardNumber)) {
                // Get the possible credit card number from the string
                val creditCard = match.value
                // Remove all non-digit characters from the string
                val digitsOnly = creditCard.replace("[^\\d]".toRegex(), "")
                var sum = 0
                var digit: Int
                var addend: Int
                var timesTwo = false

                // Walks from the rightmost digit, doubling every second digit. A doubled value
                // above 9 has its digits summed through %10 + 1, e.g. 7 gives 14 and then 5. The
                // run is valid when the total is a multiple of 10.
                for (i in digitsOnly.length - 1 downTo 0) {
                    digit = Integer.parseInt(digitsOnly[i].toString()) // Converting string to number
                    if (timesTwo) {
                        addend = digit * 2
                        if (addend > 9) {
                            addend = addend % 10 + 1
                        }
                    } else {
                        addend = digit
                    }
                    sum += addend
                    timesTwo = !timesTwo
                }

                val modulus = sum % 10
                if (modulus == 0) {
                    // Valid credit card number!
                    return true  // A credit card number.
                }

            }
            // No candidate passed the Luhn check
            return false

        }
        /**
         * Returns null when no installed system provider answers the emoji-font action or its
         * package cannot be found; otherwise the config points at the first system provider in the
         * query results.
         */
        fun createEmojiConfig(context: Context): FontRequestEmojiCompatConfig? {
            var callback: FontRequestEmojiCompatConfig? = null
            val fontProvider: DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper
            // The API 28 helper and the older helper can read the provider's signing signatures in
            // different ways; both are used only through getSigningSignatures.
            fontProvider = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper_API28()
            } else {
                DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper()
            }
            val packageManager: PackageManager = context.packageManager
            requireNonNull(packageManager, "Package manager required to locate emoji font provider")
            val providers: List<ResolveInfo> = packageManager.queryIntentContentProviders(
                Intent(
                    "androidx.content.action.LOAD_EMOJI_FONT"
                ), 0
            )
            // Find first system provider.
            var providerInfo: ProviderInfo? = null
            // Only providers whose application has FLAG_SYSTEM are accepted; other providers are
            // ignored even if they come first.
            for (resolveInfo in providers) {
                val providerFile: ProviderInfo? = resolveInfo.providerInfo
                if (providerFile != null && providerFile.applicationInfo != null
                    && (providerFile.applicationInfo!!.flags and ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM
                ) {
                    providerInfo = providerFile
                    break
                }
            }
            var request: FontRequest? = null
            if (providerInfo != null) {
                try {
                    val providerAuthority = providerInfo.authority
                    val providerPackage = providerInfo.packageName
                    // Every signing signature of the provider package goes into one certificate
                    // set, which FontRequest uses to check the provider.
                    val certificates: Array<Signature> =
                        fontProvider.getSigningSignatures(packageManager, providerPackage)
                    val signatures: MutableList<ByteArray> = ArrayList()
                    for (i in certificates.indices) {
                        signatures.add(certificates[i].toByteArray())
                    }
                    val certificatesList: List<List<ByteArray>> =
                        Collections.singletonList(signatures)
                    request = FontRequest(providerAuthority, providerPackage, "emojicompat-emoji-font", certificatesList)
                } catch (e: PackageManager.NameNotFoundException) {
                    request = null
                }
            }
            if (request != null) {
                callback = FontRequestEmojiCompatConfig(context, request)
            }
            return callback
        }

        fun setCurrencyText(view: TextView, amout: Currency?) {
            // A null amount sets null text, which the TextView shows as empty.
            view.text = amout?.toString()

        }
        /**
         * The keys are anchored regexes matched against a digits-only number, e.g. Amex needs 3
         * then 4 or 7 and 13 more digits, 15 in total. Iteration order of a HashMap is
         * unspecified, so callers cannot depend on which pattern is tried first.
         */
        fun getCardTypeIcons(): HashMap<String, Int> {
            val hashtable = HashMap<String, Int>()
            hashtable["^3[47][0-9]{13}$"] = R.drawable.ic_amex
            hashtable["^4[0-9]{12}(?:[0-9]{3})?$"] = R.drawable.ic_visa
            hashtable["^(?:5[1-5][0-9]{2}|222[1-9]|22[3-9][0-9]|2[3-6][0-9]{2}|27[01][0-9]|2720)[0-9]{12}$"] = R.drawable.ic_mastercard
            hashtable["^6(?:011|5[0-9]{2})[0-9]{12}$"] = R.drawable.ic_discover
            hashtable["^3(?:0[0-5]|[68][0-9])[0-9]{11}$"] = R.drawable.ic_diners_club
            return hashtable
        }

        /**
         * Uses the same pattern strings as the icon and name maps so one match can look up all
         * three; this map and the name map also include a pattern that has no icon entry.
         */
        fun getCardLengths(): HashMap<String, Int> {
            val hashtable = HashMap<String, Int>()
            hashtable["^3[47][0-9]{13}$"] = 15
            hashtable["^4[0-9]{12}(?:[0-9]{3})?$"] = 16
            hashtable["^(?:5[1-5][0-9]{2}|222[1-9]|22[3-9][0-9]|2[3-6][0-9]{2}|27[01][0-9]|2720)[0-9]{12}$"] = 16
            hashtable["^6(?:011|5[0-9]{2})[0-9]{12}$"] = 16
            hashtable["^3(?:0[0-5]|[68][0-9])[0-9]{11}$"] = 14
            hashtable["^(?:2131|1800|35\\d{3})\\d{11}$"] = 16
            return hashtable
        }

        /**
         * The names are keyed by the exact pattern strings used in getCardLengths, so a pattern
         * edited in one map must be edited in the others too.
         */
        fun getCardTypeNames(): HashMap<String, String> {
            val hashtable = HashMap<String, String>()
            hashtable["^3[47][0-9]{13}$"] = "AmericanExpress"
            hashtable["^4[0-9]{12}(?:[0-9]{3})?$"] = "Visa"
            hashtable["^(?:5[1-5][0-9]{2}|222[1-9]|22[3-9][0-9]|2[3-6][0-9]{2}|27[01][0-9]|2720)[0-9]{12}$"] = "MasterCard"
            hashtable["^6(?:011|5[0-9]{2})[0-9]{12}$"] = "Discover"
            hashtable["^3(?:0[0-5]|[68][0-9])[0-9]{11}$"] = "Diner's Club"
            hashtable["^(?:2131|1800|35\\d{3})\\d{11}$"] = "JCB"
            return hashtable
        }

        /**
         * The AES key is the first 16 bytes of a SHA-256 digest of the application controller's
         * uUID string, encoded with the default charset. aesKeyIV is used only as the CBC IV and
         * must be 16 bytes. Any failure, including a wrong IV length, returns null instead of
         * throwing.
         */
        fun createAesCipher(opmode: Int, aesKeyIV: ByteArray): Cipher? {
            try {
                val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                val key = IvParameterSpec(aesKeyIV)
                val md = MessageDigest.getInstance("SHA-256")
                md.update(ApplicationController.getInstance().uUID.toByteArray())
                val salt = ByteArray(16)
                val digest = md.digest()
                System.arraycopy(digest, 0, salt, 0, salt.size)
                cipher.init(opmode, SecretKeySpec(salt, "AES"), key)
                return cipher
            } catch (e: Exception) {
                return null
            }
        }

    }

    /**
     * When reached through postProgress, this runs on the main thread with the value that was
     * posted.
     */
    abstract fun onStateChanged(state: Int)

    abstract fun onPositionChanged(oldCenterX: Float, oldCenterY: Float, newShapePath: ShapePath)


    abstract fun onDataBound(msgType: Int, data: Any?, binding: ViewDataBinding)

    /**
     * Declared to throw IOException, so callers must handle or propagate it.
     */
    @Throws(IOException::class)
    abstract fun invokeWithBody(serializerTask: Any?, abstractMessage: Any?)

    // The listener and waiter nodes are private classes of AbstractResolvableFuture, so they are
    // typed Any? here.
    abstract fun canSwapItems(future: AbstractResolvableFuture<*>, expect: Any?, update: Any?): Boolean
    abstract fun canMoveItem(future: AbstractResolvableFuture<*>, expect: Any?, update: Any?): Boolean
    abstract fun canMergeValues(future: AbstractResolvableFuture<*>, expect: Any?, update: Any?): Boolean
    abstract fun canCombine(future: AbstractResolvableFuture<*>, expect: Any?, update: Any?): Boolean
    abstract fun canSwapNodes(future: AbstractResolvableFuture<*>, expect: Any?, update: Any?): Boolean
    abstract fun canSplit(future: AbstractResolvableFuture<*>, expect: Any?, update: Any?): Boolean
    /**
     * These callbacks receive nodes typed Any?, so implementations must check and cast them before
     * use.
     */
    abstract fun onSwapped(node: Any?, old: Any?)
    abstract fun onReplaced(node: Any?, old: Any?)
    abstract fun onThreadAttached(node: Any?, thread: Thread?)
    abstract fun onThreadDetached(node: Any?, thread: Thread?)
}
