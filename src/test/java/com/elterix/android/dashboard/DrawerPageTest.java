package com.elterix.android.dashboard;

import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import com.elterix.android.AppTest;

/** Base of the tests of pages opened from the drawer. */
public abstract class DrawerPageTest extends AppTest {

    /**
     * Opens the drawer from the toolbar's home button and taps its entry with the given label. The
     * entries are the drawer's own rows (navigation_bar_menuItem*) with the click listeners
     * LeftDrawer gives them, tapped whether or not the drawer has finished sliding open.
     */
    protected void openFromDrawer(String label) {
        shadowOf(activity).clickMenuItem(android.R.id.home);
        idle();
        for (String name : new String[]{"navigation_bar_menuItemOne", "navigation_bar_menuItemTwo",
                "navigation_bar_menuItemThree", "navigation_bar_menuItemFour", "navigation_bar_menuItemFive"}) {
            ViewGroup item = activity.findViewById(id(name));
            if (label.contentEquals(((TextView) item.getChildAt(1)).getText())) {
                item.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("The drawer has no entry " + label);
    }
}
