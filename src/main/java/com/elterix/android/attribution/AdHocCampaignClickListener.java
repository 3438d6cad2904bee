/*
 * Click handler for the ad hoc campaign form. It reads the typed name, shows the fragment's
 * loading indicator and asks the API to create a campaign under the fragment's track source.
 */
package com.elterix.android.attribution;

import android.view.View;

import com.elterix.android.api.BookerApi;

public final class AdHocCampaignClickListener implements View.OnClickListener {
    public final AttributionCampaignAdHocFragment fragment;

    public AdHocCampaignClickListener(AttributionCampaignAdHocFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        AttributionCampaignAdHocFragment attributionCampaignAdHocFragment = fragment;
        // The name is trimmed, so "  Spring  " is sent as "Spring", and the callback receives the
        // same trimmed name.
        String campaignName = attributionCampaignAdHocFragment.campaignNameInput.getText().toString().trim();
        attributionCampaignAdHocFragment.loadingIndicator.setVisibility(View.VISIBLE);
        BookerApi.createAdHocCampaign(null, attributionCampaignAdHocFragment.trackSource, campaignName,
                new CreateCampaignCallback(this, campaignName));
    }
}
