/*
 * Keeps one location settings result in a static field shared by the whole process; it is null
 * until set, and each set replaces the previous value.
 */
package com.elterix.android.bookerobject;

import com.elterix.android.api.Responses.GetLocationSettingsResult;

public class LocationSettings {
    private static GetLocationSettingsResult settings;

    public static GetLocationSettingsResult getSettings() {
        return settings;
    }

    public static void setSettings(GetLocationSettingsResult settings) {
        LocationSettings.settings = settings;
    }
}
