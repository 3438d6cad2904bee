/*
 * Draws a short string in the today color with a bold typeface, centered horizontally on half the
 * right edge and placed just below the vertical middle of the bounds.
 */
package com.elterix.android.calendar;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.FragmentActivity;

import app.util.AppFonts;
import app.util.FragmentNavigator;

import com.elterix.bookerandroid.R;

/**
 * Draws a short text, such as the current day of the month, centered in the drawable's bounds.
 */

public final class TodayIconDrawable extends Drawable {
    /**
     * Starts as "1"; callers replace it, and draw measures it again on every call.
     */
    public String text;
    public final Paint textPaint;
    /**
     * Static and shared by all instances; each constructor overwrites it with the dimension
     * resource.
     */
    public static float textSize = 14;
    public final Rect textBounds;

    public TodayIconDrawable(FragmentActivity activity) {
        super();
        this.text = "1";
        this.textBounds = new Rect();
        textSize = activity.getResources().getDimension(R.dimen.today_icon_text_size);

        textPaint = new Paint();
        textPaint.setAlpha(0xFF);
        textPaint.setColor(activity.getResources().getColor(R.color.today));
        textPaint.setTypeface(AppFonts.getAvertaBold(FragmentNavigator.activity));
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public final void draw(Canvas canvas) {
        Paint textPaint = this.textPaint;
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        int textHeight = textBounds.bottom - textBounds.top;

        Rect bounds = getBounds();
        // Example: a bounds bottom of 48 and a text height of 20 give y = 34, then 20 / 10 adds 2
        // in integer math, so the baseline sits at 36. The x position is right / 2, which ignores
        // bounds.left.
        final float y = ((float) bounds.bottom + textHeight) / 2;
        canvas.drawText(text, bounds.right / 2, y + textHeight/10, textPaint);
    }

    @Override
    public final void setAlpha(int alpha) {
        textPaint.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(ColorFilter cf) {
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

}
