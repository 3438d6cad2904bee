/*
 * Paged membership response in which getItems and getResults both return the same results list and
 * setItems replaces it, so code using the PagedResult interface can read or swap it.
 */
package com.elterix.android.api.Responses;

import com.elterix.android.bookerobject.memberships.Membership;

import java.util.List;

public class FindMembershipsResult extends BookerResult implements BookerResult.PagedResult<Membership> {
    private List<Membership> results;

    @Override
    public List<Membership> getItems() {
        return results;
    }
    @Override
    public void setItems(List<Membership> items){
        this.results = items;
    }

    public List<Membership> getResults() {
        return results;
    }
}
