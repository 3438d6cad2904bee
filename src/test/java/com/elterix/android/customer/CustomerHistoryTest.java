package com.elterix.android.customer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;

/** The summary's "view all" links open her appointment and order histories; back returns. */
public class CustomerHistoryTest extends CustomersTestBase {

    @Test
    public void appointmentAndOrderHistoriesOpenFromTheSummary() {
        openOliviasAppointmentHistory();
        // The details toolbar names her; its back arrow returns to the summary.
        assertTrue(screenTexts().contains("Olivia Bennett"));
        android.view.ViewGroup toolbar = activity.findViewById(id("toolbar"));
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) toolbar.getChildAt(i).performClick();
        }
        idleUntil(() -> history() == null && activity.findViewById(id("ordersViewAll")) != null, 20000);
        click(id("ordersViewAll"));
        idleUntil(() -> history() != null && history().getVisibility() == View.VISIBLE
                && screenTexts().stream().anyMatch(t -> t.startsWith("#R-8")), 20000);
    }

    /** The next customer's appointment history shows her own appointments, not the list of the customer before. */
    @Test
    public void nextCustomersHistoryShowsHerOwnAppointments() {
        openOliviasAppointmentHistory();
        activity.getOnBackPressedDispatcher().onBackPressed();
        idleUntil(() -> history() == null && activity.findViewById(id("appointmentsViewAll")) != null, 20000);
        activity.getOnBackPressedDispatcher().onBackPressed();
        idleUntil(() -> currentPage() != null
                && currentPage().getClass().getSimpleName().equals("CustomerSearchFragment"), 20000);

        openProfile("Hale", "Marcus Hale");
        idleUntil(() -> activity.findViewById(id("appointmentsViewAll")) != null
                && screenTexts().contains("Deep Tissue Massage"), 20000);
        click(id("appointmentsViewAll"));
        idleUntil(() -> history() != null && history().getVisibility() == View.VISIBLE
                && screenTexts().contains("Deep Tissue Massage"), 20000);
        assertFalse(screenTexts().contains("Hot Stone Massage"));
    }

    /** From the customer list, Olivia Bennett's profile, then her appointment history (two or more rows). */
    private void openOliviasAppointmentHistory() {
        openCustomers();
        openProfile("Bennett", "Olivia Bennett");
        idleUntil(() -> activity.findViewById(id("appointmentsViewAll")) != null
                && screenTexts().contains("Hot Stone Massage"), 20000);
        click(id("appointmentsViewAll"));
        idleUntil(() -> history() != null && history().getVisibility() == View.VISIBLE
                && history().getAdapter().getCount() >= 2, 20000);
    }

    private ListView history() {
        return activity.findViewById(id("list"));
    }
}
