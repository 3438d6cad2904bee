package com.elterix.android.calendar;

/**
 * Once the awaited data is ready, configures the fragment's toolbar for the view type captured
 * when this callback was created.
 */
public final class ViewTypeSelector implements DataCallback {
    public final CalendarFragment fragment;
    public final CalendarDropDownAdapter.CalendarViewType viewType;

    public ViewTypeSelector(CalendarFragment calendarFragment, CalendarDropDownAdapter.CalendarViewType calendarViewType) {
        this.fragment = calendarFragment;
        this.viewType = calendarViewType;
    }

    @Override
    public final void onDataReady() {
        // The view type is fixed at construction, so the toolbar reflects the selection made when
        // the callback was created.
        this.fragment.setupToolbar(this.viewType);
    }
}
