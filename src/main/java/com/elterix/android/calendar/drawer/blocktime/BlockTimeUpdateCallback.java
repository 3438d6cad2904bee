package com.elterix.android.calendar.drawer.blocktime;

import com.android.volley.VolleyError;
import com.elterix.android.api.ApiResultCallback;
import com.elterix.android.api.Responses.BusyTimeBlockSingleResult;
import com.elterix.android.orders.ProgressDialogFragment;

import common.Event;

/**
 * Result of creating or updating a blocked time: the saved block goes on the calendar, the drawer
 * closes, the calendar reloads (as after an appointment save, which clears the block's selection
 * so the grid takes taps again) and the message set by SaveClickListener is shown; a failure shows
 * its failure text and leaves the drawer open.
 */
public final class BlockTimeUpdateCallback extends ApiResultCallback<BusyTimeBlockSingleResult> {
    public final BlockTimeFragment fragment;

    public BlockTimeUpdateCallback(BlockTimeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleResponse(BusyTimeBlockSingleResult result) {
        ProgressDialogFragment.Companion.hide("BlockTimeFragment");
        if (result != null && result.getTimeBlock() != null) {
            this.fragment.controller.addBusyBlock(result.getTimeBlock());
        }
        this.fragment.edited = Boolean.FALSE;
        this.fragment.progressState.isSuccess = true;
        this.fragment.progressState.show(this.fragment.getParentFragmentManager(), "BookerMessageFragmentDialog");
        this.fragment.getDrawerViewModel().hideDrawer();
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
