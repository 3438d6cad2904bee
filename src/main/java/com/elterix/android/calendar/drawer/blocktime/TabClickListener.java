/*
 * Moves the pager with a smooth scroll when a tab is tapped: payload 0 goes to page 1 and any
 * other payload goes to page 0.
 */
package com.elterix.android.calendar.drawer.blocktime;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public final class TabClickListener implements View.OnClickListener {
    public final int page;
    public final ViewPager pager;

    public TabClickListener(ViewPager pager, int page) {
        this.page = page;
        this.pager = pager;
    }

    @Override
    public final void onClick(View view) {
        switch (this.page) {
            case 0:
                this.pager.setCurrentItem(1, true);
                return;
            default:
                this.pager.setCurrentItem(0, true);
                return;
        }
    }
}
