/*
 * Fills HelpFragment's four button fields from an inflated view and clears them on unbind. Each id
 * is looked up in the given root and cast to Button; a missing id, or a view that is not a Button,
 * throws with the field named in the message. unbind sets target to null first and then each
 * field, so it can run only once per binding.
 */
package com.elterix.android.settings;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import com.elterix.bookerandroid.R;

import butterknife.internal.Utils;

public class HelpFragment_ViewBinding implements Unbinder {
    private HelpFragment target;

    public HelpFragment_ViewBinding(HelpFragment helpFragment, View view) {
        this.target = helpFragment;
        // The fields are assigned directly, so HelpFragment's button fields must be visible to
        // this class within the package.
        helpFragment.helpButton = Utils.castView(Utils.findRequiredView(view, R.id.help_button, "field 'helpButton'"), R.id.help_button, "field 'helpButton'", Button.class);
        helpFragment.trainingButton = Utils.castView(Utils.findRequiredView(view, R.id.training_button, "field 'trainingButton'"), R.id.training_button, "field 'trainingButton'", Button.class);
        helpFragment.creditButton = Utils.castView(Utils.findRequiredView(view, R.id.credit_button, "field 'creditButton'"), R.id.credit_button, "field 'creditButton'", Button.class);
        helpFragment.privacyButton = Utils.castView(Utils.findRequiredView(view, R.id.privacy_button, "field 'privacyButton'"), R.id.privacy_button, "field 'privacyButton'", Button.class);
    }

    @Override
    public void unbind() {
        HelpFragment helpFragment = this.target;
        this.target = null;
        helpFragment.helpButton = null;
        helpFragment.trainingButton = null;
        helpFragment.creditButton = null;
        helpFragment.privacyButton = null;
    }
}
