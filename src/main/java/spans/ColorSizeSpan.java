/*
 * Colours and resizes the spanned text. The size is applied when measuring as well as when
 * drawing, so layout reserves room for it, while the colour only matters when drawing.
 */
package spans;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Span that applies a text colour and a text size.
 */
public final class ColorSizeSpan extends MetricAffectingSpan {

    public final int color;
    public final float textSize;

    public ColorSizeSpan(int color, float textSize) {
        this.color = color;
        this.textSize = textSize;
    }

    @Override
    public void updateMeasureState(TextPaint p) {
        p.setTextSize(textSize);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setColor(color);
        tp.setTextSize(textSize);
    }
}
