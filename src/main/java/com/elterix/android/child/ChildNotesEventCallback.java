package com.elterix.android.child;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.elterix.android.api.ApiResultCallback;
import com.elterix.android.api.Responses.ChildNotesResult;

import org.greenrobot.eventbus.EventBus;

import events.ChildNotesEvent;

/**
 * Result callback for a child notes request. Both outcomes pass a ChildNotesEvent to
 * EventBus.postSticky, so the request always ends in an event.
 */
class ChildNotesEventCallback extends ApiResultCallback<ChildNotesResult> {
    final ChildProfile profile;

    public ChildNotesEventCallback(final ChildProfile parent, final Fragment fragment, final String s) {
        super(fragment, s);
        profile = parent;
    }

    @Override
    public void handleResponse(final ChildNotesResult childNotesResult) {
        EventBus.getDefault().postSticky(new ChildNotesEvent(childNotesResult));
    }

    @Override
    public void handleFailure(final VolleyError volleyError) {
        // A failed request still yields an event, but with a null result.
        EventBus.getDefault().postSticky(new ChildNotesEvent(null));
    }
}
