/*
 * Deletes one lunch break when its slot button is tapped. It rebuilds the lunch's start time from
 * the top edge of the shape, sends the delete request for the employee in the given column, and
 * then removes the shape from the list and redraws at once, without waiting for the server's
 * reply.
 */
package com.elterix.android.calendar;

import com.elterix.android.api.BookerApi;
import com.elterix.android.bookerobject.Employee;
import com.elterix.android.calendar.Shapes.EventShape;
import com.elterix.android.calendar.Shapes.LunchShape;

import java.util.List;

import org.joda.time.DateTime;

public final class DayView$1 implements SlotButton.Action {
     public final DayView view;
     public final int index;
     public final LunchShape shape;
     public final List lunches;

	@Override
	public final void perform() {
		final EventShape s = shape;
        // The minute of day is split into hours and minutes for withTime; for example, 750 becomes
        // 12:30.
        final int mins = view.yToMinute(s.rectangle.top, true);

        DateTime t0 = view.viewDate.withTimeAtStartOfDay().withTime(mins / 60, mins % 60, 0, 0);
        // In the employee and room week views the column index is a day offset from viewDate; in
        // other views the date stays on viewDate and the index only picks the resource.
        boolean daysNotMin = view.viewType == DayView.DayViewType.EMPLOYEEWEEK || view.viewType == DayView.DayViewType.ROOMWEEK;
        final DateTime time = t0.plusDays(daysNotMin ? index : 0);

        BookerApi.deleteLunchTime(view.getContext(), this, time,
                (Employee) view.getResourceAt(index), new LunchTimeDeleteCallback(this));
        
		lunches.remove(shape);
        view.invalidate();
	}

	public DayView$1(final DayView dayView, final int idx, final LunchShape shape,
			final List list) {
		this.view = dayView;
		this.index = idx;
		this.shape = shape;
		this.lunches = list;
	}
}
