/*
 * Stands in for one treatment of an appointment. The treatment is both its event, which
 * computePositions uses for sorting and row placement, and a separately returned field. It draws
 * only a plain light gray rectangle over its bounds, with no text.
 */
package com.elterix.android.calendar.Shapes;

import android.graphics.Canvas;
import android.graphics.Color;

import com.elterix.android.bookerobject.Appointment;
import com.elterix.android.bookerobject.AppointmentTreatment;
import com.elterix.android.bookerobject.Event;
import com.elterix.android.calendar.ShapePainter;

public class EmptyShape extends EventShape {
	private Appointment appointment;
	private AppointmentTreatment treatment;
	private Event emptyBlock;

	public EmptyShape(Appointment appointment, AppointmentTreatment treatment) {
		emptyBlock = treatment;
		this.appointment = appointment;
		this.treatment = treatment;
	}
	

	public Appointment getAppointment() {
		return appointment;
	}
	
	@Override
	public Event getEvent() {
		return emptyBlock;
	}

	public AppointmentTreatment getTreatment() {
		return treatment;
	}

	@Override
	public void visit(Canvas c, ShapePainter painter) {
		painter.paint.setColor(Color.LTGRAY);

		c.drawRect(getRectangle(), painter.paint);
	}
}
