/*
 * Shows one resource over seven days by turning each day from startDate into a DayOfWeek resource
 * that DayView treats as a column. The constructor builds the list of days, records which column
 * holds today, and passes the list to setColumnResources. Headers, the "now" column and block
 * placement all index into those seven columns. For the two week view types, a block goes to the
 * column whose date matches its start day, and other types defer to DayView.
 */
package com.elterix.android.calendar;

import androidx.fragment.app.FragmentActivity;

import android.graphics.Canvas;
import android.os.Parcel;
import android.text.TextPaint;

import com.elterix.android.bookerobject.BusyTimeBlock;
import com.elterix.android.bookerobject.LocationTime;
import com.elterix.android.bookerobject.Resource;

import java.util.ArrayList;

import org.joda.time.DateTime;

/**
 * A {@link DayView} showing one resource over seven days, one column per day.
 */
public final class WeekView extends DayView {

    public final Resource resource;
    /**
     * This list is static, so each new WeekView replaces it for every instance; each view
     * draws its own headers from weekDays.
     */
    public static ArrayList<DayOfWeek> days;
    /**
     * This instance's own reference to the list built in its constructor, so its headers stay
     * correct after another WeekView reassigns the static days.
     */
    private final ArrayList<DayOfWeek> weekDays;
    /**
     * Column of today, or 0 when today is not in the seven days.
     */
    public int todayIndex = 0;

    public WeekView(FragmentActivity activity, Resource resource, DateTime startDate, DayViewType resourceType) {
        super(activity, startDate, resourceType);
        this.resource = resource;
        this.useResourceIds = false;
        DateTime today = LocationTime.getCurrentLocationTime().withTimeAtStartOfDay();
        days = new ArrayList<DayOfWeek>();
        this.weekDays = days;
        this.todayIndex = 0;
        for (int i = 0; i < 7; ++i) {
            DateTime date = startDate.plusDays(i);
            // Both sides are truncated to the start of the day, so only the calendar date is
            // compared.
            if (date.withTimeAtStartOfDay().isEqual(today))
                this.todayIndex = i;
            // Short weekday name and month/day without leading zeros, upper-cased.
            String label = date.toString("EEE M/d").toUpperCase();
            // The id equals the column index, matching what getBlockResourceId returns.
            DayOfWeek day = new DayOfWeek(i, label);
            days.add(day);
        }

        this.setColumnResources(days);
    }

    @Override
    public final boolean isToday(DateTime date) {
        // True when today falls in the seven days starting at date, that is, when date is today or
        // up to six days before it. For example, seven days before fails because date plus seven
        // is the start of today, which is not after the end of today.
        DateTime today = LocationTime.getCurrentLocationTime();
        return date.withTimeAtStartOfDay().isBefore(today.withTime(23, 59, 59, 999)) &&
                date.plusDays(7).withTimeAtStartOfDay().isAfter(today.withTime(23, 59, 59, 999));
    }

    @Override
    public final void drawResourceHeaders(Canvas canvas, TextPaint textPaint) {
        for (int i = 0; i < 7; ++i) {
            DayOfWeek day = weekDays.get(i);
            String header = day.toString();
            drawResourceName(header, i, canvas, textPaint);

            if (i < 7) {
                // Divider at the start of the next column, which is the right edge of column i,
                // including the edge after the last column.
                float x = getColumnX(i + 1);
                canvas.drawLine(x, 0, x, dayHeaderHeight, textPaint);
            }

        }
    }

    @Override
    public final long getBlockResourceId(BusyTimeBlock block) {
        if (block != null)
            if (this.getResourceType() == DayViewType.ROOMWEEK || this.getResourceType() == DayViewType.EMPLOYEEWEEK) {
                DateTime startDate = block.getStartTime();
                if (startDate != null) {
                    for (int i = 0; i < 7; ++i) {
                        DateTime date = this.viewDate.plusDays(i);
                        if (startDate.withTimeAtStartOfDay().isEqual(date.withTimeAtStartOfDay())) {
                            return i;
                        }
                    }
                }
                return 0;
            }

        return super.getBlockResourceId(block);
    }

    @Override
    public int getNowStartX(){
        return getColumnX(todayIndex);
    }

    @Override
    public final Resource getResourceAt(int index) {
        // Every column belongs to the single resource, so the index is ignored.
        return resource;
    }

    /**
     * A Resource whose id is the column index and whose text is that column's header label.
     */
    public static class DayOfWeek extends Resource {
        private int id;
        private String dateString;

        public DayOfWeek(int id, String dateString) {
            this.id = id;
            this.dateString = dateString;
        }

        @Override
        public final long getID() {
            return id;
        }

        @Override
        public final String toString() {
            return dateString;
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void readExtraFromParcel(Parcel in) {
            // Reads in the order writeExtraToParcel writes, an int and then a string, so the two
            // methods must change together.
            id = in.readInt();
            dateString = in.readString();
        }

        @Override
        public final void writeExtraToParcel(Parcel dest) {
            dest.writeInt(id);
            dest.writeString(dateString);
        }

        @Override
        public final int getResourceTypeID() {
            return 0;
        }
    }
}
