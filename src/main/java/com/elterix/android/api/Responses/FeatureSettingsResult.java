/*
 * Wraps a single FeatureSettings object, which getFeatureSettings returns unchanged.
 */
package com.elterix.android.api.Responses;

import com.elterix.android.bookerobject.FeatureSettings;

public class FeatureSettingsResult extends BookerResult {
    private FeatureSettings featureSettings;

    public FeatureSettings getFeatureSettings() {
        return featureSettings;
    }
}
