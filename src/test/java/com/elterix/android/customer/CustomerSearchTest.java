/*
 * Checks three search cases: two letters give no rows, a surname finds the customer's row with her
 * email, and a term that matches no one shows the empty view with its message.
 */
package com.elterix.android.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

/** The customer search list from the drawer's Customers entry. */
public class CustomerSearchTest extends CustomersTestBase {

    @Test
    public void threeLettersFindTheCustomerAndNothingShowsTheEmptyRow() {
        openCustomers();

        search("Be");
        // Asserted at once, because search has already waited for the progress view to hide.
        assertEquals(0, resultList().getAdapter().getItemCount());

        search("Bennett");
        idleUntil(() -> findByText(resultList(), "Olivia Bennett") != null, 20000);
        assertNotNull(findByText(resultList(), "olivia.bennett@mail.test"));

        search("Zyxw");
        idleUntil(() -> activity.findViewById(id("customer_search_empty")).getVisibility() == View.VISIBLE, 20000);
        assertTrue(screenTexts().contains("No customers found"));
    }
}
