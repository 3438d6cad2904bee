package com.elterix.android.settings;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import com.elterix.bookerandroid.R;

import binding.ViewBindingHelper;

/**
 * Assigns FullSiteSettingsFragment's button. The lookup is marked required, so the layout must
 * contain that ID.
 */
public class FullSiteSettingsFragment_ViewBinding implements Unbinder {
    public FullSiteSettingsFragment_ViewBinding(FullSiteSettingsFragment fullSiteSettingsFragment, View view) {
        fullSiteSettingsFragment.fullSiteButton = ViewBindingHelper.castView(ViewBindingHelper.findRequiredView(view, R.id.full_site_button, "field 'fullSiteButton'"), R.id.full_site_button, "field 'fullSiteButton'", Button.class);
    }
}
