/*
 * Binds the full site fragment's button in the constructor and sets it back to null in unbind, so
 * the fragment must not use the button afterwards. unbind may run only once, because it nulls
 * target.
 */
package com.elterix.android.settings;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import com.elterix.bookerandroid.R;

import butterknife.internal.Utils;

/**
 * Assigns FullSiteSettingsFragment's button. The lookup is marked required, so the layout must
 * contain that ID.
 */
public class FullSiteSettingsFragment_ViewBinding implements Unbinder {
    private FullSiteSettingsFragment target;

    public FullSiteSettingsFragment_ViewBinding(FullSiteSettingsFragment fullSiteSettingsFragment, View view) {
        this.target = fullSiteSettingsFragment;
        fullSiteSettingsFragment.fullSiteButton = Utils.castView(Utils.findRequiredView(view, R.id.full_site_button, "field 'fullSiteButton'"), R.id.full_site_button, "field 'fullSiteButton'", Button.class);
    }

    @Override
    public void unbind() {
        FullSiteSettingsFragment fullSiteSettingsFragment = this.target;
        // Clearing target first means this binding no longer holds a reference to the fragment.
        this.target = null;
        fullSiteSettingsFragment.fullSiteButton = null;
    }
}
