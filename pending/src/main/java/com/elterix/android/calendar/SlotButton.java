/*
 * Holds the layout and animation state for a stack of action buttons shown next to an event shape,
 * one buttonHeight row per action. The constructor reads sizes from resources and then picks a
 * Direction. It tries, in a fixed priority, each side where the event clears a 50 px margin and a
 * stack centered on the event stays inside the container. If no side passes, it falls back to
 * whichever side has the largest raw gap. It also posts an AnimationTicker that updates
 * animProgress and animScale for about 250 ms and invalidates the view on each frame.
 */
package com.elterix.android.calendar;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.elterix.android.calendar.Shapes.EventShape;
import com.elterix.bookerandroid.R;

import java.util.ArrayList;
import java.util.List;

import app.util.AppFonts;

/**
 * A set of buttons that pops out of an event, one for each assigned action, placed on the side of the event
 * that has room for it.
 */
public final class SlotButton {
    public final int containerHeight;
    public final int containerLeft;
    public final int slotIndex;
    public final int dayIndex;
    public int slotX;
    public int slotY;
    public int selectedIndex;
    public final int buttonWidth;
    public final int buttonHeight;
    public final int padding;
    public final int containerWidth;
    public final int totalHeight;
    public final int fontSize;
    public final Typeface typeface;
    public final List<LabeledAction> actions;
    public final View view;
    public final Handler handler;
    public final Interpolator interpolator;
    public final RectF bounds = new RectF();
    public Direction direction;
    public float animProgress;
    public float animScale;

    public SlotButton(Context context, EventShape eventShape, View view, DecelerateInterpolator interpolator, Handler handler,
               int dayIndex, int slotIndex, int containerHeight, int containerTop, int containerLeft, int padding, ArrayList<LabeledAction> actions, int containerWidth) {
        this.dayIndex = dayIndex;
        this.slotIndex = slotIndex;
        this.containerHeight = containerHeight;
        this.containerLeft = containerLeft;
        this.padding = padding;
        this.handler = handler;
        this.view = view;
        this.interpolator = interpolator;
        this.actions = actions;
        this.containerWidth = containerWidth;
        typeface = AppFonts.getTypeface(context);
        handler.post(new AnimationTicker());
        buttonWidth = context.getResources().getDimensionPixelOffset(R.dimen.calendar_slot_button_width);
        buttonHeight = context.getResources().getDimensionPixelOffset(R.dimen.calendar_slot_button_height);
        // Height of the whole stack, so an empty action list gives 0 and only the 50 px margins
        // count.
        totalHeight = buttonHeight * actions.size();
        fontSize = (int) context.getResources().getDimension(R.dimen.calendar_header_font);
        // Edges an event has to pass to leave room for the buttons on each side
        int topSlackSpace = containerTop + totalHeight + 50;
        int containerBottom = containerHeight + containerTop;
        // Example: containerTop 0, containerHeight 1000 and three 60 px buttons give
        // bottomSlackSpace 1000 - 50 - 180 = 770, so the event's bottom must be above 770 for
        // BOTTOM.
        int bottomSlackSpace = containerBottom - 50 - totalHeight;
        int leftSlackSpace = containerLeft + buttonWidth + padding + 50;
        int containerRight = containerLeft + containerWidth;
        int rightSlackSpace = containerRight - buttonWidth - 50;
        // A stack centered on the event spans these x and y ranges; TOP/BOTTOM need the x range
        // inside the container, LEFT/RIGHT need the y range inside it.
        int leftEventX = eventShape.rectangle.centerX() - buttonWidth / 2;
        int rightEventX = eventShape.rectangle.centerX() + buttonWidth / 2;
        int topEventY = eventShape.rectangle.centerY() - totalHeight / 2;
        int bottomEventY = eventShape.rectangle.centerY() + totalHeight / 2;
        // The order of these tests is the placement priority: centered above, below, left, right,
        // then the diagonals, which need only one horizontal edge to fit.
        if (eventShape.rectangle.top > topSlackSpace && leftEventX > containerLeft + padding && rightEventX < containerRight) {
            direction = Direction.TOP;
        } else if (eventShape.rectangle.bottom < bottomSlackSpace && leftEventX > containerLeft + padding && rightEventX < containerRight) {
            direction = Direction.BOTTOM;
        } else if (eventShape.rectangle.left > leftSlackSpace && topEventY > containerTop && bottomEventY < containerBottom) {
            direction = Direction.LEFT;
        } else if (eventShape.rectangle.right < rightSlackSpace && topEventY > containerTop && bottomEventY < containerBottom) {
            direction = Direction.RIGHT;
        } else if (eventShape.rectangle.top > topSlackSpace && rightEventX < containerRight) {
            direction = Direction.TOPRIGHT;
        } else if (eventShape.rectangle.top > topSlackSpace && leftEventX > containerLeft + padding) {
            direction = Direction.TOPLEFT;
        } else if (eventShape.rectangle.bottom < bottomSlackSpace && leftEventX > containerLeft + padding) {
            direction = Direction.BOTTOMLEFT;
        } else if (eventShape.rectangle.bottom < bottomSlackSpace && rightEventX < containerRight) {
            direction = Direction.BOTTOMRIGHT;
        } else {
            // Fallback when no tested placement fits: compare the distances from each event edge
            // to the container edge as computed here.
            int topHalfSlack = eventShape.rectangle.top - containerTop;
            int bottomHalfSlack = containerBottom - eventShape.rectangle.bottom;
            int leftHalfSlack = eventShape.rectangle.left - containerLeft + padding;
            int rightHalfSlack = containerLeft + padding + containerWidth - eventShape.rectangle.right;
            // Comparisons are strict, so ties fall through to BOTTOM; for example, equal top and
            // bottom gaps larger than left and right give BOTTOM.
            if (topHalfSlack > bottomHalfSlack && topHalfSlack > leftHalfSlack && topHalfSlack > rightHalfSlack) {
                direction = Direction.TOP;
            } else if (rightHalfSlack > bottomHalfSlack && rightHalfSlack > leftHalfSlack && rightHalfSlack > topHalfSlack) {
                direction = Direction.RIGHT;
            } else if (leftHalfSlack > bottomHalfSlack && leftHalfSlack > rightHalfSlack && leftHalfSlack > topHalfSlack) {
                direction = Direction.LEFT;
            } else {
                direction = Direction.BOTTOM;
            }
        }

    }

    /**
     * Pairs one button's text with the callback attached to that button.
     */
    public static final class LabeledAction {
        public final Action action;
        public final String label;

        public LabeledAction(String label, Action action) {
            this.label = label;
            this.action = action;
        }
    }

    public interface Action {
        void perform();
    }

    public enum Direction {
        LEFT,
        TOP,
        RIGHT,
        BOTTOM,
        TOPRIGHT,
        BOTTOMLEFT,
        BOTTOMRIGHT,
        TOPLEFT
    }

    /**
     * Reposts itself on the handler after every run until 250 ms have passed since it was
     * constructed, which was when the SlotButton constructor posted it.
     */
    public final class AnimationTicker implements Runnable {
        public final long startTime = System.currentTimeMillis();
        public float elapsed;

        @Override
        public void run() {
            elapsed = System.currentTimeMillis() - startTime;
            // Returning without reposting ends the animation, so the fields keep the values from
            // the last frame before 250 ms and may stay just below 1.
            if (elapsed > 250)
                return;
            // elapsed is a float, so this is float division; 125 ms gives an interpolator input of
            // 0.5.
            animProgress = interpolator.getInterpolation(elapsed / 250);
            // Floored at 0.1 so the first frames, where elapsed is near 0, never scale the buttons
            // to nothing.
            animScale = Math.max(0.1f, interpolator.getInterpolation(elapsed / 250));
            handler.post(this);
            view.invalidate();
        }
    }

}
