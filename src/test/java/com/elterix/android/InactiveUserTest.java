package com.elterix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** An inactive employee is turned back to the login screen with the reason. */
public class InactiveUserTest extends AppTest {

    @Test
    public void inactiveEmployeeCannotSignIn() {
        signIn(ACCOUNT, "jonas", "spa-staff-1");
        idleUntil(() -> screenTexts().contains("Your employee profile is inactive."), 30000);
        assertEquals("LoginFragment", currentPage().getClass().getSimpleName());
        assertTrue(screenTexts().contains("Your employee profile is inactive."));
    }
}
