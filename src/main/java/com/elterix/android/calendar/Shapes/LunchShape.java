/*
 * Draws a lunch break as a white bordered box with a purple bar at the left and a bold "Lunch"
 * label. The label is laid out once and then reused.
 */
package com.elterix.android.calendar.Shapes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;

import com.elterix.android.bookerobject.Event;
import com.elterix.android.bookerobject.Lunch;
import com.elterix.android.calendar.ShapePainter;

import app.util.AppFonts;

import java.util.HashMap;

public class LunchShape extends EventShape {
	private Lunch lunch;

	public LunchShape(Lunch lunch) {
		this.lunch = lunch;
	}

	@Override
	public Event getEvent() {
		return lunch;
	}

	@Override
	public void visit(Canvas c, ShapePainter painter) {

		Lunch lunch = (Lunch) getEvent();

		final Rect rect = painter.lunchBounds;
		rect.set(getRectangle());
		painter.paint.setColor(Color.WHITE);
		painter.drawBorderedRect(rect.left, rect.top, rect.right, rect.bottom, painter.paint, c);
		painter.paint.setColor(0xFF9B009A);
		c.drawRect(rect.left, rect.top, rect.left + painter.leftPadding, rect.bottom, painter.paint);


		// The painter's cache is keyed by the Lunch object, so a layout built on the first draw is
		// reused on each later draw of an equal Lunch.
		HashMap cache = painter.cache;
		StaticLayout cachedLayout = (StaticLayout) cache.get(lunch);
		if (cachedLayout == null) {
			SpannableStringBuilder builder = new SpannableStringBuilder();
			painter.appendSpan(builder, "Lunch",AppFonts.getAvertaBold(painter.context), false);

			// Width and maximum lines are Integer.MAX_VALUE and there is no ellipsis, so the
			// one-word label is never wrapped or cut.
			cachedLayout = new StaticLayout(builder, 0, builder.length(), painter.textPaint, Integer.MAX_VALUE, Layout.Alignment.ALIGN_NORMAL,
					1.0f, 10.0f, true, null, Integer.MAX_VALUE);

			cache.put(lunch, cachedLayout);
		}

		// The label is drawn within the box's top and bottom.
		painter.drawLayout(cachedLayout, rect, c, rect.top, rect.bottom);
	}

}
