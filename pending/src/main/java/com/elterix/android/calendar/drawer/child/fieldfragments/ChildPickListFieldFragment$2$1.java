/*
 * Stores the result of a states request in the picker fragment's arguments under
 * FIELD_STATE_OPTIONS, using an empty list on failure. After either outcome it dismisses the wait
 * dialog and writes the selected option id.
 */
package com.elterix.android.calendar.drawer.child.fieldfragments;

import com.android.volley.VolleyError;
import com.elterix.android.api.ApiResultCallback;
import com.elterix.android.api.Responses.StatesResult;
import com.elterix.android.fragments.BookerWaitDialogFragment;

import session.FieldOptionUtils;

import java.util.ArrayList;

class ChildPickListFieldFragment$2$1 extends ApiResultCallback<StatesResult> {
    final PickListFragmentCallback pickListCallback;
    final BookerWaitDialogFragment loadingFragment;
    /**
     * Option id written to FIELD_SELECTED_OPTIONID after either outcome, so both paths leave the
     * same selection in the arguments.
     */
    final long selectedOption;

    public ChildPickListFieldFragment$2$1(PickListFragmentCallback pickListCallback, BookerWaitDialogFragment waitDialog, long selectedOption) {
        this.pickListCallback = pickListCallback;
        this.loadingFragment = waitDialog;
        this.selectedOption = selectedOption;
    }

    @Override
    public void handleFailure(VolleyError error) {
        // An empty list is stored here, so the key holds a list even when the request fails.
        FieldOptionUtils.putList(this.pickListCallback.fragment.getArguments(), "FIELD_STATE_OPTIONS", new ArrayList());
        this.loadingFragment.dismiss();
        this.pickListCallback.fragment.getArguments().putLong("FIELD_SELECTED_OPTIONID", this.selectedOption);
    }

    @Override
    public void handleResponse(StatesResult result) {
        FieldOptionUtils.putList(this.pickListCallback.fragment.getArguments(), "FIELD_STATE_OPTIONS", result.getResults());
        this.loadingFragment.dismiss();
        this.pickListCallback.fragment.getArguments().putLong("FIELD_SELECTED_OPTIONID", this.selectedOption);
    }
}
