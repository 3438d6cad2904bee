/*
 * Exposes one dashboard report object alongside the fields inherited from BookerResult.
 */
package com.elterix.android.api.Responses;

import com.elterix.android.bookerobject.DashboardReport;

public class DashboardResult extends BookerResult  {

    private DashboardReport reportData;

    //Getters
    public DashboardReport getReportData() {
        return reportData;
    }




}
