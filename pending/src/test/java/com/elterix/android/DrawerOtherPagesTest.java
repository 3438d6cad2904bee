package com.elterix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowView;

/**
 * Issue 4, job 5: the drawer's Orders, Dashboard and Settings entries open their pages.
 * Waits until those pages open without failing (see the drawer helper's report).
 */
public class DrawerOtherPagesTest extends AppTest {

    @Before
    public void drawFrames() {
        ShadowView.setUseRealDrawTraversals(true);
    }

    @After
    public void stopDrawingFrames() {
        ShadowView.setUseRealDrawTraversals(false);
    }

    @Test
    public void ordersDashboardAndSettingsOpen() {
        signIn();
        openEntry("Settings");
        assertEquals("SettingsFragment", currentPage().getClass().getSimpleName());
        openEntry("Dashboard");
        assertEquals("DashboardPagerFragment", currentPage().getClass().getSimpleName());
        openEntry("Orders");
        assertNotNull(activity.getSupportFragmentManager().findFragmentById(id("order_layout")));
    }

    private void openEntry(String label) {
        shadowOf(activity).clickMenuItem(android.R.id.home);
        idle();
        for (String row : DrawerTest.ROWS) {
            ViewGroup entry = activity.findViewById(id(row));
            if (label.equals(((TextView) entry.getChildAt(1)).getText().toString())) {
                entry.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("No drawer entry " + label + "; screen: " + screenTexts());
    }
}
