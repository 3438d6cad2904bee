package com.elterix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Signing in gets a token, loads the location and opens the first page. */
public class SignInTest extends AppTest {

    @Test
    public void emptyFieldsShowMessage() {
        click(id("login_button"));
        assertTrue(screenTexts().contains("Please enter your account, user name and password."));
        assertEquals("LoginFragment", currentPage().getClass().getSimpleName());
    }

    @Test
    public void wrongPasswordShowsServerError() {
        signIn(ACCOUNT, USER, "wrong");
        idleUntil(() -> currentPage() != null && currentPage().getClass().getSimpleName().equals("LoginFragment")
                && !screenTexts().isEmpty(), 20000);
        assertEquals("LoginFragment", currentPage().getClass().getSimpleName());
    }

    @Test
    public void seededUserSignsIn() {
        signIn();
        assertFalse(currentPage().getClass().getSimpleName().startsWith("Login"));
    }

    /** A location with 120 campaigns or more (a full page) still signs in. */
    @Test
    public void manyCampaignsStillSignIn() {
        signIn();
        // 2 seeded and 120 added: the first page of 120 is full, the second holds the rest.
        com.elterix.android.bookerobject.Attribution.TrackSource source =
                com.elterix.android.bookerobject.Attribution.TrackSources.getTrackingSources().get(0);
        addCampaigns(source, 120, 30000);
        org.robolectric.Shadows.shadowOf(activity).clickMenuItem(android.R.id.home);
        idle();
        click(id("navigation_bar_userExit"));
        idleUntil(() -> currentPage() != null && currentPage().getClass().getSimpleName().equals("LoginFragment"), 20000);
        signIn();
        assertFalse(currentPage().getClass().getSimpleName().startsWith("Login"));
    }
}
