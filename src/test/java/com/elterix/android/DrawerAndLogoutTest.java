package com.elterix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowView;

/** After sign-in the drawer lists the user's pages; log out brings the login screen back,
 * asking for the password again. */
public class DrawerAndLogoutTest extends AppTest {

    /** The drawer slides in over frames, as on a device; Robolectric draws them only when asked. */
    @Before
    public void drawFrames() {
        ShadowView.setUseRealDrawTraversals(true);
    }

    @After
    public void stopDrawingFrames() {
        ShadowView.setUseRealDrawTraversals(false);
    }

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
        // The login screen asks for the password again; Sign in without it stays there.
        assertEquals("", ((EditText) activity.findViewById(id("login_password"))).getText().toString());
        click(id("login_button"));
        assertEquals("LoginFragment", currentPage().getClass().getSimpleName());
    }
}
