/*
 * Draws one month as a grid of square day cells, seven per row, and reports a tapped day to an
 * OnDatePickedListener. initDays builds the DayCell list (leading blanks, one cell per day,
 * trailing blanks) through createRectForDay, which sets each cell's bounds and whether its day
 * lies within the min and max dates. onDraw paints each cell with drawDay. onMeasure sets the cell
 * size and rebuilds the list, so changes to the range, selection and week start show only after
 * the next rebuild.
 */
package com.elterix.android.datepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.elterix.android.bookerobject.LocationTime;
import com.elterix.bookerandroid.R;

import app.util.AppFonts;
import app.util.FragmentNavigator;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.LocalDate;

public class DatePickerMonthView extends View {

	private DateTime date;
	/**
	 * Cursor that initDays walks from the month's first day to the next month's first day.
	 */
	private DateTime month;
	private DateTime dateSelected;
	private DateTime today;

	/**
	 * Gap in pixels between neighbouring cells.
	 */
	int padding = 20;

	private int width;
	private int height;

	/**
	 * Cell side, width / 7; it is zero before onMeasure, so cells built earlier have empty bounds.
	 */
	private int dayRectSize;

	private Paint paint;
	private Paint textPaint;
	private boolean weekStartOnSunday;

	private int bookerBlue;
	private int bookerRed;
	private int bookerInavtiveGray;
	private int transparent;
	private int white;
	private Drawable todayDrawable;

	private DateTime minDate;
	private DateTime maxDate;
	private ArrayList<DayCell> dayCells;

	private OnDatePickedListener onDatePickedListener;

	public DatePickerMonthView(Context context) {
		super(context);

		init();
	}

	public DatePickerMonthView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init();
	}

	public DatePickerMonthView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}

	/**
	 * Index 9 maps to row 1, column 2; with dayRectSize 100 and padding 20 the rect is
	 * (210,110)-(290,190). A null dayDate marks a blank cell, which skips the range checks.
	 */
	public void createRectForDay(int day, String dayString, boolean today,
			DateTime dayDate) {

		int row = day / 7;
		int col = day % 7;

		int left = col * dayRectSize;
		int top = row * dayRectSize;

		Rect rect = new Rect(0, 0, dayRectSize - padding, dayRectSize - padding);

		rect.offset(padding / 2, padding / 2);
		rect.offset(left, top);

		DayCell dc = new DayCell();
		dc.bounds = rect;
		dc.dayText = dayString;
		dc.today = today;
		DayCell.setDay(dc, dayDate == null ? null : dayDate.toLocalDate());

		// Bounds are compared at start of day, so minDate's own day stays active; the field keeps
		// the normalized value.
		if (minDate != null && dayDate != null) {
			minDate = minDate.withTimeAtStartOfDay();
			dc.active = dayDate.getMillis() >= minDate.getMillis();
		}
		if (dc.active) {
			if (maxDate != null && dayDate != null) {
				maxDate = maxDate.withTimeAtStartOfDay();
				dc.active = dayDate.getMillis() <= maxDate.getMillis();
			}
		}
		dayCells.add(dc);
	}

	public void drawDay(Canvas canvas, DayCell dc) {
		// Background priority is the today icon, then a filled square for pressed or selected,
		// then a blue or gray outline depending on the range; blank cells get a transparent
		// outline.
		if (dc.today) {
			paint.setColor(bookerRed);
			paint.setStyle(Style.FILL);
			todayDrawable.setBounds(dc.bounds);
			todayDrawable.draw(canvas);

		} else if (dc.pressed || dc.selected) {
			paint.setColor(bookerBlue);
			paint.setStyle(Style.FILL);
			canvas.drawRect(dc.bounds, paint);

		} else if (dc.active) {
			paint.setColor(dc.dayText == null ? transparent : bookerBlue);
			paint.setStrokeWidth(getResources()
					.getDimension(R.dimen.stroke_width));
			paint.setStyle(Style.STROKE);
			canvas.drawRect(dc.bounds, paint);

		} else { // day is outside of min and/or max date
			paint.setColor(dc.dayText == null ? transparent
					: bookerInavtiveGray);
			paint.setStrokeWidth(getResources()
					.getDimension(R.dimen.stroke_width));
			paint.setStyle(Style.STROKE);
			canvas.drawRect(dc.bounds, paint);
		}

		if (dc.dayText == null) {
			return;
		}

		// Draw the date
		if (!dc.active) {
			textPaint.setColor(bookerInavtiveGray);
		} else if (dc.pressed || dc.selected) {
			textPaint.setColor(white);
		} else {
			textPaint.setColor(bookerBlue);
		}

		// Today overrides the color chosen above with red and a bold face.
		if (dc.today) {
			textPaint.setColor(Color.RED);
			textPaint.setTypeface(AppFonts
					.getAvertaBold(FragmentNavigator.activity));
		} else {
			textPaint.setTypeface(AppFonts
					.getAvertaRegular(FragmentNavigator.activity));
		}

		textPaint.setTextSize(dayRectSize / 3f);

		Rect bounds = new Rect();
		int centerX = dc.bounds.centerX();
		int centerY = dc.bounds.centerY();

		// Text bounds are relative to the baseline origin, so subtracting their exact center
		// centers the text in the cell.
		textPaint.getTextBounds(dc.dayText, 0, dc.dayText.length(), bounds);

		canvas.drawText(dc.dayText, centerX - bounds.exactCenterX(),
				centerY - bounds.exactCenterY(), textPaint);
	}

	public DateTime getDate() {
		return date;
	}

	public OnDatePickedListener getOnDatePickedListener() {
		return onDatePickedListener;
	}

	/**
	 * Called from every constructor, from onMeasure and from setMonth; the height set here is cell
	 * width times whole rows, which is zero before any measure.
	 */
	public void init() {
		initDays();

		int height = (int) ((float) getMeasuredWidth() / 7f * (dayCells.size() / 7));
		setMeasuredDimension(getMeasuredWidth(), height);

		paint = new Paint();
		textPaint = new Paint();

		bookerBlue = getResources().getColor(R.color.booker_blue);
		bookerRed = getResources().getColor(R.color.booker_red);
		bookerInavtiveGray = getResources().getColor(R.color.divider_gray);
		transparent = getResources().getColor(R.color.transparent);
		white = getResources().getColor(R.color.white);

		LayerDrawable ld = ((LayerDrawable) getResources().getDrawable(
				R.drawable.today_icon));

		todayDrawable = (ld
				.findDrawableByLayerId(R.id.today_icon_background));
	}

	public void initDays() {
		today = LocationTime.getCurrentLocationTime().withTimeAtStartOfDay();
		date = date == null ? today.withTimeAtStartOfDay() : date
				.withTimeAtStartOfDay();

		month = new DateTime(date.getYear(), date.getMonthOfYear(), 1, 1, 1)
				.withTimeAtStartOfDay();

		DateTime endOfMonth = month.plusMonths(1);

		// Joda weekdays run from Monday 1 to Sunday 7, so a Monday-first grid gets startDay - 1
		// blanks; a month starting on Wednesday gets 2.
		int startDay = month.toLocalDate().getDayOfWeek();

		dayCells = new ArrayList<DayCell>();

		// When the week starts on Sunday, shift each weekday one column to the
		// right; Sunday wraps around to the first column.
		if (weekStartOnSunday) {
			// Wednesday 3 becomes 4, giving three blanks; Sunday 7 becomes 8, then 0, giving no
			// blanks.
			startDay++;
			startDay %= 8;
		}

		// Days up to the first of the next month, e.g. 28 for a non-leap February.
		int daysInThisMonth = Days.daysBetween(month.toLocalDate(),
				endOfMonth.toLocalDate()).getDays();

		// dayCount is the grid index of the next cell; its row is dayCount / 7.
		int dayCount = 0;

		for (int i = 1; i < startDay; i++) {
			createRectForDay(dayCount++, null, false, null);
		}

		for (int i = 1; i <= daysInThisMonth; i++) {
			boolean isCurrentDate = month.equals(today);

			// This writes the dates at the respectible place.
			createRectForDay(dayCount, "" + month.getDayOfMonth(),
					isCurrentDate, month);

			// This match works because setDateSelected also normalizes to start of day; it marks
			// the cell just added.
			if (month.equals(dateSelected)) {
				dayCells.get(dayCells.size() - 1).selected = true;
			}

			month = month.plusDays(1);

			dayCount++;
		}

		// Pads to a multiple of 7 so every row is full.
		if (dayCells.size() % 7 != 0) {
			while (dayCells.size() % 7 != 0) {
				createRectForDay(dayCount++, null, false, null);
			}
		}

	}

	public void onDateChosen(LocalDate date) {
		if (onDatePickedListener != null) {
			onDatePickedListener.onDatePick(date);
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		for (int i = 0; i < dayCells.size(); i++) {
			drawDay(canvas, dayCells.get(i));
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		width = MeasureSpec.getSize(widthMeasureSpec);
		MeasureSpec.getSize(heightMeasureSpec);

		// Overwritten below by rows times cell width: a width of 700 with 35 cells gives five rows
		// of 100, so height 500.
		height = (int) ((float) width / 7* 6);

		height = (int) ((dayCells.size() / 7f) * ((float) width / 7f));

		dayRectSize = (int) ((float) width / 7f);

		super.onMeasure(
				MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

		// Rebuilds the cells with the new dayRectSize.
		init();
	}

	Point pressPoint;

	/**
	 * Returning true keeps the gesture, so MOVE and UP events follow DOWN; every event ends in a
	 * redraw.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			pressPoint = new Point((int) event.getX(), (int) event.getY());

			for (DayCell dc : dayCells) {
				// isPressed also sets the flag, so only an active, non-blank cell under the finger
				// becomes pressed.
				dc.isPressed(event.getX(), event.getY());
			}
			break;

		case MotionEvent.ACTION_CANCEL:
			for (DayCell dc : dayCells) {
				dc.pressed = false;
			}
			break;

		case MotionEvent.ACTION_MOVE:
			Point p = new Point((int) event.getX(), (int) event.getY());

			double dist = Math.sqrt(Math.pow(p.x - pressPoint.x, 2)
					+ Math.pow(p.y - pressPoint.y, 2));

			// Moving more than half a cell away, e.g. over 50 px with 100 px cells, drops every
			// press.
			if (dist > (dayRectSize / 2)) {
				for (DayCell dc : dayCells) {
					dc.setPressed(false);
				}
			}
			break;

		case MotionEvent.ACTION_UP:
			for (DayCell dc : dayCells) {
				// The listener fires only if the release lands in the pressed cell, which stays
				// pressed; other cells are cleared.
				if (dc.pressed) {
					if (dc.isPressed(event.getX(), event.getY())) {
						if (onDatePickedListener != null) {
							onDatePickedListener.onDatePick(dc.getDay());
						}
					} else {
						dc.pressed = false;
					}
				} else {
					dc.pressed = false;
				}
			}
			break;
		}

		invalidate();

		return true;
	}

	/**
	 * Normalized so that initDays can match it to a cell at the next rebuild.
	 */
	public void setDateSelected(DateTime dateSelected) {
		this.dateSelected = dateSelected;

		if (this.dateSelected != null) {
			this.dateSelected = dateSelected.withTimeAtStartOfDay();
		}
	}

	public void setMaxDate(DateTime maxDate) {
		this.maxDate = maxDate;
	}

	public void setMinDate(DateTime minDate) {
		this.minDate = minDate;
	}

	/**
	 * Any day of the month works; the grid is rebuilt and redrawn.
	 */
	public void setMonth(DateTime date) {
		this.date = date;
		init();
		invalidate();
	}

	public void setOnDatePickedListener(OnDatePickedListener onDatePickedListener) {
		this.onDatePickedListener = onDatePickedListener;
	}

	public void setStartOnSunday(boolean weekStartOnSunday) {
		this.weekStartOnSunday = weekStartOnSunday;
	}

	/**
	 * One grid slot; dayText is null for blank cells.
	 */
	public static class DayCell {
		Rect bounds;
		boolean active = true;
		boolean pressed = false;
		boolean today = false;
		boolean selected = false;
		String dayText;

		private LocalDate day;

		public static void setDay(DayCell dc, LocalDate ld) {
			dc.day = ld;
		}

		public LocalDate getDay() {
			return day;
		}

		/**
		 * Sets and returns pressed: true only for an active cell with text that contains the
		 * point.
		 */
		public boolean isPressed(float x, float y) {
			if (dayText == null) {
				return pressed = false;
			}

			return pressed = bounds.contains((int) x, (int) y) && active;
		}

		public void setPressed(boolean pressed) {
			this.pressed = pressed;
		}
	}

}
