/*
 * Drives a customer profile's fields through the UI and then reads the server's recorded Customers
 * rows to see what was saved. Each UI test signs in and reaches a profile through openCustomers
 * and openProfile, clicks the view with id 10002 and then taps the toolbar's first menu item
 * twice: the first tap starts editing and the second saves. The carrier test skips the screens and
 * calls the carrier listener directly on a field value it builds itself. The two savedFieldValues
 * helpers turn a customer's saved field values into JSON text that the tests search with contains.
 */
package com.elterix.android.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.elterix.android.bookerobject.crm.CRMFieldValue;
import com.elterix.android.bookerobject.crm.CRMValue;
import com.elterix.android.customer.Details.CarrierSelectedListener;
import com.elterix.android.settings.employees.CountryCarrierAdapter;
import com.google.gson.JsonObject;

import org.junit.Test;

/** The details tab shows the customer's fields; Edit, then Done saves them. */
public class CustomerDetailsTest extends CustomersTestBase {

    /**
     * Edits a single-line text field on Olivia Bennett's profile, then checks that the new text is
     * on screen, in the saved row, and that the menu item reads Edit again.
     */
    @Test
    public void editedFieldIsSavedOnTheStandIn() {
        openCustomers();
        openProfile("Bennett", "Olivia Bennett");
        // Waiting for Summary first means the profile has loaded before the view with id 10002 is
        // looked up and clicked.
        idleUntil(() -> screenTexts().contains("Summary"), 20000);
        activity.findViewById(10002).performClick();
        idleUntil(() -> screenTexts().contains("Occupation") && screenTexts().contains("Architect"), 20000);

        Toolbar toolbar = activity.findViewById(id("toolbar"));
        // The first menu item serves as both Edit and Done. This tap switches the page into
        // editing, which puts a text_value editor on screen.
        toolbar.getMenu().performIdentifierAction(id("menu_firstitem"), 0);
        idleUntil(() -> activity.findViewById(id("text_value")) != null, 20000);
        ((EditText) activity.findViewById(id("text_value"))).setText("Landscape architect");
        // Runs the pending main-looper work from the text change before the same menu item is
        // tapped again to save.
        idle();
        toolbar.getMenu().performIdentifierAction(id("menu_firstitem"), 0);

        // Both checks are needed: the new text must be shown and no text_value editor may remain,
        // which means the page has left editing.
        idleUntil(() -> screenTexts().contains("Landscape architect")
                && activity.findViewById(id("text_value")) == null, 20000);
        // savedFieldValues reads customer 5001's row. Because contains works on the whole JSON
        // text, the value only has to appear somewhere in it.
        assertTrue(savedFieldValues().contains("Landscape architect"));
        assertTrue(toolbar.getMenu().findItem(id("menu_firstitem")).getTitle().toString().equals("Edit"));
    }

    /** A multi-line field: its long text opens from the view page; on the edit page it opens its own editor. */
    @Test
    public void multiLineFieldShowsItsLongTextAndIsEditedOnItsOwnPage() {
        openCustomers();
        openProfile("Bennett", "Olivia Bennett");
        idleUntil(() -> screenTexts().contains("Summary"), 20000);
        activity.findViewById(10002).performClick();
        // In view mode, tapping the field's text opens a page with a long_text view that also
        // shows the field's label.
        idleUntil(() -> screenTexts().contains("Firm pressure; unscented oils."), 20000);
        findByText(activity.getWindow().getDecorView(), "Firm pressure; unscented oils.").performClick();
        idleUntil(() -> activity.findViewById(id("long_text")) != null, 20000);
        assertTrue(screenTexts().contains("Treatment preferences"));
        // Back must leave the long-text page (long_text gone) and return to the field list before
        // editing starts.
        activity.getOnBackPressedDispatcher().onBackPressed();
        idleUntil(() -> activity.findViewById(id("long_text")) == null
                && screenTexts().contains("Firm pressure; unscented oils."), 20000);

        Toolbar toolbar = activity.findViewById(id("toolbar"));
        toolbar.getMenu().performIdentifierAction(id("menu_firstitem"), 0);
        idleUntil(() -> activity.findViewById(id("text_value")) != null, 20000);
        // In edit mode the same text opens a different page, recognised by its date_picker view,
        // and the text_value typed into belongs to that page.
        findByText(activity.getWindow().getDecorView(), "Firm pressure; unscented oils.").performClick();
        idleUntil(() -> activity.findViewById(id("date_picker")) != null, 20000);
        ((EditText) activity.findViewById(id("text_value"))).setText("Light pressure only.");
        idle();
        // This tap only closes the field's own editor page. The next tap of the same item saves
        // the whole page.
        toolbar.getMenu().performIdentifierAction(id("menu_firstitem"), 0);
        idleUntil(() -> activity.findViewById(id("date_picker")) == null
                && screenTexts().contains("Light pressure only."), 20000);
        toolbar.getMenu().performIdentifierAction(id("menu_firstitem"), 0);
        // Waits for the saved row instead of asserting at once, since saving finishes some time
        // after the tap.
        idleUntil(() -> savedFieldValues().contains("Light pressure only."), 20000);
    }

    /** Look-up fields are picked from the customer search and the employee list their editors open. */
    @Test
    public void lookUpFieldsArePickedFromTheirPickers() {
        openCustomers();
        openProfile("Bennett", "Olivia Bennett");
        idleUntil(() -> screenTexts().contains("Summary"), 20000);
        activity.findViewById(10002).performClick();
        idleUntil(() -> screenTexts().contains("Referred by"), 20000);
        Toolbar toolbar = activity.findViewById(id("toolbar"));
        toolbar.getMenu().performIdentifierAction(id("menu_firstitem"), 0);
        // In edit mode the look-up field shows the current referrer's name, and tapping it opens
        // the customer search.
        idleUntil(() -> findByText(activity.getWindow().getDecorView(), "Sofia Alvarez") != null, 20000);
        findByText(activity.getWindow().getDecorView(), "Sofia Alvarez").performClick();
        idleUntil(() -> activity.findViewById(id("customer_search_text")) != null, 20000);
        search("Hale");
        idleUntil(() -> findByText(resultList(), "Marcus Hale") != null, 20000);
        // The first result row is tapped, which is the row the search for Hale produced.
        resultList().getChildAt(0).performClick();
        idleUntil(() -> activity.findViewById(id("customer_search_text")) == null
                && screenTexts().contains("Marcus Hale"), 20000);
        // The employee look-up opens the employee list.
        android.widget.TextView therapist = findByText(activity.getWindow().getDecorView(), "Maya Lin");
        therapist.performClick();
        idleUntil(() -> findByText(activity.getWindow().getDecorView(), "Tomas Reyes") != null, 20000);
        View row = findByText(activity.getWindow().getDecorView(), "Tomas Reyes");
        while (!(row.getParent() instanceof android.widget.ListView)) row = (View) row.getParent();
        android.widget.ListView employees = (android.widget.ListView) row.getParent();
        int position = employees.getPositionForView(row);
        employees.performItemClick(row, position, 0);
        idleUntil(() -> screenTexts().contains("Tomas Reyes") && screenTexts().contains("Marcus Hale"), 20000);
        toolbar.getMenu().performIdentifierAction(id("menu_firstitem"), 0);
        // The saved JSON is checked for the two numbers 5002 and 2003, not for the names shown on
        // screen.
        idleUntil(() -> savedFieldValues().contains("5002") && savedFieldValues().contains("2003"), 20000);
    }

    /** Marcus has no CRM values: the edit page has an editor for each field, and the value entered is saved. */
    @Test
    public void valueEnteredForACustomerWhoHadNone() {
        openCustomers();
        openProfile("Hale", "Marcus Hale");
        idleUntil(() -> screenTexts().contains("Summary"), 20000);
        activity.findViewById(10002).performClick();
        idleUntil(() -> screenTexts().contains("Occupation"), 20000);

        Toolbar toolbar = activity.findViewById(id("toolbar"));
        toolbar.getMenu().performIdentifierAction(id("menu_firstitem"), 0);
        idleUntil(() -> activity.findViewById(id("text_value")) != null, 20000);
        ((EditText) activity.findViewById(id("text_value"))).setText("Chef");
        idle();
        toolbar.getMenu().performIdentifierAction(id("menu_firstitem"), 0);

        idleUntil(() -> screenTexts().contains("Chef") && activity.findViewById(id("text_value")) == null, 20000);
        // Reads customer 5002's row instead of the default 5001 that the other tests use.
        assertTrue(savedFieldValues(5002).contains("Chef"));
    }

    /** A carrier picked for a mobile phone field that holds a plain number keeps that number. */
    @Test
    public void carrierPickedKeepsThePlainPhoneNumber() {
        // Only sign-in is needed: no screen is opened, and the activity serves only as the
        // adapter's context.
        signIn();
        CRMValue phone = new CRMValue();
        // The number is set and the extended value is then cleared, so the listener starts from a
        // plain number.
        phone.setPhoneValue("2125550399", null, false);
        phone.setPhoneValue((CRMValue.PhoneExtendedValue) null);
        CRMFieldValue field = new CRMFieldValue(105L, phone);
        // Calls onItemSelected directly with a null parent and view and with position and id 1.
        // The assertion then checks that the number survives the carrier choice.
        new CarrierSelectedListener(field, new CountryCarrierAdapter(activity, 0)).onItemSelected(null, null, 1, 1);
        assertEquals("2125550399", field.getValue().getPhoneExtendedValue().getValue().getNumber());
    }

    private String savedFieldValues() {
        return savedFieldValues(5001);
    }

    private String savedFieldValues(long customerId) {
        // Scans every recorded Customers row and returns the CustomerFieldValues JSON of the first
        // row with this id. If no such row has field values it returns an empty string, which
        // makes every contains check fail.
        for (JsonObject c : server.rows("Customers")) {
            if (c.get("CustomerID").getAsLong() == customerId && c.has("CustomerFieldValues")) {
                return c.get("CustomerFieldValues").toString();
            }
        }
        return "";
    }
}
