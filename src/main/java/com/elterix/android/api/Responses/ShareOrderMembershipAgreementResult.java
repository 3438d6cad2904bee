package com.elterix.android.api.Responses;

import java.util.ArrayList;
import java.util.List;

/**
 * The agreements a share request sent; an empty list when none came back.
 */
public class ShareOrderMembershipAgreementResult extends BookerResult {

    private ArrayList<OrderAgreement> results;

    public List<OrderAgreement> getResults() {
        return results != null ? results : new ArrayList<OrderAgreement>();
    }
}
