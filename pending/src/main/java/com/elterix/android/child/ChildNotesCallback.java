/*
 * Converts the outcome of a child notes request into a ChildNotesEvent passed to d_2.b().i, built
 * without arguments on failure and wrapping the ChildNotesResult on success.
 */
package com.elterix.android.child;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.elterix.android.api.ApiResultCallback;
import com.elterix.android.api.Responses.ChildNotesResult;

import ec.d_2;
import events.ChildNotesEvent;

class ChildNotesCallback extends ApiResultCallback<ChildNotesResult> {
    ChildProfileParentFragment parent;
    public ChildNotesCallback(ChildProfileParentFragment parent,Fragment fragment,String message) {
        super(fragment, message);
        this.parent=parent;
    }


    @Override
    public void handleFailure(VolleyError error) {
        // The VolleyError itself is not forwarded, so receivers of this event get no detail about
        // why the request failed.
        d_2.b().i(new ChildNotesEvent());
    }



    @Override
    public void handleResponse(ChildNotesResult Object) {
      d_2.b().i(new ChildNotesEvent(Object));
    }
}
