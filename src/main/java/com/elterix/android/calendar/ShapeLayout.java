package com.elterix.android.calendar;

import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;

/**
 * The action menu that pops out of a selected shape on the day view (New Appointment, Block Time,
 * Delete Lunch). DayView.createSlotButton fills it with the scroll position and sizes of the
 * moment, onDraw places it by direction, AnimationTicker grows it in, and DayViewGestureListener
 * runs the ActionItem under a tap.
 */
public final class ShapeLayout {
    public RectF bounds;
    public Handler handler;
    public int maxViewStartY;
    public int minViewStartY;
    public int gridHeight;
    public int viewStartX;
    public int gutterWidth;
    public View view;
    public DecelerateInterpolator interpolator;
    /**
     * The ActionItems, one row each, from the top of bounds.
     */
    public ArrayList actions;
    public int calendarWidth;
    public Typeface typeface;
    public int buttonWidth;
    public int buttonHeight;
    public int totalHeight;
    public int textSize;
    public SlotButtonDirection direction;
    public int left;
    public int right;
    /**
     * The bottom edge of the menu; bounds grow upward from it while progress rises to 1.
     */
    public int top;
    public float progress;
    public float scale;
}
