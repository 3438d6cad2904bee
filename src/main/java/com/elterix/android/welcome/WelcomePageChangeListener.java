/*
 * Tracks the welcome pager's swipes. While a page is dragged, it fades the fragment's text views
 * out and back in, and it tells onPageChanged which page the texts should now describe, switching
 * at the halfway point. onPageSelected stores the settled page in currentPosition. The scroll
 * callback then uses that value to break the tie at exactly half way in favour of the page already
 * shown.
 */
package com.elterix.android.welcome;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class WelcomePageChangeListener implements ViewPager.OnPageChangeListener {
    public final WelcomeFlowFragment fragment;
    public int currentPosition;

    public WelcomePageChangeListener(WelcomeFlowFragment fragment) {
        this.fragment = fragment;
    }

    public abstract void onPageChanged(int position);

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        List textViews = fragment.textViews;
        List list;
        if (textViews != null) {
            list = CollectionsKt.toMutableList(textViews);
        } else {
            list = null;
        }
        if (list == null) {
            list = CollectionsKt.emptyList();
        }
        // Fade the texts out towards the middle of a page swipe
        if (list != null && list.size() > 0) {
            // Alpha is 2 × |0.5 − offset|, so an offset of 0 gives 1, 0.25 gives 0.5 and 0.5 gives
            // 0; the texts vanish at mid-swipe, where their content switches.
            float distance = Math.abs(0.5f - positionOffset);
            for (TextView view : (List<TextView>) list) {
                view.setAlpha(2.0f * distance);
            }
        }
        // At an offset of exactly 0.5 the settled page wins: with currentPosition 2, both position
        // 2 and position 1 report page 2.
        if (this.currentPosition == position) {
            if (positionOffset > 0.5f) {
                this.onPageChanged(position + 1);
            } else {
                this.onPageChanged(position);
            }
        } else if (positionOffset < 0.5f) {
            this.onPageChanged(position);
        } else {
            this.onPageChanged(position + 1);
        }
    }

    @Override
    public final void onPageSelected(int position) {
        this.currentPosition = position;
        this.onPageChanged(position);
    }
}
