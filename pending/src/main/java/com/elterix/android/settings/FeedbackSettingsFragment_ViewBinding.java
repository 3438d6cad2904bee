package com.elterix.android.settings;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import com.elterix.bookerandroid.R;

import binding.ViewBindingHelper;

/**
 * Assigns FeedbackSettingsFragment's feedback button. The lookup is marked required, so the layout
 * must contain that ID.
 */
public class FeedbackSettingsFragment_ViewBinding implements Unbinder {
    public FeedbackSettingsFragment_ViewBinding(FeedbackSettingsFragment feedbackSettingsFragment, View view) {
        feedbackSettingsFragment.feedbackButton = ViewBindingHelper.castView(ViewBindingHelper.findRequiredView(view, R.id.feedback_button, "field 'feedbackButton'"), R.id.feedback_button, "field 'feedbackButton'", Button.class);
    }
}
