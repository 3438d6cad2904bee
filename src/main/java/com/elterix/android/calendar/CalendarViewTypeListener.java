package com.elterix.android.calendar;

import android.view.View;
import android.widget.AdapterView;

import org.joda.time.DateTime;

/**
 * The toolbar pull-down of the calendar: row 0 is the current day or week, the other rows switch
 * between day and week view, open the date picker (month), or step to the next or previous day or
 * week. The pull-down always returns to row 0.
 */
public final class CalendarViewTypeListener implements AdapterView.OnItemSelectedListener {
    public final CalendarFragment fragment;

    public CalendarViewTypeListener(CalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            return;
        }
        CalendarFragment f = this.fragment;
        CalendarDropDownAdapter.CalendarViewType type = f.dropDownAdapter.getViewTypeAt(position);
        if (type == null) {
            f.resetSpinner(0);
            return;
        }
        CalendarViewState state = f.viewState;
        switch (type) {
            case DAY_VIEW:
            case WEEK_VIEW:
                state.setWeekMode(type == CalendarDropDownAdapter.CalendarViewType.WEEK_VIEW);
                f.dropDownAdapter.viewType = type;
                f.loadResources(state.getSelectedResources(), state.viewType, f.selectedDate, state.selectionCleared);
                break;
            case MONTH_VIEW:
                new FragmentCallback(f, 1).invoke(f.selectedDate, f);
                break;
            case NEXT_VIEW:
            case PREV_VIEW:
                int days = state.isWeekView() ? 7 : 1;
                DateTime date = type == CalendarDropDownAdapter.CalendarViewType.NEXT_VIEW
                        ? f.selectedDate.plusDays(days) : f.selectedDate.minusDays(days);
                f.selectedDate = date;
                f.dropDownAdapter.setSelectedDate(date);
                f.loadResources(state.getSelectedResources(), state.viewType, date, state.selectionCleared);
                break;
            default:
                break;
        }
        f.resetSpinner(0);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
