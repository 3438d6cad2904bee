package databinding

import android.graphics.Bitmap
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util3.AppUtils
import com.elterix.android.calendar.drawer.clientForms.viewForm.WaiverResponseFormatter
import com.elterix.android.mindbody.waivers.WaiverResponse
import com.elterix.bookerandroid.R
import v0.l_2

class ViewFormBinding private constructor(
    view: View,
    bindings: Array<Any?>,
) : AbstractWaiverDetailBinding(
    view,
    bindings[1] as TextView?,
    bindings[2] as TextView?,
    bindings[3] as ImageView?
) {
    /**
     * Five slots, 0 to 4. Only the divider is found by id.
     */
    constructor(view: View) : this(view, l_2.g(view, 5, viewIds))

    companion object {
        // Views that only have an id, mapped to their binding index
        @JvmField
        val viewIds = SparseIntArray().apply {
            put(R.id.divider, 4)
        }
    }

    /**
     * Mask 3 covers bits 1 and 2. init sets 2 so the first pass fills the prompt, response and
     * icon.
     */
    @JvmField
    var mDirtyFlags: Long = -1L

    init {
        // The divider has no binding but is still cast to check its type
        bindings[4] as View?
        (bindings[0] as ConstraintLayout).tag = null
        promptText.tag = null
        responseText.tag = null
        waiverIcon.tag = null
        l(view)
        synchronized(this) {
            mDirtyFlags = 2L
        }
        j()
    }

    override fun c() {
        var dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags
            this.mDirtyFlags = 0
        }
        val waiverResponse: WaiverResponse? = this.waiverResponse
        // Prompt, response and signature are recomputed as a group, never singly.
        val changed = dirtyFlags and 3L
        val response: String?
        val prompt: String?
        val signature: Bitmap?
        if (changed != 0L) {
            response = WaiverResponseFormatter.getResponseText(waiverResponse)
            prompt = WaiverResponseFormatter.getPromptText(waiverResponse, e.context)
            signature = WaiverResponseFormatter.decodeSignature(waiverResponse)
        } else {
            response = null
            prompt = null
            signature = null
        }
        if (changed != 0L) {
            AppUtils.setTextIfChanged(this.promptText, prompt)
            AppUtils.setTextIfChanged(this.responseText, response)
            // Passing null removes a previous signature image.
            waiverIcon.setImageBitmap(signature)
        }
    }

    override fun d(): Boolean {
        synchronized(this) {
            return mDirtyFlags != 0L
        }
    }

    /**
     * Nothing is observed, so this never marks anything dirty.
     */
    override fun h(localFieldId: Int, fieldId: Int, obj: Any?): Boolean {
        return false
    }
}
