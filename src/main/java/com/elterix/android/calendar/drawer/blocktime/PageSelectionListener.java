/*
 * Keeps the two tab radio buttons in step with the pager: page 0 checks the detail tab and any
 * other page checks the note tab.
 */
package com.elterix.android.calendar.drawer.blocktime;

import android.widget.RadioButton;

import androidx.viewpager.widget.ViewPager;

public final class PageSelectionListener implements ViewPager.OnPageChangeListener {
    public final RadioButton detailTab;
    public final RadioButton noteTab;

    public PageSelectionListener(RadioButton detailTab, RadioButton noteTab) {
        this.detailTab = detailTab;
        this.noteTab = noteTab;
    }

    /**
     * Scroll state and scroll progress are ignored; only the final page selection updates the
     * tabs.
     */
    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int page) {
        if (page == 0) {
            this.detailTab.setChecked(true);
        } else {
            this.noteTab.setChecked(true);
        }
    }
}
