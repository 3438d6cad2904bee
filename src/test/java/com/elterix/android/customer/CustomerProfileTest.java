package com.elterix.android.customer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Picking a customer opens the profile with its tab bar, summary and billing. */
public class CustomerProfileTest extends CustomersTestBase {

    @Test
    public void profileShowsTabsAndSummary() {
        openCustomers();
        openProfile("Bennett", "Olivia Bennett");

        idleUntil(() -> screenTexts().contains("Summary"), 20000);
        assertNotNull(activity.findViewById(10000));
        idleUntil(() -> screenTexts().contains("Appointments") && screenTexts().contains("Orders"), 20000);
        assertTrue(screenTexts().contains("Visits"));
        // Today's appointment, her last orders and the visit the stand-in holds for her.
        idleUntil(() -> screenTexts().contains("Hot Stone Massage") && screenTexts().stream().anyMatch(t -> t.startsWith("#R-"))
                && screenTexts().contains("Last visit"), 20000);
        assertFalse(screenTexts().contains("No appointments"));
        assertFalse(screenTexts().contains("No orders"));

        // The billing tab shows the customer's membership benefits.
        activity.findViewById(10001).performClick();
        idleUntil(() -> screenTexts().contains("Silver"), 20000);
        assertTrue(screenTexts().contains("Enrolled memberships"));
    }
}
