/*
 * Keeps a busy time block in two copies: the one given and a clone that edits go to. Once
 * setEdited is called, getEvent, getTimeBlock and visit all use the clone, and reset drops the
 * edits by cloning the original again.
 */
package com.elterix.android.calendar.Shapes;

import android.graphics.Canvas;

import com.elterix.android.bookerobject.BusyTimeBlock;
import com.elterix.android.bookerobject.Event;
import com.elterix.android.calendar.ShapePainter;

import java.io.Serializable;

public class BusyBlockShape extends EventShape implements Serializable {
	private BusyTimeBlock timeBlock;
	private BusyTimeBlock timeBlockUpdateable;
	private boolean isEdited;

	public BusyBlockShape(BusyTimeBlock busyTimeBlock) {
		timeBlock = busyTimeBlock;
		timeBlockUpdateable = busyTimeBlock.clone();
	}

	/**
	 * Moves the given block to the other shape's start and end times, which changes the passed
	 * object, and takes that shape's column. When the shape, its event or the block is null, the
	 * editable copy stays null.
	 */
	public BusyBlockShape(BusyTimeBlock busyTimeBlock, EventShape shape) {
		timeBlock = busyTimeBlock;
		if (shape != null && shape.getEvent() != null) {
			if (timeBlock != null) {
				timeBlock.setStartDateTime(shape.getEvent().getStartTime());
				timeBlock.setEndDateTime(shape.getEvent().getEndTime());

				// Cloned after the times are set, so both copies start out equal.
				timeBlockUpdateable = busyTimeBlock.clone();

				setColumn(shape.getColumn());
			}

		}
	}

	@Override
	public Event getEvent() {
		return getTimeBlock();
	}

	public BusyTimeBlock getTimeBlock() {
		if (isEdited)
			return timeBlockUpdateable;

		return timeBlock;
	}

	public BusyTimeBlock getTimeBlockUpdateable() {
		return timeBlockUpdateable;
	}

	public void reset() {
		isEdited = false;
		if (timeBlock != null)
			timeBlockUpdateable = timeBlock.clone();
		else
			timeBlockUpdateable = null;
	}

	public void setEdited() {
		isEdited = true;
	}

	@Override
	public void visit(Canvas canvas, ShapePainter painter) {
		if (isEdited)
			painter.drawBusyBlock(canvas, this, timeBlockUpdateable);
		else 
			painter.drawBusyBlock(canvas, this, timeBlock);
	}
}
