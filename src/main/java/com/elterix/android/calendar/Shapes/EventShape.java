package com.elterix.android.calendar.Shapes;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.elterix.android.bookerobject.Event;
import com.elterix.android.calendar.ShapePainter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

import sorting.EventShapeComparator;

/**
 * class extended by all concrete shape classes
 */
public abstract class EventShape implements Comparable<EventShape>, Serializable {

	/**
	 * Static counters shared by all shapes. They are written with every serialized shape, and
	 * reading a shape overwrites the global values.
	 */
	public static long totalTime = 0;
	public static long times = 0;

	private int mRow = 0; // sub-row
	private int mColumn = 0; // sub-column
	private int mColumnOccupy = 1; // sub-column occupation
	private int mMaxRows = 1; // sub-row max

	private boolean open;

	public Rect rectangle = new Rect();
	public int calendarResource;

	public EventShape() {

	}

	// for comparing shapes
	@Override
	public int compareTo(EventShape appt) {
		// Orders by minute of day only and ignores the date.
		if(appt.getEvent().getStartTime().getMinuteOfDay() < getEvent().getStartTime().getMinuteOfDay()) return 1;
		else if(appt.getEvent().getStartTime().getMinuteOfDay() > getEvent().getStartTime().getMinuteOfDay()) return - 1;
		else return 0;
	}

	/**
	 * Compares minutes of the day, so dates are ignored. Any null gives false. Ends are exclusive:
	 * 9:00–10:00 and 10:00–11:00 do not overlap, while 9:00–10:00 and 9:30–9:45 do. The last
	 * clause makes two identical zero-length spans, such as 9:00–9:00, overlap.
	 */
	public static boolean overlaps(DateTime start1, DateTime end1, DateTime start2,DateTime end2) {

		if (start1 == null || end1 == null || start2 == null || end2 == null)
			return false;

		int startOne = start1.getMinuteOfDay();
		int endOne = end1.getMinuteOfDay();
		int startTwo = start2.getMinuteOfDay();
		int endTwo = end2.getMinuteOfDay();

		if ((startOne <= startTwo && endOne > startTwo) || (startTwo <= startOne && endTwo > startOne) || (startTwo == startOne && endTwo == endOne))
			return true;

		return false;
	}

	/**
	 * 
	 * @param shapes
	 *            - list of shapes to be computed
	 * @param checkEndTime
	 *            - flag passed on to the sort and the collision time getters
	 */
	public static void computePositions(List<? extends EventShape> shapes, boolean checkEndTime) {
		// A null list is ignored. The list is sorted in place.
		if (shapes == null)
			return;
		// result map, from row no. to the list of shapes
		Map<Integer, ArrayList<EventShape>> rows = new HashMap<Integer, ArrayList<EventShape>>();

		// initialize
		rows.put(0, new ArrayList<EventShape>());

		// sort the list of shapes in start/end time order
		sortEvents(shapes, checkEndTime);

		// total sub-rows count
		int rowsCount = 1;
		// First-fit pass. Each complete shape goes to the lowest row where it overlaps nothing, or
		// to a new row if none fits. Skipped incomplete shapes keep their old row and maxRows.
		for (EventShape curShape : shapes) {
			if (curShape == null
					|| !curShape.getEvent().isComplete())
				continue;

			boolean placed = false;
			for (int curRow = 0; curRow < rowsCount; ++curRow) {
				// get the existing shapes of this row
				ArrayList<EventShape> checkList = rows.get(curRow);

				// An empty row only happens for row 0 when the first shape is placed.
				if (checkList.size() == 0) {
					checkList.add(curShape);
					placed = true;
					break;
				}

				boolean collision = false;
				// Rows fill in sorted order, so the scan stops at the first shape that starts
				// after the current one ends.
				for (EventShape checkShape : checkList) {
					if (curShape.getEvent() != null && checkShape.getEvent() != null
							&& overlaps(curShape.getCollsionStartTime(checkEndTime), curShape.getCollsionEndTime(checkEndTime),
								checkShape.getCollsionStartTime(checkEndTime), checkShape.getCollsionEndTime(checkEndTime))) {
						// if any items collide exit out
						collision = true;
						break;
					}
					// the current shape ends before this one starts, so it fits in this row
					if (checkShape.getCollsionStartTime(checkEndTime).isAfter(curShape.getCollsionEndTime(checkEndTime)))
						break;
				}

				// no hits above, then this row fits
				if (!collision) {

					checkList.add(curShape);
					placed = true;

					// break from the row level
					break;
				}

			} // for each row search

			// if no fit, add a new list to the row result and start over
			if (!placed) {
				ArrayList<EventShape> newList = new ArrayList<EventShape>();
				newList.add(curShape);
				rows.put(rowsCount, newList);
				++rowsCount;
			}
		}

		// setRow, setMaxRows is called
		for (Integer mapRowsKey : rows.keySet()) {
			// Every placed shape gets its row, and maxRows resets to 1 before grouping.
			for (EventShape curShape : rows.get(mapRowsKey)) {
				curShape.setRow(mapRowsKey);
				// set the maximum row to 1
				curShape.setMaxRows(1);
			}
		}

		// if the shape count <= 1 then no.
		if (shapes.size() < 2) {
			// With fewer than two shapes, maxRows stays 1.
			return;
		}

		// start computing the rows/columns of each shape
		ArrayList<EventShape> groups = new ArrayList<EventShape>();

		// Second pass. Each ungrouped row-0 shape starts a group, and the group's end grows as
		// overlapping shapes join. With A 9–10 (row 0), B 9:30–11 (row 1) and C 10:30–12 (row 0),
		// A's span grows to 11 through B, C joins, and all three get maxRows 2.
		for (int curShapePosition = 0; curShapePosition < shapes.size(); curShapePosition++) {
			// get the current shape - represents the current appt or the row 0
			// appt to start with
			EventShape curShape = shapes.get(curShapePosition);

			// skip the grouped shape
			if (curShape.getMaxRows() > 1 || curShape.getRow() != 0) {
				continue;
			}

			// start/end of the current shape
			DateTime curShapeStart = curShape.getCollsionStartTime(checkEndTime);
			DateTime curShapeEnd = curShape.getCollsionEndTime(checkEndTime);
			groups.clear();
			// add itself to the result
			groups.add(curShape);

			int groupRows = 0;

			// check the rest of the appt shapes to see how many rows to show
			// from this the current appt shape position
			for (int siblingLoop = curShapePosition + 1; siblingLoop < shapes.size(); ++siblingLoop) {
				EventShape siblingShape = shapes.get(siblingLoop);

				// comparing the objects, if they already have rows matching,
				// then no match
				if (siblingShape.getMaxRows() > 1) {
					continue;
				}
				// if appointments overlap in rows, then they probably exists in
				// the same column

				if (EventShape.overlaps(curShapeStart, curShapeEnd, siblingShape.getCollsionStartTime(checkEndTime), siblingShape.getCollsionEndTime(checkEndTime))) {

					// add to the group object
					groups.add(siblingShape);
					// Growing the end lets a chain of overlaps join one group even when the first
					// and last do not overlap.
					if (siblingShape.getCollsionEndTime(checkEndTime).isAfter(curShapeEnd)) {
						curShapeEnd = siblingShape.getCollsionEndTime(checkEndTime);
					}
					if (groupRows < siblingShape.getRow()) {
						groupRows = siblingShape.getRow();
					}

				}

			}

			// set the number of rows for this group
			for (EventShape appt : groups) {
				appt.setMaxRows(groupRows + 1);
			}

		}

	}

	/**
	 * Must read fields in exactly the order writeObject writes them.
	 */
	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
		totalTime = aInputStream.readLong();
		times = aInputStream.readLong();
		mRow = aInputStream.readInt();
		mColumn = aInputStream.readInt();
		mColumnOccupy = 1;

		mMaxRows = aInputStream.readInt();
		calendarResource = aInputStream.readInt();
		open = aInputStream.readBoolean();

		int left = aInputStream.readInt();
		int top = aInputStream.readInt();
		int right = aInputStream.readInt();
		int bottom = aInputStream.readInt();

		rectangle = new Rect(left, top, right, bottom);

	}

	@SuppressWarnings("unchecked")
	public static void sortEvents(List<? extends EventShape> shapes, boolean checkEndTime) {
		Collections.sort(shapes, new EventShapeComparator(checkEndTime));
	}

	/**
	 * Rect is written as four ints because it is not Serializable. Any change here must be made in
	 * readObject too.
	 */
	private void writeObject(ObjectOutputStream aOutputStream) throws IOException {

		aOutputStream.writeLong(totalTime);
		aOutputStream.writeLong(times);
		aOutputStream.writeInt(mRow);
		aOutputStream.writeInt(mColumn);

		aOutputStream.writeInt(mMaxRows);
		aOutputStream.writeInt(calendarResource);
		aOutputStream.writeBoolean(open);

		aOutputStream.writeInt(rectangle.left);
		aOutputStream.writeInt(rectangle.top);
		aOutputStream.writeInt(rectangle.right);
		aOutputStream.writeInt(rectangle.bottom);

	}

	public abstract Event getEvent();

	public void setOpen(boolean pO) {
		open = pO;
	}

	public boolean isOpen() {
		return open;
	}

	public void setRow(int pRow) {
		mRow = pRow;
	}

	public int getRow() {
		return mRow;
	}

	public void setColumn(int pColumn) {
		mColumn = pColumn;
	}

	public int getColumn() {
		return mColumn;
	}

	public int getColumnOccupy() {
		return mColumnOccupy;
	}

	public void setMaxRows(int pMaxRows) {
		mMaxRows = pMaxRows;
	}

	public int getMaxRows() {
		return mMaxRows;
	}

	public Rect getRectangle() {
		return rectangle;
	}

	/**
	 * Returns null for a missing or incomplete event, and overlaps treats null as no overlap.
	 */
	public DateTime getCollsionEndTime(boolean pCheckEndTime) {
		if (getEvent() != null && getEvent().isComplete())
			return getEvent().getEndTime();
		else
			return null;

	}

	public DateTime getCollsionStartTime(boolean pCheckEndTime) {
		if (getEvent() != null && getEvent().isComplete())
			return getEvent().getStartTime();
		else
			return null;

	}

	public abstract void visit(Canvas c, ShapePainter calculations);

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(super.toString());
		builder.append("totalTime = ").append(totalTime).append(" , ");
		builder.append("times = ").append(times).append(" , ");
		builder.append("mRow = ").append(mRow).append(" , ");
		builder.append("mColumn = ").append(mColumn).append(" , ");
		builder.append("mColumnOccupy = ").append(mColumnOccupy).append(" , ");
		builder.append("mMaxRows = ").append(mMaxRows).append(" , ");
		builder.append("open = ").append(open);
		return builder.toString();
	}

}
