/*
 * Click handler that moves a ViewPager to its second page, index 1, with a smooth scroll,
 * whichever view was clicked.
 */
package com.elterix.android.calendar.drawer.blocktime;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public final class PageOneClickListener implements View.OnClickListener {
    public final ViewPager pager;

    public PageOneClickListener(ViewPager pager) {
        this.pager = pager;
    }

    @Override
    public final void onClick(View view) {
        this.pager.setCurrentItem(1, true);
    }
}
