/*
 * Paged order response implementing PagedResult; getItems delegates to getResults, so both read
 * the one results list that setItems overwrites.
 */
package com.elterix.android.api.Responses;

import com.elterix.android.bookerobject.Order;

import java.util.List;

public class FindOrdersResult extends BookerResult implements BookerResult.PagedResult<Order> {
    private List<Order> results;

    //Getters
    @Override
    public List<Order> getItems() {
        return getResults();
    }
    @Override
    public void setItems(List<Order> items){
        this.results = items;
    }

    public List<Order> getResults() {
        return results;
    }
}
