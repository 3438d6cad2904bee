/*
 * Contract for a tab container. It adds, removes and selects tab views, swaps the fragment shown
 * at a tab index, and reports the colours used for selected and unselected tabs and their text.
 */
package com.elterix.android.interfaces;

import androidx.fragment.app.Fragment;

import com.elterix.android.views.TabView;

public interface TabHostInterface {

    void addTab(TabView view);

    TabView getCurrentTab();

    int getSelectedColor();

    int getTabIndex(TabView view);

    int getTotalTabs();

    void removeTab(TabView view);

    void swapFragment(int index, Fragment fragment);

    int getSelectedTab();

    int getSelectedTextColor();

    int getUnselectedColor();

    int getUnselectedTextColor();

    void selectTab(int index);
}
