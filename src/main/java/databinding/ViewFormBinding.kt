/*
 * Binds one waiver response row on the calendar side. The prompt text, the response text and a
 * signature image all come from the waiverResponse field through WaiverResponseFormatter's
 * extension functions. Nothing is observed, so the row refreshes only when init or invalidateAll
 * sets the full-rebind bit 2, which executeBindings tests with mask 3.
 */
package databinding

import android.graphics.Bitmap
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.AppUtils
import com.elterix.android.calendar.drawer.clientForms.viewForm.WaiverResponseFormatter
import com.elterix.android.mindbody.waivers.WaiverResponse
import com.elterix.bookerandroid.R
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil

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
     * Five slots: viewIds places the divider at 4, and indexes 1 to 3 go to the base class.
     */
    constructor(view: View) : this(view, mapBindings(null as DataBindingComponent?, view, 5, null, viewIds))

    companion object {
        // Views that only have an id, mapped to their binding index
        @JvmField
        val viewIds = SparseIntArray().apply {
            put(R.id.divider, 4)
        }

        // The return type fixes the binding class, so the layout named here must bind to
        // ViewFormBinding or the result's cast fails.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToRoot: Boolean): ViewFormBinding =
            DataBindingUtil.inflate(inflater, R.layout.calendar_view_completed_form_response, parent, attachToRoot)
    }

    /**
     * Bit 2 is the full rebind; this class sets no other bit.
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
        setRootTag(view)
        synchronized(this) {
            mDirtyFlags = 2L
        }
        requestRebind()
    }

    override fun executeBindings() {
        var dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags
            this.mDirtyFlags = 0
        }
        val waiverResponse: WaiverResponse? = this.waiverResponse
        val changed = dirtyFlags and 3L
        val response: String?
        val prompt: String?
        val signature: Bitmap?
        if (changed != 0L) {
            // With waiverResponse null all three values are null, so both texts are cleared and
            // the image is removed.
            response = with(WaiverResponseFormatter) { waiverResponse?.getResponseText() }
            // The prompt text needs a Context, taken from the root view.
            prompt = with(WaiverResponseFormatter) { waiverResponse?.getPromptText(root.context) }
            signature = with(WaiverResponseFormatter) { waiverResponse?.decodeSignature() }
        } else {
            response = null
            prompt = null
            signature = null
        }
        if (changed != 0L) {
            AppUtils.setTextIfChanged(this.promptText, prompt)
            AppUtils.setTextIfChanged(this.responseText, response)
            // Unlike the texts, the bitmap is set on every refresh, with no change check.
            waiverIcon.setImageBitmap(signature)
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return mDirtyFlags != 0L
        }
    }

    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        return false
    }

    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 2L
        }
        requestRebind()
    }

    /**
     * There are no declared variables; waiverResponse is a plain field.
     */
    override fun setVariable(variableId: Int, value: Any?): Boolean {
        return false
    }
}
