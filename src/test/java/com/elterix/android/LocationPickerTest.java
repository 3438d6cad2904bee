/*
 * Signs in as a brand user, waits for the two-entry location picker, taps the Hillcrest entry and
 * checks that the current location's id becomes 1002.
 */
package com.elterix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.elterix.android.bookerobject.Location;

import org.junit.Test;

/** A brand user picks the location to work in after sign-in. */
public class LocationPickerTest extends AppTest {

    @Test
    public void brandUserPicksLocation() {
        signIn("elmstone", "brandadmin", "spa-brand-1");
        // The list may appear before it is filled, so the wait also requires both entries.
        idleUntil(() -> activity.findViewById(id("location_picker_list")) != null
                && ((ListView) activity.findViewById(id("location_picker_list"))).getCount() == 2, 20000);
        assertTrue(screenTexts().contains("Elm & Stone Spa Hillcrest"));
        ListView list = activity.findViewById(id("location_picker_list"));
        int hillcrest = -1;
        for (int i = 0; i < list.getCount(); i++) {
            if ("Elm & Stone Spa Hillcrest".equals(((Location) list.getItemAtPosition(i)).getBusinessName())) {
                hillcrest = i;
            }
        }
        list.performItemClick(list.getChildAt(hillcrest), hillcrest, hillcrest);
        // Any page whose class name does not start with Login counts as signed in.
        idleUntil(() -> currentPage() != null && !currentPage().getClass().getSimpleName().startsWith("Login"), 30000);
        assertEquals("1002", Location.getCurrentLocation().getLocationId());
    }
}
