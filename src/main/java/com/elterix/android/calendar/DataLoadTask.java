/*
 * Deferred loader that, when onDataReady fires, reads the presenter's selectedDate at that moment,
 * not at construction. It passes that date with the stored dates, view type and refresh flag to
 * presenter.loadResources.
 */
package com.elterix.android.calendar;

import java.util.List;

import org.joda.time.DateTime;

public final class DataLoadTask implements DataCallback {
    public final CalendarFragment presenter;
    public final List dates;
	public final DayView.DayViewType viewType;
	public final boolean forceRefresh;

    public DataLoadTask(CalendarFragment presenter, List dates, DayView.DayViewType viewType, boolean ForceRefresh)
    {
        this.presenter = presenter;
        this.dates = dates;
        this.viewType = viewType;
		this.forceRefresh=ForceRefresh;
    }

    @Override
    public final void onDataReady()
    {
		DateTime selectedDate = presenter.selectedDate;
		presenter.loadResources(dates, viewType, selectedDate, forceRefresh);
    }
}
