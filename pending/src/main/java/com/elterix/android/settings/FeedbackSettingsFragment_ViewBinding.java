/*
 * Binds the feedback fragment's button after inflation and sets it back to null in unbind, so the
 * fragment must not use the button after unbinding. unbind may run only once, because it nulls
 * target.
 */
package com.elterix.android.settings;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import com.elterix.bookerandroid.R;

import butterknife.internal.Utils;

/**
 * Assigns FeedbackSettingsFragment's feedback button. The lookup is marked required, so the layout
 * must contain that ID.
 */
public class FeedbackSettingsFragment_ViewBinding implements Unbinder {
    private FeedbackSettingsFragment target;

    public FeedbackSettingsFragment_ViewBinding(FeedbackSettingsFragment feedbackSettingsFragment, View view) {
        this.target = feedbackSettingsFragment;
        // This throws if the ID is absent or the view is not a Button, and the message names the
        // field.
        feedbackSettingsFragment.feedbackButton = Utils.castView(Utils.findRequiredView(view, R.id.feedback_button, "field 'feedbackButton'"), R.id.feedback_button, "field 'feedbackButton'", Button.class);
    }

    @Override
    public void unbind() {
        FeedbackSettingsFragment feedbackSettingsFragment = this.target;
        this.target = null;
        feedbackSettingsFragment.feedbackButton = null;
    }
}
