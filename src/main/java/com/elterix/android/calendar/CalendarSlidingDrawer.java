/*
 * A SlidingDrawer variant that reads orientation and topOffset from the layout's android
 * attributes and measures the content in the space left after the handle and offset. After
 * inflation it keeps the handle as a ViewGroup when it is one, so touch interception can leave
 * presses on the handle's confirm button to that button. onFinishInflate must run before any touch
 * for that check to take effect.
 */
package com.elterix.android.calendar;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import android.widget.SlidingDrawer;
import com.elterix.bookerandroid.R;

public class CalendarSlidingDrawer extends SlidingDrawer {
    /**
     * Reused on every intercepted event, so no Rect is allocated per touch.
     */
    public final Rect hitRect;
    public final boolean vertical;
    public final int topOffset;
    public ViewGroup handleGroup;

    public CalendarSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        hitRect = new Rect();
        // When the attribute is absent the default 1 applies. Only the exact value 1 counts as
        // vertical.
        int orientation = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "orientation", 1);
        // This is read as a plain int, defaulting to 0. onMeasure subtracts it from the content's
        // available space along the drawer's axis.
        topOffset = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "topOffset", 0);
        vertical = orientation == 1;
    }

    public CalendarSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        hitRect = new Rect();
        int orientation = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "orientation", 1);
        topOffset = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "topOffset", 0);
        vertical = orientation == 1;
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        View handle = getHandle();
        if (handle instanceof ViewGroup) {
            // If the handle is not a ViewGroup, handleGroup stays null and the confirm-button
            // check below is skipped.
            handleGroup = (ViewGroup)handle;
        }
    }
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        if (handleGroup != null) {
            int childCount = handleGroup.getChildCount();
            // getHitRect reports the child's bounds relative to handleGroup, so the touch point is
            // shifted by the handle's position. For example, a touch at x 150 on a handle at x 100
            // tests x 50.
            int translatedX = (int) (ev.getX() - handleGroup.getX());
            int translatedY = (int) (ev.getY() - handleGroup.getY());
            // The search covers only the handle's subtree, so the confirm button must be inside
            // the handle.
            View view = handleGroup.findViewById(R.id.confirm_button);
            view.getHitRect(hitRect);
            // Touches on the confirm button are left to the button itself
            if (hitRect.contains(translatedX, translatedY))
                return false;
        }
        // Every other touch goes through the standard drawer drag handling.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        final int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // The content size is derived by subtracting from the spec size, which needs a bounded
        // size along both axes.
        if (widthSpecMode == MeasureSpec.UNSPECIFIED || heightSpecMode == MeasureSpec.UNSPECIFIED) {
            throw new RuntimeException("SlidingDrawer cannot have UNSPECIFIED dimensions");
        }

        final View handle = getHandle();
        final View content = getContent();
        measureChild(handle, widthMeasureSpec, heightMeasureSpec);

        int height;
        int width;
        if (vertical) {
            int handleHeight = handle.getMeasuredHeight();
            // The content keeps the parent's mode but gets only the remaining height. For example,
            // 800 minus a 60 handle minus a 40 offset leaves 700.
            int contentHeightSpec = MeasureSpec.makeMeasureSpec(heightSpecSize - handleHeight - topOffset, heightSpecMode);
            content.measure(widthMeasureSpec, contentHeightSpec);
            height = handleHeight + topOffset + content.getMeasuredHeight();
            width = content.getMeasuredWidth();
            // The drawer is as wide as the wider of the handle and the content.
            if (handle.getMeasuredWidth() > width) {
                width = handle.getMeasuredWidth();
            }
        } else {
            int handleWidth = handle.getMeasuredWidth();
            // This mirrors the vertical case along the width, so topOffset here reduces horizontal
            // space.
            int contentWidthSpec = MeasureSpec.makeMeasureSpec(widthSpecSize - handleWidth - topOffset, widthSpecMode);
            getContent().measure(contentWidthSpec, heightMeasureSpec);
            width = handleWidth + topOffset + content.getMeasuredWidth();
            height = content.getMeasuredHeight();
            if (handle.getMeasuredHeight() > height) {
                height = handle.getMeasuredHeight();
            }
        }
        setMeasuredDimension(width, height);
    }
}
