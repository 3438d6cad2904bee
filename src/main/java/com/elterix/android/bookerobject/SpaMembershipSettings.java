package com.elterix.android.bookerobject;

import java.io.Serializable;

/**
 * How strictly the location (and the brand) enforce signed membership agreements, as the API
 * names the mode.
 */
public class SpaMembershipSettings implements Serializable {

    private String agreementEnforcementMode;
    private String brandMembershipAgreementEnforcementMode;

    public String getAgreementEnforcementMode() {
        return agreementEnforcementMode;
    }

    public String getBrandMembershipAgreementEnforcementMode() {
        return brandMembershipAgreementEnforcementMode;
    }
}
