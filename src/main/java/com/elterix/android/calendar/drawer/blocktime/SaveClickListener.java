/*
 * Sends the fragment's block to the server when save is tapped, using create for a block not yet
 * stored and update otherwise. It shows a progress dialog tagged "BlockTimeFragment" and sets the
 * success and failure texts for the chosen action on the fragment's shared message dialog. It then
 * passes the callback it was built with to the API call.
 */
package com.elterix.android.calendar.drawer.blocktime;

import android.view.View;

import app.dialogs.BookerMessageFragmentDialog;

import com.elterix.android.api.ApiResultCallback;
import com.elterix.android.api.BookerApi;
import com.elterix.android.orders.ProgressDialogFragment;
import com.elterix.bookerandroid.R;

public final class SaveClickListener implements View.OnClickListener {
    public final BlockTimeFragment fragment;
    public final ApiResultCallback callback;

    public SaveClickListener(BlockTimeFragment fragment, ApiResultCallback apiResultCallback) {
        this.fragment = fragment;
        this.callback = apiResultCallback;
    }

    // Creates a new time block or updates an existing one
    @Override
    public final void onClick(View view) {
        ProgressDialogFragment.Companion.showDialog(this.fragment.getActivity().getSupportFragmentManager(), "BlockTimeFragment");
        if (this.fragment.busyBlock.getTimeBlock().isNew()) {
            BookerMessageFragmentDialog messageText = this.fragment.progressState;
            messageText.successMessage = this.fragment.getString(R.string.blocked_time_created_success);
            messageText.failureMessage = "Could not block time.";
            BookerApi.createBusyTimeBlock(null, this.fragment, this.fragment.busyBlock.getTimeBlock(), this.callback);
            // Once the create request is issued, the temporary block shape is taken out of the
            // controller's calendar right away, without waiting for the API result.
            this.fragment.controller.removeBusyBlock(this.fragment.busyBlock);
        } else {
            BookerMessageFragmentDialog messageText = this.fragment.progressState;
            messageText.successMessage = this.fragment.getString(R.string.block_time_updated_success);
            messageText.failureMessage = this.fragment.getString(R.string.blocked_time_update_failed);
            BookerApi.updateBusyTimeBlock(null, this.fragment, this.fragment.busyBlock.getTimeBlock(), this.callback);
        }
    }
}
