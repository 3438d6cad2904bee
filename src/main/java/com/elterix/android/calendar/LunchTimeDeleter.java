/*
 * Menu action that deletes a lunch break shown in a DayView. It converts the lunch shape's top
 * edge to a time on the viewed day. In week views it shifts that time by the column as a day
 * offset. It then calls BookerApi.deleteLunchTime for the employee in that column and removes the
 * shape from the column's list straight away.
 */
package com.elterix.android.calendar;

import com.elterix.android.api.BookerApi;
import com.elterix.android.bookerobject.Employee;
import com.elterix.android.calendar.Shapes.LunchShape;

import java.util.List;

import org.joda.time.DateTime;

public final class LunchTimeDeleter implements ActionListener {
    public final DayView dayView;
    public final int column;
    public final LunchShape lunchShape;
    public final List shapes;

    public LunchTimeDeleter(DayView dayView, int index, LunchShape shape, List list) {
        this.dayView = dayView;
        this.column = index;
        this.lunchShape = shape;
        this.shapes = list;
    }

    @Override
    public final void onAction() {
        int top = this.lunchShape.getRectangle().top;
        DayView dayView = this.dayView;
        // Worked example: if yToMinute returns 750, the time becomes 12:30 (750 / 60 = 12, 750 %
        // 60 = 30).
        int minutes = dayView.yToMinute(top, true);
        DateTime day = dayView.viewDate.withTimeAtStartOfDay().withTime(minutes / 60, minutes % 60, 0, 0);
        int plusDays = 0;
        if (dayView.viewType == DayView.DayViewType.EMPLOYEEWEEK || dayView.viewType == DayView.DayViewType.ROOMWEEK) {
            // In week views each column is one day, so column 3 moves the date three days past
            // viewDate. Other views keep offset 0.
            plusDays = this.column;
        }
        DateTime day2 = day.plusDays(plusDays);
        // The resource at the column is cast to Employee, so this action expects an employee
        // column.
        BookerApi.deleteLunchTime(dayView.getContext(), this, day2, (Employee) dayView.getResourceAt(this.column), new LunchTimeDeleteCallback(this));
        // The shape is removed after the request is started, without waiting for
        // LunchTimeDeleteCallback.
        this.shapes.remove(this.lunchShape);
        dayView.invalidate();
    }
}
