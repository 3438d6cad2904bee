/*
 * A ToggleButton that takes a font name and an error flag from the FontView XML attributes. The
 * font is loaded through TypefaceCache; a null name or failed load keeps the current typeface.
 * While the flag is set, the custom state_show_error attribute is added to the drawable state, so
 * state-list drawables can style the error case. setShowError changes the flag at runtime and
 * rebuilds the drawable state.
 */
package com.elterix.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import com.elterix.bookerandroid.R;

import app.util.TypefaceCache;


public class FontToggleView extends ToggleButton {
    /**
     * Without attributes, no font is applied and showError stays false.
     */
    public FontToggleView(Context context) {
        super(context);
    }
    public FontToggleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFont(context, attrs);
    }

    public FontToggleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFont(context, attrs);
    }

    /**
     * Reads both the font name and the error flag in one pass before recycling the TypedArray.
     */
    public void setFont(Context context,AttributeSet attrs){
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FontView);
        String font = a.getString(R.styleable.FontView_fontName);
        showError = a.getBoolean(R.styleable.FontView_showError,false);
        a.recycle();
        setFont(font);
    }
    public void setFont(String font){
        // A null name leaves the current typeface in place.
        if ( font == null ) return;
        setFont(getContext(),font);
    }
    public void setFont(Context context,String font){
        if ( font == null ) return;
        Typeface myTypeface = TypefaceCache.loadCachedTypeface(context,font);

        if (myTypeface != null) {
            // Keeps the existing bold or italic style while swapping the family.
            setTypeface(myTypeface, getTypeface().getStyle());
        }
    }
    /**
     * Holds the single custom state that mergeDrawableStates copies into the slot reserved in
     * onCreateDrawableState.
     */
    public static final int[] STATE_SHOW_ERROR = {
            R.attr.state_show_error
    };

    /**
     * Set from XML during construction and afterwards only through setShowError.
     */
    private boolean showError;

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Creates a drawable state for the view, with any extra space required.
        if (showError) {
            // While an error is shown, reserve one more slot
            final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);

            // Merges STATE_SHOW_ERROR into the drawableState.
            mergeDrawableStates(drawableState, STATE_SHOW_ERROR);

            return drawableState;
        } else {
            // Returns the states that are used by default.
            return super.onCreateDrawableState(extraSpace);
        }
    }

    // Refreshes the drawable state when the error flag changes
    public void setShowError(boolean isShowError) {
        // Returns early on an unchanged value, so repeated calls with the same flag do not rebuild
        // the drawable state.
        if (showError != isShowError) {
            showError = isShowError;
            refreshDrawableState();
        }
    }
}
