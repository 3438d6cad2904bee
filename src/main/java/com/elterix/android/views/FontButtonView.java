/*
 * A Button that loads a typeface named by the buttonFont XML attribute through TypefaceCache and
 * applies it, keeping the current style. A null font name or a failed load leaves the existing
 * typeface untouched.
 */
package com.elterix.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import app.util.TypefaceCache;

import com.elterix.bookerandroid.R;

public class FontButtonView extends AppCompatButton {
    /**
     * Built without attributes, so no font is applied; the theme's typeface stays until
     * setFont(String) is called.
     */
    public FontButtonView(Context context) {
        super(context, null);
    }
    public FontButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFont(context, attrs);
    }

    public FontButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFont(context, attrs);
    }

    public void setFont(Context context,AttributeSet attrs){
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FontButtonView);
        // Null when the attribute is absent, which makes the later setFont calls return without
        // changing anything.
        String font = a.getString(R.styleable.FontButtonView_buttonFont);
        a.recycle();
        setFont(font);
    }
    public void setFont(String font){
        if ( font == null ) return;
        setFont(getContext(),font);
    }
    public void setFont(Context context,String font){
        if ( font == null ) return;
        Typeface myTypeface = TypefaceCache.loadCachedTypeface(context,font);

        if (myTypeface != null) {
            // Passes the current style so bold or italic from XML survives the change of family.
            setTypeface(myTypeface, getTypeface().getStyle());
        }
    }
}
