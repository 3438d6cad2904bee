/*
 * Draws a class instance as a filled box with a colored left bar and a text block: service, start
 * time, room or employee, and reserved over total places. The text layout is built lazily in visit
 * and kept until reset or setEdited clears valid, which forces a rebuild on the next draw.
 */
package com.elterix.android.calendar.Shapes;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;

import com.elterix.android.bookerobject.ClassInstance;
import com.elterix.android.bookerobject.Event;
import com.elterix.android.calendar.DayView.DayViewType;
import com.elterix.android.calendar.ShapePainter;

import app.util.AppFonts;

import java.io.Serializable;

public class ClassShape extends EventShape implements Serializable {

	private ClassInstance classInstance;
	private boolean isEdited;
	/**
	 * Transient, so after deserialization it is null and visit rebuilds it.
	 */
	private transient StaticLayout classInstanceLayout;
	public boolean valid = true;

	public ClassShape(ClassInstance classInstance) {
		this.classInstance = classInstance;
	}
	public ClassInstance getClassInstance() {
		return classInstance;
	}

	@Override
	public Event getEvent() {
		return classInstance;
	}

	public void reset() {
		isEdited = false;
		valid=false;
	}

	public void setEdited() {
		isEdited = true;
		valid=false;
	}

	@Override
	public void visit(Canvas c, ShapePainter painter) {
		ClassInstance classInstance = getClassInstance();
		// Rebuilt when missing or invalidated; each empty text below falls back to a placeholder.
		if (classInstanceLayout == null || !valid) {
			SpannableStringBuilder builder = new SpannableStringBuilder();
			String label = classInstance.getRoomName();
			if(label.isEmpty()){
				label = "Add " + painter.label;
			}
			String name = classInstance.getEmployeeFullName();
			if(name.isEmpty()){
				name =  "Add Employee";
			} 
			String title = classInstance.getTreatmentName();
			if(title.isEmpty()){
				title=  "Add a Service";
			}
			String time = painter.timeFormatter.print(classInstance.getStartTime());
			if(time.isEmpty()){
				time =  "Add a Date";
			}
			
			painter.appendSpan(builder, title,AppFonts.getAvertaBold(painter.context), true);
			painter.appendSpan(builder, time,AppFonts.getAvertaLight(painter.context), true);
			// Employee and employee-week views show the room line; every other view type shows the
			// employee name.
			if (painter.viewType == DayViewType.EMPLOYEEWEEK || painter.viewType == DayViewType.EMPLOYEE) {
				painter.appendSpan(builder, label,AppFonts.getAvertaLight(painter.context), true);
			} else {
				painter.appendSpan(builder, name,AppFonts.getAvertaLight(painter.context), true);
			}
			// For example, 3 reserved of 10 places reads "3/10".
			painter.appendSpan(builder, classInstance.getNumReserved() + "/" + classInstance.getTotalCapacity(),AppFonts.getAvertaBold(painter.context), true);

			// A width of Integer.MAX_VALUE keeps the layout from wrapping by width; spacing is 1.0
			// times the line height plus 10 extra pixels.
			classInstanceLayout = new StaticLayout(builder, painter.textPaint, Integer.MAX_VALUE, Layout.Alignment.ALIGN_NORMAL, 1.0f, 10.0f, true);
			valid=true;
		}
		

		StaticLayout layout = classInstanceLayout;
		// The painter's shared Rect is overwritten with this shape's bounds, so its value holds
		// only for this call.
		Rect childTextBounds = painter.classBounds;
		childTextBounds.set(getRectangle());
		painter.paint.setColor(classInstance.getBackgroundColor());
		
		
		painter.drawBorderedRect(childTextBounds.left, childTextBounds.top, childTextBounds.right, childTextBounds.bottom, painter.paint, c);
		painter.paint.setColor(classInstance.getBarColor());
		// The bar is leftPadding pixels wide from the left edge and is drawn over the background.
		painter.drawBorderedRect(childTextBounds.left, childTextBounds.top, childTextBounds.left + painter.leftPadding, childTextBounds.bottom, painter.paint, c);
		
		painter.drawLayout(layout, childTextBounds, c, childTextBounds.top, childTextBounds.bottom);
	}

}
