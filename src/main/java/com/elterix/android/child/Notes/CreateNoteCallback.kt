/*
 * Handles the reply to a create-note request made from ChildProfileNoteEditFragment. Success and
 * failure follow the same steps: dismiss the progress dialog, show a toast, fetch the child's
 * notes again and go back from the edit screen. Failure also records the API error under "create
 * note". Nothing at all happens, the analytics record included, once the fragment has no activity.
 */
package com.elterix.android.child.Notes

import analytics.Analytics
import android.widget.Toast
import com.android.volley.VolleyError
import com.elterix.android.api.ApiResultCallback
import com.elterix.android.api.Responses.BookerResult
import app.dialogs.MessageProgressDialogFragment

class CreateNoteCallback : ApiResultCallback<BookerResult> {
    private val waitFragment: MessageProgressDialogFragment
    private val parent: ChildProfileNoteEditFragment

    constructor(parent: ChildProfileNoteEditFragment, waitFragment: MessageProgressDialogFragment) {
        this.parent = parent
        this.waitFragment = waitFragment
    }

    override fun handleResponse(result: BookerResult) {
        // The dialog, the toast and the back navigation all need an attached fragment, so every
        // step sits behind this check.
        if (this.parent.activity != null) {
            this.waitFragment.dismiss()
            Toast.makeText(this.parent.activity, "Created Note", Toast.LENGTH_SHORT).show()
            ChildProfileNoteEditFragment.fetchChildNotes(this.parent)
            this.parent.OnBackPressed()
        }
    }

    override fun handleFailure(result: VolleyError) {
        if (this.parent.activity != null) {
            this.waitFragment.dismiss()
            Toast.makeText(this.parent.activity, "Failed to create Note", Toast.LENGTH_SHORT).show()
            // Refetching after a failure as well keeps the notes list in step with the server
            // whatever state the request left it in.
            ChildProfileNoteEditFragment.fetchChildNotes(this.parent)
            this.parent.OnBackPressed()
            // Creates the Analytics singleton on first use so the error can be recorded.
            if (Analytics.instance == null) { Analytics.instance = Analytics() }
            Analytics.instance!!.recordApiError(result.message, "create note")
        }
    }
}
