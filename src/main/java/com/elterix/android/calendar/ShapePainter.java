/*
 * Shared drawing helper for calendar shapes, holding paints, paddings and reusable rectangles so
 * draw calls avoid allocation. Busy blocks are drawn as a bordered light-grey box with a black
 * accent strip and clipped two-line text. Text layouts are drawn only for whole lines that fit,
 * and only when they overlap the visible band.
 */
package com.elterix.android.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.elterix.android.bookerobject.BusyTimeBlock;
import com.elterix.android.calendar.Shapes.BusyBlockShape;

import java.util.HashMap;

import org.joda.time.format.DateTimeFormatter;

import app.util.AppFonts;

public final class ShapePainter {
    public Context context;
    public HashMap cache;
    public int topPadding;
    public int borderWidth;
    public String label;
    public Paint paint; // for rectangles
    public BitmapDrawable lockIcon;
    public BitmapDrawable blockIcon;
    public TextPaint textPaint; // for text
    public int leftPadding;
    public int textPadding;

    // date formatter
    public DateTimeFormatter timeFormatter;
    public Rect layoutRect;
    public Rect textBounds; // for text bounds
    public DayView.DayViewType viewType;
    /**
     * Scratch rectangles the shapes reuse while drawing, so no Rect is made per draw.
     */
    public final Rect rect = new Rect();
    public final Rect classBounds = new Rect();
    public final Rect lunchBounds = new Rect();

    /**
     * A plain filled rectangle in the paint's colour.
     */
    public final void fillRect(int left, int top, int right, int bottom, Paint paint, Canvas c) {
        c.drawRect(left, top, right, bottom, paint);
    }

    /**
     * The span starts before the optional newline, so the line break carries the same typeface and
     * the textPaint's current size.
     */
    public final void appendSpan(SpannableStringBuilder sb, String value, Typeface typeface, boolean cr) {
        int start = sb.length();
        if (cr) {
            sb.append("\n");
        }

        sb.append(value);
        sb.setSpan(new TypefaceSizeSpan(typeface, textPaint.getTextSize()), start, sb.length(), 0);
    }

    /**
     * The body is light grey with a black border, and the accent strip is black inside and out
     * because the paint is already black. The canvas is saved and clipped to the shape so long
     * notes cannot spill outside.
     */
    public final void drawBusyBlock(Canvas c, BusyBlockShape shape, BusyTimeBlock block) {
        Paint paint = this.paint;
        paint.setColor(Color.LTGRAY);

        Rect r = shape.getRectangle();
        drawBorderedRect(r.left, r.top, r.right, r.bottom, paint, c);
        paint.setColor(0xff000000);

        // Draw accent border
        drawBorderedRect(r.left, r.top, r.left+ leftPadding, r.bottom, paint, c);

        // Clip and draw the text
        c.save();
        c.clipRect(r);

        int left = r.left+ leftPadding;
        int top = r.top;
        TextPaint textPaint = this.textPaint;
        textPaint.setTypeface(AppFonts.getAvertaBold(this.context));
        Rect bounds = textBounds;
        textPaint.getTextBounds("Blocked", 0, 6, bounds);
        c.drawText("Blocked", left+ textPadding,
                r.top - bounds.top+ textPadding, textPaint);

        // draw description line
        textPaint.getTextBounds(block.getNotes(), 0, block.getNotes().length(), bounds);
        textPaint.setTypeface(AppFonts.getAvertaLight(this.context));

        c.drawText(block.getNotes(), left+ textPadding,
                top - bounds.top+ textPadding + textPaint.getTextSize(), textPaint);

        c.restore();
    }

    /**
     * Fills the whole box black, then refills it inset by borderWidth on each side in the caller's
     * colour, leaving a black frame. The paint's colour is restored afterwards.
     */
    public final void drawBorderedRect(float left, float top, float right, float bottom, Paint paint, Canvas c) {
        int color = paint.getColor();
        paint.setColor(0xFF000000);
        c.drawRect(left, top, right, bottom, paint);
        paint.setColor(color);

        int borderWidth = this.borderWidth;
        c.drawRect(left + borderWidth, top + borderWidth, right - borderWidth, bottom - borderWidth, paint);
    }

    public final void drawLayout(StaticLayout layout, Rect bounds, Canvas canvas, int palletTop, int palletBottom) {
        Rect textRect = this.layoutRect;
        textRect.set(bounds);
        textRect.left += leftPadding + textPadding;
        int width = textRect.right - textRect.left;
        int height = textRect.bottom - textRect.top;

        if(layout == null) {
            return; // layout can be null if text is empty
        }
        int curHeight = 0;
        // Keeps the bottom of the last line that fits entirely. For example, line bottoms of 20,
        // 40 and 60 in a height of 50 give curHeight 40, so the third line is not drawn.
        for(int i = 0, count = layout.getLineCount(); i < count; i++) {
            int lineHeight = layout.getLineBottom(i);
            if(lineHeight > height) { break; }
            curHeight = lineHeight;
        }

        if(curHeight == 0) { return; } // nothing to draw

        // Skips drawing when the text area lies wholly below palletBottom or ends above palletTop,
        // with 2 px of slack.
        if(textRect.top > palletBottom || (textRect.top + curHeight + 2) < palletTop) {
            return; // no need to draw
        }

        // After translating, the clip is set in layout-local coordinates; restore undoes both the
        // translation and the clip.
        canvas.save();
        canvas.translate(textRect.left, textRect.top);
        textRect.left = 0;
        textRect.right = width;
        textRect.top = 0;
        textRect.bottom = curHeight;
        canvas.clipRect(textRect);
        layout.draw(canvas);
        canvas.restore();
    }
  
}
