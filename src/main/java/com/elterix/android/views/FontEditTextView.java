package com.elterix.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.elterix.bookerandroid.R;

import app.util.TypefaceCache;


/**
 * Edit text with a custom font and an extra show-error drawable state.
 */
public class FontEditTextView extends AppCompatEditText {
    /**
     * Reads no attributes, so neither a font nor the default font is applied.
     */
    public FontEditTextView(Context context) {
        super(context, null);
    }
    public FontEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFont(context, attrs);
    }

    public FontEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFont(context, attrs);
    }

    //showerror.
    public void setFont(Context context,AttributeSet attrs){
        // Index 0 holds the font name and index 1 the show-error flag, which defaults to false.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FontView);
        String font = a.getString(R.styleable.FontView_fontName);
        showError = a.getBoolean(R.styleable.FontView_showError,false);
        a.recycle();
        setFont(font);
    }
    public void setFont(String font){
        setFont(getContext(),font);
    }
    public void setFont(Context context,String font){
        // A null font falls back to the fonts_averta_regular string resource, so a typeface lookup
        // is always attempted.
        if ( font == null ) font = context.getString(R.string.fonts_averta_regular);
        Typeface myTypeface = TypefaceCache.loadCachedTypeface(context,font);

        // If the cache returns no typeface, the current one is kept.
        if (myTypeface != null) {
            setTypeface(myTypeface, getTypeface().getStyle());
        }
    }
    // This constant will be added to the sorts of drawable states
    // This is what we will check for.
    public static final int[] STATE_SHOW_ERROR = {
            R.attr.state_show_error
    };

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
        // The equality check skips needless drawable refreshes.
        if (showError != isShowError) {
            showError = isShowError;
            refreshDrawableState();
        }
    }
}
