package com.elterix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

/** Issue 4, job 5: after sign-in the drawer lists the user's pages; log out brings the login screen back. */
public class DrawerAndLogoutTest extends AppTest {

    @Test
    public void drawerListsPagesAndLogsOut() {
        signIn();
        shadowOf(activity).clickMenuItem(android.R.id.home);
        idle();
        assertTrue(screenTexts().contains("Calendar"));
        assertTrue(screenTexts().contains("Customers"));
        assertTrue(screenTexts().contains("Elm & Stone Spa Riverside"));
        click(id("navigation_bar_userExit"));
        idleUntil(() -> currentPage() != null && currentPage().getClass().getSimpleName().equals("LoginFragment"), 20000);
        assertEquals("LoginFragment", currentPage().getClass().getSimpleName());
    }
}
