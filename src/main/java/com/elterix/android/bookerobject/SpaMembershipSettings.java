package com.elterix.android.bookerobject;

import java.io.Serializable;

/**
 * How strictly the location (and the brand) enforce signed membership agreements, as the API
 * names the mode.
 */
public class SpaMembershipSettings implements Serializable {

    private Integer agreementEnforcementMode;
    private Integer brandMembershipAgreementEnforcementMode;

    public Integer getAgreementEnforcementMode() {
        return agreementEnforcementMode;
    }

    public Integer getBrandMembershipAgreementEnforcementMode() {
        return brandMembershipAgreementEnforcementMode;
    }
}
