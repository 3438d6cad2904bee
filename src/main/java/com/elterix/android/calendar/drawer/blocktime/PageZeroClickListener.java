/*
 * Click handler that returns a ViewPager to its first page, index 0, animating the scroll; the
 * clicked view itself is not read.
 */
package com.elterix.android.calendar.drawer.blocktime;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public final class PageZeroClickListener implements View.OnClickListener {
    public final ViewPager pager;

    public PageZeroClickListener(ViewPager pager) {
        this.pager = pager;
    }

    @Override
    public final void onClick(View view) {
        this.pager.setCurrentItem(0, true);
    }
}
