/*
 * Extends the platform NumberPicker so that each child view passes through a styling hook after it
 * is attached: each of the five addView overloads first delegates to the superclass and then calls
 * updateView. Only EditText children are changed. They get a fixed size of 16, a bold typeface
 * from AppFonts and no focus. A text size given through setTextSize is stored in a local field
 * instead of reaching the superclass.
 */
package com.elterix.android.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import app.util.AppFonts;
import app.util.FragmentNavigator;

public class BookerNumberPicker extends NumberPicker {

    /**
     * Starts at 38 and is replaced by setTextSize, while the styling in updateView applies its own
     * size of 16.
     */
    private float textSize = 38.0f;

    public BookerNumberPicker(Context ctx) {
        super(ctx);
    }

    public BookerNumberPicker(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }

    public BookerNumberPicker(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BookerNumberPicker(Context ctx, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(ctx, attrs, defStyle, defStyleRes);
    }


    @Override
    public void addView(View child, android.view.ViewGroup.LayoutParams params) {
        super.addView(child, params);
        updateView(child);
    }


    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        updateView(child);
    }


    @Override
    public void addView(View child) {
        super.addView(child);
        updateView(child);
    }

    @Override
    public void addView(View child, int index) {
        super.addView(child, index);
        updateView(child);
    }

    @Override
    public void addView(View child, int width, int height) {
        super.addView(child, width, height);
        updateView(child);
    }

        /*
     * Styles the picker's text field: sets its text size and typeface
     * and makes it non-focusable.
     */
    private void updateView(View v) {

        if (v instanceof EditText) {
            EditText child = (EditText) v;
            child.setTextSize(16);
            // The typeface is loaded with the activity held in FragmentNavigator.activity, not
            // with this view's own context.
            child.setTypeface(AppFonts.getAvertaBold(FragmentNavigator.activity));
            child.setFocusable(false);
        }
    }

    @Override
    public void setTextSize(float ts) {
        textSize = ts;
    }
}
