package com.elterix.android.calendar;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Span that applies a typeface and, optionally, a text size.
 */
public final class TypefaceSizeSpan extends MetricAffectingSpan {

    public final float textSize;

    public final Typeface typeface;

    /**
     * Applies the given typeface and keeps the text size of the paint.
     */
    public TypefaceSizeSpan(Typeface typeface) {
        this.typeface = typeface;
        // -1 means no size. Only positive sizes are applied, so the paint keeps its own size.
        this.textSize = -1f;
    }

    /**
     * Applies the given typeface and text size.
     */
    public TypefaceSizeSpan(Typeface typeface, float textSize) {
        this.typeface = typeface;
        this.textSize = textSize;
    }

    /**
     * Measuring and drawing apply the same changes, so text is laid out at the same size it is
     * drawn.
     */
    @Override
    public final void updateMeasureState(TextPaint p) {
        p.setTypeface(typeface);
        if (textSize > 0) {
            p.setTextSize(textSize);
        }
    }

    @Override
    public final void updateDrawState(TextPaint tp) {
        tp.setTypeface(typeface);
        if (textSize > 0) {
            tp.setTextSize(textSize);
        }
    }


}
