package com.elterix.android.api.Responses;

import com.elterix.android.bookerobject.Appointment;

import java.util.Collections;
import java.util.List;

public class AppointmentsResult extends BookerResult {
    /**
     * -1 means not yet counted. With the no-arg constructor, the count stays -1 until a getter
     * runs.
     */
    private static final int UNINITIALIZED_RAW_RESULT_COUNT = -1;

    private List<Appointment> results;
    private int rawResultCount = UNINITIALIZED_RAW_RESULT_COUNT;

    public AppointmentsResult(List<Appointment> results){
        this.results = results;
        // A null list counts as 0, so the count is never left at -1 here.
        this.rawResultCount = results == null ? 0 : results.size();
    }

    public AppointmentsResult(){}

    private void captureRawResultCountIfNeeded() {
        if (this.rawResultCount < 0 && this.results != null) {
            this.rawResultCount = this.results.size();
        }
    }

    /**
     * Returns the raw result count before the filter that can remove
     * appointments in getResult().
     *
     * @return raw result count, or 0 when no result list has been available.
     */
    public int getRawResultCount() {
        // Takes the count before getResult filters, so cancelled appointments are still
        // included.
        captureRawResultCountIfNeeded();
        if (this.rawResultCount < 0) {
            return 0;
        }
        return this.rawResultCount;
    }

    public List<Appointment> getResult() {
        // Must run before the removal loop, or the raw count would miss removed items.
        captureRawResultCountIfNeeded();
        if( results == null )
            return Collections.emptyList();


        // remove cancelled appointments
        for (int i = 0; i < results.size(); i++) {

            // Removes items from the held list itself. The i-- rechecks the element that shifted
            // into slot i.
            if ( results.get(i).getStatusID() == Appointment.CANCELLED ) {
                results.remove(i);
                i--;
            }
        }

        return results;
    }
}
