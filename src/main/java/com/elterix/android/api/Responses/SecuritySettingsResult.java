/*
 * Result carrying one security settings object, read through getSecuritySettings; no setter is
 * declared.
 */
package com.elterix.android.api.Responses;

import com.elterix.android.bookerobject.SecuritySettings;

public class SecuritySettingsResult extends BookerResult {


    private SecuritySettings securitySettings;

    public SecuritySettings getSecuritySettings() {
        return securitySettings;
    }
}
