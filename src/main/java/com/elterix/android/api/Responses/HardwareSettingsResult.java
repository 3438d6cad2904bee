/*
 * Wraps one HardwareSettings object, which getHardwareSettings returns unchanged.
 */
package com.elterix.android.api.Responses;

import com.elterix.android.bookerobject.HardwareSettings;

public class HardwareSettingsResult extends BookerResult{
    private HardwareSettings hardwareSettings;

    public HardwareSettings getHardwareSettings() {
        return hardwareSettings;
    }
}
