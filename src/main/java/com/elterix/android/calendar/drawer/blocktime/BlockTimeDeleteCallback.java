/*
 * Handles the outcome of a blocked-time delete request for a BlockTimeFragment, reading and
 * writing that fragment's controller, busyBlock, edited flag, progressState and drawer view model.
 * Both outcomes first hide the progress dialog under the tag "BlockTimeFragment", then show
 * progressState with isSuccess set to match the outcome.
 */
package com.elterix.android.calendar.drawer.blocktime;

import com.android.volley.VolleyError;
import com.elterix.android.api.ApiResultCallback;
import com.elterix.android.orders.ProgressDialogFragment;

import common.Event;

/**
 * Result of deleting a blocked time: the block leaves the calendar and the drawer closes; a
 * failure shows the failure text set by DeleteClickListener.
 */
public final class BlockTimeDeleteCallback extends ApiResultCallback<Object> {
    public final BlockTimeFragment fragment;

    public BlockTimeDeleteCallback(BlockTimeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleResponse(Object result) {
        ProgressDialogFragment.Companion.hide("BlockTimeFragment");
        // The fragment's block is taken out of the controller first, so the day view refreshed at
        // the end no longer draws it.
        this.fragment.controller.removeBusyBlock(this.fragment.busyBlock);
        this.fragment.edited = Boolean.FALSE;
        this.fragment.progressState.isSuccess = true;
        this.fragment.progressState.show(this.fragment.getParentFragmentManager(), "BookerMessageFragmentDialog");
        this.fragment.getDrawerViewModel().getDrawerOpenEvent().setValue(new Event<>(false));
        this.fragment.controller.refreshDayView();
    }

    @Override
    public void handleFailure(VolleyError error) {
        ProgressDialogFragment.Companion.hide("BlockTimeFragment");
        this.fragment.progressState.isSuccess = false;
        this.fragment.progressState.show(this.fragment.getParentFragmentManager(), "BookerMessageFragmentDialog");
    }
}
