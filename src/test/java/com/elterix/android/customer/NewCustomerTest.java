/*
 * Creates a customer through the new-customer dialog and its email and phone editor dialogs,
 * checks the server's Customers rows, and then finds the customer by search. These views live in
 * dialog windows rather than in the activity's view tree, so findInDialogs asks every fragment of
 * the activity, and recursively their child fragments, for a view with the id name in any dialog
 * that is showing.
 */
package com.elterix.android.customer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

/** A customer created in the new-customer dialog is held by the stand-in and then found by search. */
public class NewCustomerTest extends CustomersTestBase {

    @Test
    public void createdCustomerIsFoundBySearch() {
        openCustomers();
        click(id("new_customer_button"));
        // Waits for the dialog to show its first-name field, with a 10-second limit instead of the
        // usual 20.
        idleUntil(() -> findInDialogs("new_customer_simple_fistname") != null, 10000);

        ((android.widget.EditText) findInDialogs("new_customer_simple_fistname")).setText("Quentin");
        ((android.widget.EditText) findInDialogs("new_customer_simple_lastname")).setText("Marlowe");
        // A customer needs an email or a phone: each bar opens its editor, whose header's Done keeps it.
        findInDialogs("new_customer_simple_email").performClick();
        idle();
        View emailEditor = findInDialogs("new_customer_dialog_email");
        ((android.widget.EditText) emailEditor.findViewById(id("customer_edit_emailField"))).setText("quentin.marlowe@mail.test");
        // Done is looked up inside this editor's own header, so another dialog's Done cannot be
        // clicked by mistake.
        findByText(emailEditor.findViewById(id("booker_header")), "Done").performClick();
        idle();
        findInDialogs("new_customer_simple_phone").performClick();
        idle();
        View phoneEditor = findInDialogs("new_customer_dialog_phone");
        ((android.widget.EditText) phoneEditor.findViewById(id("customer_edit_phoneField"))).setText("2125550377");
        // no text messages, so no carrier is asked for
        ((View) findByText(phoneEditor, "Receive text messages").getParent()).findViewById(id("booker_switchbar_right")).performClick();
        findByText(phoneEditor.findViewById(id("booker_header")), "Done").performClick();
        idle();
        // The add button is expected to be enabled once both names and a contact have been filled
        // in.
        assertTrue(findInDialogs("new_customer_simple_addnewcustomerbutton").isEnabled());
        findInDialogs("new_customer_simple_addnewcustomerbutton").performClick();
        // The dialog's first-name field disappearing shows that the dialog closed after the add.
        idleUntil(() -> findInDialogs("new_customer_simple_fistname") == null, 20000);
        // Strips every non-digit from CellPhone before comparing, so any formatting the app adds
        // to the number doesn't matter.
        assertTrue(server.rows("Customers").stream().anyMatch(c -> "Marlowe".equals(c.get("LastName").getAsString())
                && c.get("CellPhone").getAsString().replaceAll("\\D", "").equals("2125550377")));

        search("Marlowe");
        idleUntil(() -> findByText(resultList(), "Quentin Marlowe") != null, 20000);
        assertNotNull(findByText(resultList(), "quentin.marlowe@mail.test"));
    }

    /** A view of a shown dialog fragment, by id name; null when no dialog shows it. */
    private View findInDialogs(String name) {
        // Walks the activity's top-level fragments in order and returns the first match.
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            View found = findIn(f, name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Looks in this fragment's dialog only when that dialog exists and is showing, then recurses
     * into child fragments. Children are walked only for added fragments, since a fragment that is
     * not attached has no child manager to query.
     */
    private View findIn(androidx.fragment.app.Fragment fragment, String name) {
        if (fragment instanceof androidx.fragment.app.DialogFragment
                && ((androidx.fragment.app.DialogFragment) fragment).getDialog() != null
                && ((androidx.fragment.app.DialogFragment) fragment).getDialog().isShowing()) {
            View v = ((androidx.fragment.app.DialogFragment) fragment).getDialog().findViewById(id(name));
            if (v != null) {
                return v;
            }
        }
        if (fragment.isAdded()) {
            for (androidx.fragment.app.Fragment child : fragment.getChildFragmentManager().getFragments()) {
                View v = findIn(child, name);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
