/*
 * Wraps one GeneralSettings object, which getGeneralSettings returns unchanged, alongside the
 * fields inherited from BookerResult.
 */
package com.elterix.android.api.Responses;

import com.elterix.android.bookerobject.GeneralSettings;

public class GetLocationGeneralSettingsResult extends BookerResult {
    private GeneralSettings generalSettings;

    public GeneralSettings getGeneralSettings() {
        return generalSettings;
    }
}
