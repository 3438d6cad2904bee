package com.elterix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Issue 4, job 1 and 2: signing in gets a token, loads the location and opens the first page. */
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
}
