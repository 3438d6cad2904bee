/*
 * Supplies the week layout of the day view, with seven columns, one per day from viewDate. isToday
 * and getNowStartX place the current-time marker using the externally set todayIndex.
 * drawResourceHeaders titles the columns from the shared dayOfWeeks list. getBlockResourceId maps
 * a busy block to its day column in week modes and leaves every other mode to DayView.
 */
package com.elterix.android.calendar;

import android.graphics.Canvas;
import android.text.TextPaint;

import androidx.fragment.app.FragmentActivity;

import com.elterix.android.bookerobject.BusyTimeBlock;
import com.elterix.android.bookerobject.LocationTime;
import com.elterix.android.bookerobject.Resource;

import java.util.ArrayList;

import org.joda.time.DateTime;

public final class WeekDayView  extends DayView {
    /**
     * Static, so every instance shares one list, and it must hold at least seven entries before
     * headers are drawn.
     */
    public static ArrayList<WeekView.DayOfWeek> dayOfWeeks;
    public int todayIndex;
    public WeekDayView(FragmentActivity activity, DateTime date, DayViewType resourceType) {
        super(activity, date,resourceType);
    }

    @Override
    public final boolean isToday(DateTime date){
        // True when the seven-day span starting at date's midnight strictly contains the last
        // millisecond of the current location day. For example, with date on Monday 00:00 and the
        // location clock on Wednesday, Wednesday 23:59:59.999 lies between Monday and the next
        // Monday, so the result is true.
        DateTime datetemp =LocationTime.getCurrentLocationTime();
        DateTime startofweek = date.withTimeAtStartOfDay();
        DateTime endofweek = date.plusDays(7).withTimeAtStartOfDay();
        DateTime today = datetemp.withTime(23, 59, 59, 999);
        boolean isToday=(startofweek.isBefore(today) && endofweek.isAfter(today));
        return isToday;
    }
	
	@Override
    public int getNowStartX() {
        int todayColumn=todayIndex;
        int x = getColumnX(todayColumn);
        return x;
    }
	
    @Override
    public final void drawResourceHeaders(Canvas canvas, TextPaint tp)
    {
        // Each pass draws day i's title, then a vertical divider at the x of column i + 1, down to
        // the header height.
        for(int i = 0; i < 7; i++) {
            String title = dayOfWeeks.get(i).toString();
			drawResourceName(title, i, canvas, tp);

            if(i < 7) {
                int right = getColumnX(i + 1);
                canvas.drawLine(right, 0, right, dayHeaderHeight, tp);
            }
        }
    }

    @Override
    public final Resource getResourceAt(int index)
    {
        // The index is ignored, so every column reports the same single resource.
        return resource;
    }
	
	public Resource resource;

	@Override
	public final long getBlockResourceId(BusyTimeBlock block) {
		int day = 0;

		// In week modes the result is a day offset from 0 to 6, not a resource id. A null start
		// time, or a date outside the seven days, also yields 0.
		if(block!=null && (getResourceType() == DayViewType.ROOMWEEK
				|| getResourceType() == DayViewType.EMPLOYEEWEEK) ) {
			if(block.getStartTime()!=null) {
				for (int i = 0; i < 7; i++) {
					DateTime temp = viewDate.plusDays(i);

					if (block.getStartTime().withTimeAtStartOfDay()
							.isEqual(temp.withTimeAtStartOfDay())) {
						day=i;
						break;
					}
				}
			}
		}else {
			return super.getBlockResourceId(block);
		}

		return day;
	}
}
