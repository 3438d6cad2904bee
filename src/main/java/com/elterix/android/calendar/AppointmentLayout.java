/*
 * Computes on-screen rectangles for calendar shapes. Vertical position comes from the event's
 * minute of day times pixelsPerMinute, and horizontal position comes from the shape's row slot
 * within the available width. Appointment shapes then have their bottom adjusted for recovery and
 * processing time, based on the treatment flags and whether the view is an employee or a room
 * view. The result is written into the shape's own rectangle and Y fields.
 */
package com.elterix.android.calendar;

import android.graphics.Rect;

import com.elterix.android.bookerobject.AppointmentTreatment;
import com.elterix.android.calendar.Shapes.AppointmentShape;
import com.elterix.android.calendar.Shapes.EmptyShape;
import com.elterix.android.calendar.Shapes.EventShape;
import com.elterix.android.calendar.Shapes.UnscheduledShape;

import org.joda.time.Minutes;

public final class AppointmentLayout {
    public float pixelsPerMinute;
    public int headerHeight;
    public DayView.DayViewType viewType;

    /**
     * The comparisons are strict on the shape's left and top and inclusive on its right and
     * bottom. So a shape ending exactly at rect's left edge still counts as intersecting, but one
     * starting at rect's right edge does not.
     */
    public static boolean intersects(EventShape shape, Rect rect) {
        Rect r = shape.getRectangle();
        return r.left < rect.right && r.right >= rect.left && r.top < rect.bottom && r.bottom >= rect.top;
    }

    public final void layoutShape(int x, int maxTotalWidth, EventShape shape) {
        // scheduled shapes get an inset so items don't get hidden
        boolean shouldInset = !(shape instanceof UnscheduledShape || shape instanceof EmptyShape);
        // Unscheduled and empty shapes keep the full width.
        if (shouldInset) {
            maxTotalWidth -= headerHeight;
        }

		float pixelsPerMinute = this.pixelsPerMinute;
		int dayStartMinutes = shape.getEvent().getStartTime().getMinuteOfDay();
		int dayEndMinutes = shape.getEvent().getEndTime().getMinuteOfDay();
		// An end at 23:59 or later is treated as 1440, so an event running to the end of the day
		// reaches the full column height.
		if(dayEndMinutes>=Minutes.ONE.multipliedBy(1439).getMinutes()) {
			dayEndMinutes=Minutes.ONE.multipliedBy(1440).getMinutes();
		}
		Rect rect = shape.getRectangle();
		int row = shape.getRow();
		int maxRows = shape.getMaxRows();
		
		// top is dayStartMinutes times pixelsPerMinute, and bottom is dayEndMinutes times
		// pixelsPerMinute minus 1. For example, at 2 px per minute, a 9:00 to 10:30 event gets top
		// 1080 and bottom 1259.
		int hours_from_top = (int)((float)dayStartMinutes / 60);
		int hours_from_top_end = (int)((float) dayEndMinutes / 60);
		//setTop
		rect.top = Minutes.minutes(hours_from_top*0).getMinutes() + (int) (dayStartMinutes * pixelsPerMinute);
		
		int columnNum=shape.getColumnOccupy();
		
		if(hours_from_top_end*60==dayEndMinutes)
			hours_from_top_end=hours_from_top_end-1;
		
		//setBottom
		rect.bottom = Minutes.minutes(hours_from_top_end*0-1).getMinutes() + (int) (dayEndMinutes * pixelsPerMinute);

		// The slot is width divided by maxRows using integer division, so maxRows must be nonzero.
		// For example, a width of 400 with 3 rows gives a slot of 133, so row 1 starts at x + 133,
		// and occupying 2 columns ends it 266 px later.
		rect.left = row * (maxTotalWidth / maxRows) + x;
		rect.right = rect.left + columnNum*(maxTotalWidth / maxRows);

        // adjust appointment shapes for processing and recovery time
		if (shape instanceof AppointmentShape) {
			AppointmentShape appointshape = (AppointmentShape) shape;
			AppointmentTreatment treatment = ((AppointmentShape) shape).getTreatment();
			// Both flags start from whether processing time is required. A treatment without
			// processing therefore leaves them false and keeps the recovery-extended bottom.
			boolean alterForProcess = treatment.isRequiresProcessingTime();
			boolean alterForEnd = treatment.isRequiresProcessingTime();
			boolean employeeView = this.viewType == DayView.DayViewType.EMPLOYEE
					|| this.viewType == DayView.DayViewType.EMPLOYEEWEEK;
			boolean roomView=this.viewType == DayView.DayViewType.ROOM
					|| this.viewType == DayView.DayViewType.ROOMWEEK;
			if (employeeView && treatment.isProcessingTimeAppliedToEmployee())
				alterForProcess = false;
			if (roomView && treatment.isFinishTimeAppliedToRoom())
                alterForEnd = false;
            if (employeeView && treatment.isFinishTimeAppliedToEmployee())
                alterForEnd = false;
            if (roomView && treatment.isProcessingTimeAppliedToRoom())
				alterForProcess = false;
            if (treatment.isProcessingTimeAppliedToRoom() && treatment.isProcessingTimeAppliedToEmployee())
				alterForProcess = false;
			if (treatment.isFinishTimeAppliedToRoom() && treatment.isFinishTimeAppliedToEmployee())
                alterForEnd = false;

            //setBottom
			appointshape.roomRecoveryY = rect.bottom;
			// Both recovery Y values hold the bottom before any extension, and they serve as the
			// base for the restores below.
			appointshape.employeeRecoveryY = rect.bottom;
            // Employee views extend by the employee recovery duration, and all other views by the
            // room recovery duration.
            if(this.viewType == DayView.DayViewType.EMPLOYEE || this.viewType == DayView.DayViewType.EMPLOYEEWEEK)
				rect.bottom = (int) (appointshape.employeeRecoveryY+(appointshape.getTreatment().getEmployeeRecoveryDuration() * pixelsPerMinute));
			else
			 	rect.bottom = (int) (appointshape.employeeRecoveryY + (appointshape.getTreatment().getRoomRecoveryDuration() * pixelsPerMinute));

            // These Y values are only refreshed when processing applies. Otherwise the earlier
            // values remain, but they are never read, because both flags are then false.
            if (appointshape.getTreatment().isRequiresProcessingTime()) {
				int processStart = appointshape.getTreatment().getProcessingStartDateTime().getMinuteOfDay();
                int processEnd = appointshape.getTreatment().getFinishStartDateTime().getMinuteOfDay();
                appointshape.processingStartY = (int) (processStart* pixelsPerMinute);
                appointshape.processEndY = (int) (processEnd* pixelsPerMinute);
 
 			}
			// Both flags set cuts the shape at the processing start, and only the end flag cuts it
			// at the finish start. When processing is required but neither flag survives, the
			// shape drops back to its un-extended bottom.
			if (alterForEnd && alterForProcess) {
                rect.bottom = appointshape.processingStartY;
            }
            else if (alterForEnd && !alterForProcess) {
                rect.bottom = appointshape.processEndY;
            }
			else if (appointshape.getTreatment().isRequiresProcessingTime() && !alterForEnd && !alterForProcess) {
				// back to the bottom without recovery time
		 		rect.bottom = appointshape.employeeRecoveryY;

			}

		}

	}
}
