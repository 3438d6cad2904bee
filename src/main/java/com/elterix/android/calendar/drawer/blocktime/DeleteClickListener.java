/*
 * Deletes the fragment's existing block when its delete button is tapped. It shows a progress
 * dialog tagged "BlockTimeFragment", loads the success and failure texts into the fragment's
 * message dialog, then calls the delete API with the fragment's delete callback.
 */
package com.elterix.android.calendar.drawer.blocktime;

import android.view.View;

import app.dialogs.BookerMessageFragmentDialog;

import com.elterix.android.api.BookerApi;
import com.elterix.android.orders.ProgressDialogFragment;
import com.elterix.bookerandroid.R;

public final class DeleteClickListener implements View.OnClickListener {
    public final BlockTimeFragment fragment;

    public DeleteClickListener(BlockTimeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ProgressDialogFragment.Companion.showDialog(this.fragment.getActivity().getSupportFragmentManager(), "BlockTimeFragment");
        // The messages are written onto the fragment's shared progressState, replacing any text a
        // previous save left there.
        BookerMessageFragmentDialog messageText = this.fragment.progressState;
        messageText.successMessage = this.fragment.getString(R.string.bloked_time_deleted_success);
        messageText.failureMessage = "Failed\nDeleting Block Time!";
        BookerApi.deleteBusyTimeBlock(null, this.fragment, this.fragment.busyBlock.getTimeBlock(), this.fragment.deleteCallback);
    }
}
