/*
 * Opens Olivia Bennett's profile and her Client forms section, checks the listed form's name and
 * date, then taps View and checks that a question and its answer are shown.
 */
package com.elterix.android.customer;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The waiver forms tab lists her forms; a completed one shows its answers. */
public class CustomerFormsTest extends CustomersTestBase {

    @Test
    public void completedFormShowsItsAnswers() {
        openCustomers();
        openProfile("Bennett", "Olivia Bennett");
        // findByText returns null until the label is visible, so it is waited for before the
        // click.
        idleUntil(() -> findByText(activity.getWindow().getDecorView(), "Client forms") != null, 20000);
        findByText(activity.getWindow().getDecorView(), "Client forms").performClick();
        idleUntil(() -> screenTexts().contains("Health questionnaire"), 20000);
        assertTrue(screenTexts().contains("Jan 10, 2026"));

        findByText(activity.getWindow().getDecorView(), "View").performClick();
        idleUntil(() -> screenTexts().contains("Any injuries we should know about?"), 20000);
        assertTrue(screenTexts().contains("None"));
    }
}
