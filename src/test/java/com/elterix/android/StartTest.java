/*
 * Checks the launch path: the Application and activity classes, the login page as the current page
 * and the user name and password fields present and shown.
 */
package com.elterix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;

/** The app starts through ApplicationController and HomeActivity and shows the login screen. */
public class StartTest extends AppTest {

    @Test
    public void startShowsLoginScreen() {
        assertEquals("com.elterix.android.activities.ApplicationController",
                activity.getApplication().getClass().getName());
        assertEquals("com.elterix.android.activities.HomeActivity", activity.getClass().getName());
        assertEquals("LoginFragment", currentPage().getClass().getSimpleName());
        EditText user = activity.findViewById(id("login_username"));
        EditText password = activity.findViewById(id("login_password"));
        assertNotNull(user);
        assertNotNull(password);
        // isShown is true only when the view and all its ancestors are visible, so a hidden
        // container would fail here.
        assertTrue(user.isShown());
        assertTrue(password.isShown());
        assertTrue(screenTexts().contains("[Password]"));
    }
}
