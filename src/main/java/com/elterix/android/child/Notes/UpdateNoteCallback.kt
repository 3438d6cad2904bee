/*
 * Handles the reply to an update-note request from ChildProfileNoteEditFragment. On both outcomes
 * it dismisses the progress dialog, shows a toast, fetches the child's notes again and goes back.
 * These steps run only while the fragment still has an activity. Unlike the create callback, a
 * failure is recorded to Analytics under "update note" before that check, so it is logged even
 * after the fragment has detached.
 */
package com.elterix.android.child.Notes

import analytics.Analytics
import android.widget.Toast
import com.android.volley.VolleyError
import com.elterix.android.api.ApiResultCallback
import com.elterix.android.api.Responses.BookerResult
import app.dialogs.MessageProgressDialogFragment

class UpdateNoteCallback : ApiResultCallback<BookerResult> {
    private val waitFragment: MessageProgressDialogFragment
    private val parent: ChildProfileNoteEditFragment

    constructor(parent: ChildProfileNoteEditFragment, waitFragment: MessageProgressDialogFragment) {
        this.parent = parent
        this.waitFragment = waitFragment
    }

    override fun handleResponse(result: BookerResult) {
        if (this.parent.activity != null) {
            this.waitFragment.dismiss()
            Toast.makeText(this.parent.activity, "Updated Note", Toast.LENGTH_SHORT).show()
            ChildProfileNoteEditFragment.fetchChildNotes(this.parent)
            this.parent.OnBackPressed()
        }
    }

    override fun handleFailure(result: VolleyError) {
        // Runs before the activity check, so the error is recorded whether or not the screen is
        // still attached.
        if (Analytics.instance == null) { Analytics.instance = Analytics() }
        Analytics.instance!!.recordApiError(result.message, "update note")
        if (this.parent.activity != null) {
            this.waitFragment.dismiss()
            Toast.makeText(this.parent.activity, "Failed to update Note", Toast.LENGTH_SHORT).show()
            ChildProfileNoteEditFragment.fetchChildNotes(this.parent)
            this.parent.OnBackPressed()
        }
    }
}
