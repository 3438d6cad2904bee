/*
 * Turns the result of a child-notes request into a ChildNotesEvent on the default EventBus.
 * Success posts the result and failure posts null, so subscribers hear about every request and
 * must handle a null payload. Both paths first require the child's id to be non-null and throw
 * IllegalStateException otherwise, before anything is posted.
 */
package com.elterix.android.child.Notes

import com.android.volley.VolleyError
import com.elterix.android.api.ApiResultCallback
import com.elterix.android.api.Responses.ChildNotesResult
import com.elterix.android.bookerobject.crm.CRMChild
import org.greenrobot.eventbus.EventBus
import events.ChildNotesEvent

class ChildNotesCallback : ApiResultCallback<ChildNotesResult> {
    private val child: CRMChild
    private val parent: ChildProfileNoteEditFragment

    constructor(parent: ChildProfileNoteEditFragment, child: CRMChild) {
        this.parent = parent
        this.child = child
    }

    override fun handleResponse(result: ChildNotesResult) {
        val eventBus = EventBus.getDefault()
        checkNotNull(child.id)
        eventBus.post(ChildNotesEvent(result))
    }

    override fun handleFailure(result: VolleyError) {
        val eventBus = EventBus.getDefault()
        checkNotNull(child.id)
        eventBus.post(ChildNotesEvent(null))
    }
}
