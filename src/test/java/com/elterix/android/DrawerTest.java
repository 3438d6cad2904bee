/*
 * Drives the home screen's navigation drawer after sign-in by opening it with the home menu item,
 * tapping entries and checking which fragment becomes the current page. Real draw traversals are
 * switched on before each test and off after it, so the drawer's sliding frames run and the static
 * setting does not carry into later tests. For a brand user the location picker is used twice,
 * once in the loading layout right after sign-in and once inside the drawer. pickerList and pick
 * find that list and tap an entry by business name.
 */
package com.elterix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.elterix.android.activities.HomeActivity;
import com.elterix.android.bookerobject.Location;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowView;

/** The drawer's entries open their pages; a brand user changes location from it. */
public class DrawerTest extends AppTest {

    /** The drawer slides in over frames, as on a device; Robolectric draws them only when asked. */
    @Before
    public void drawFrames() {
        ShadowView.setUseRealDrawTraversals(true);
    }

    @After
    public void stopDrawingFrames() {
        // The flag is static on the shadow, so it is reset here rather than left on for the next
        // test class.
        ShadowView.setUseRealDrawTraversals(false);
    }

    /**
     * Visits Customers, Calendar, Settings, Dashboard and Orders in turn, with a back press on an
     * open drawer between Calendar and Settings.
     */
    @Test
    public void entriesOpenTheirPages() {
        signIn();
        openFromDrawer("Customers");
        assertEquals("CustomerSearchFragment", currentPage().getClass().getSimpleName());
        openFromDrawer("Calendar");
        assertEquals("CalendarFragment", currentPage().getClass().getSimpleName());

        // Back with the drawer open only closes the drawer.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        idle();
        // The cast is needed because getLeftDrawer belongs to HomeActivity, not to the base
        // activity type.
        assertTrue(((HomeActivity) activity).getLeftDrawer().isOpen());
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertFalse(((HomeActivity) activity).getLeftDrawer().isOpen());
        assertEquals("CalendarFragment", currentPage().getClass().getSimpleName());
        openFromDrawer("Settings");
        assertEquals("SettingsFragment", currentPage().getClass().getSimpleName());
        openFromDrawer("Dashboard");
        assertEquals("DashboardPagerFragment", currentPage().getClass().getSimpleName());
        openFromDrawer("Orders");
        // Orders is checked through whatever fragment sits in the order_layout container rather
        // than through currentPage().
        assertNotNull(activity.getSupportFragmentManager().findFragmentById(id("order_layout")));
    }

    /**
     * Settings is pushed over Calendar, so the first back pops to Calendar and the second has
     * nothing to pop.
     */
    @Test
    public void backOnTheFirstPageClosesTheApp() {
        signIn();
        openFromDrawer("Settings");
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertEquals("CalendarFragment", currentPage().getClass().getSimpleName());
        // nothing left to pop: the loading page is not shown again
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        // Finishing, rather than a change of page, shows that the second back went to the activity
        // itself.
        assertTrue(activity.isFinishing());
        assertEquals("CalendarFragment", currentPage().getClass().getSimpleName());
    }

    @Test
    public void brandUserChangesLocation() {
        signIn("elmstone", "brandadmin", "spa-brand-1");
        // The list can exist before both locations are loaded, so pickerList returns null until it
        // holds exactly two entries and this keeps polling.
        idleUntil(() -> pickerList(activity.findViewById(id("loadingLayout"))) != null, 20000);
        pick(pickerList(activity.findViewById(id("loadingLayout"))), "Elm & Stone Spa Hillcrest");
        idleUntil(() -> currentPage() != null && !currentPage().getClass().getSimpleName().startsWith("Login"), 30000);

        shadowOf(activity).clickMenuItem(android.R.id.home);
        idle();
        // choose_location opens a second picker inside left_location_picker_holder, found again
        // through pickerList.
        click(id("choose_location"));
        View holder = activity.findViewById(id("left_location_picker_holder"));
        idleUntil(() -> pickerList(holder) != null, 20000);
        pick(pickerList(holder), "Elm & Stone Spa Riverside");
        // The drawer reloads the session for the new location half a second after the choice is
        // confirmed, so the looper's clock moves on while the test waits.
        idleUntil(() -> {
            // Each poll moves the main looper on by 100 ms, so the half-second delay has passed
            // after about five polls.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return "1001".equals(Location.getCurrentLocation().getLocationId()) && currentPage() != null
                    && currentPage().getClass().getSimpleName().equals("CalendarFragment");
        }, 30000);

        assertEquals("1001", Location.getCurrentLocation().getLocationId());
        assertEquals("CalendarFragment", currentPage().getClass().getSimpleName());
        shadowOf(activity).clickMenuItem(android.R.id.home);
        idle();
        assertTrue(screenTexts().contains("Elm & Stone Spa Riverside"));
    }


    /**
     * A null holder, a missing list or a count other than two all give null, which the waits above
     * read as not ready yet.
     */
    private ListView pickerList(View holder) {
        ListView list = holder == null ? null : holder.findViewById(id("location_picker_list"));
        return list != null && list.getCount() == 2 ? list : null;
    }

    /**
     * Every position is checked and each one whose business name matches is clicked; with no match
     * nothing is clicked. The row view comes from getChildAt(i), so the match is expected among
     * the laid-out children.
     */
    private static void pick(ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(((Location) list.getItemAtPosition(i)).getBusinessName())) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
    }
}
