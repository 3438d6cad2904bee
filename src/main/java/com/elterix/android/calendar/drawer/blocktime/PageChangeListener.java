/*
 * Keeps a pair of radio buttons in step with a ViewPager by checking the matching button whenever
 * a page becomes selected; scroll and scroll-state events are ignored.
 */
package com.elterix.android.calendar.drawer.blocktime;

import android.widget.RadioButton;

import androidx.viewpager.widget.ViewPager;

public final class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final RadioButton detailTab;
    public final RadioButton noteTab;

    public PageChangeListener(RadioButton detailTab, RadioButton noteTab) {
        this.detailTab = detailTab;
        this.noteTab = noteTab;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        // Only index 0 maps to the detail tab; index 1 or any higher index checks the note tab.
        if (position == 0) {
            this.detailTab.setChecked(true);
        } else {
            this.noteTab.setChecked(true);
        }
    }
}
