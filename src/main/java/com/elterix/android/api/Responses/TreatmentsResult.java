/*
 * Paged result of treatments that fulfils the base class's PagedResult contract: getItems and
 * setItems read and replace the one stored list.
 */
package com.elterix.android.api.Responses;

import com.elterix.android.bookerobject.Treatment;

import java.util.List;

public class TreatmentsResult extends BookerResult implements BookerResult.PagedResult<Treatment>{

    private List<Treatment> treatments;

    @Override
    public List<Treatment> getItems(){
        return treatments;
    }

    @Override
    public void setItems(List<Treatment> treatments) {
        this.treatments = treatments;
    }
}
