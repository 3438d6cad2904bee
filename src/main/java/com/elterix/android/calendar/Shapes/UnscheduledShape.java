/*
 * Marks unscheduled time by stretching one of the painter's icons over the shape's bounds: the
 * block icon when the shape was created as closed time, and the lock icon otherwise.
 */
package com.elterix.android.calendar.Shapes;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import com.elterix.android.bookerobject.Event;
import com.elterix.android.bookerobject.UnscheduledTime;
import com.elterix.android.calendar.ShapePainter;

public class UnscheduledShape extends EventShape {
	private boolean closeTime;
	private UnscheduledTime timeBlock;

	public UnscheduledShape(UnscheduledTime timeBlock, boolean closed) {
		this.timeBlock = timeBlock;
		this.closeTime = closed;
	}

	@Override
	public Event getEvent() {
		return timeBlock;
	}

	public boolean isCloseTime() {
		return closeTime;
	}

	@Override
	public void visit(Canvas c, ShapePainter painter) {
		boolean closeTime = isCloseTime();
		final Rect rect = getRectangle();

		
		if (closeTime) {
			BitmapDrawable blockIcon = painter.blockIcon;

			// The drawable comes from the painter, so its bounds are set again on every draw; the
			// right edge stops 2 pixels short of the shape.
			blockIcon.setBounds(rect.left, rect.top, rect.right - 2, rect.bottom);
			blockIcon.draw(c);
		} else {
			BitmapDrawable lockIcon = painter.lockIcon;

			lockIcon.setBounds(rect.left, rect.top, rect.right - 2, rect.bottom);
			lockIcon.draw(c);
		}
	}
}
