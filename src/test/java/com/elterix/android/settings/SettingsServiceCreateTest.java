package com.elterix.android.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Settings → Services → Add. A class of its own, as the service it creates would change
 * the services list the other settings tests read from the same stand-in.
 */
public class SettingsServiceCreateTest extends SettingsAppTest {

    /**
     * A new service with a customer type (the seed has two) and a category is stored with them and
     * shows in the list; the screen's own check keeps Save off while the price is empty. Saved with
     * no employees, beside a new employee who serves no service, it leaves the calendar's staff
     * picker whole after the next sign-in.
     */
    @Test
    public void serviceCreatedWithCustomerTypeAndCategoryIsListed() throws Exception {
        openSettings();
        addEmployeeInes();
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        click(id("services_button"));
        idleUntil(() -> screenTexts().contains("Deep Tissue Massage"), 10000);
        tapText("Add");
        click(id("set_customer_type"));
        idleUntil(() -> screenTexts().contains("Child"), 10000);
        tapRow("Customer");
        click(id("set_category"));
        idleUntil(() -> screenTexts().contains("Facials"), 10000);
        tapRow("Massage");
        click(id("set_subcategory"));
        idleUntil(() -> screenTexts().contains("Relaxation"), 10000);
        tapRow("Relaxation");
        typeInto(id("service_name"), "Aroma Stone Ritual");
        assertFalse(findText(activity.getWindow().getDecorView(), "Save").isEnabled());
        assertEquals("Must have a price", ((TextView) activity.findViewById(id("service_price"))).getError().toString());
        typeInto(id("service_price"), "165.50");
        tapText("Save");
        idleUntil(() -> screenTexts().contains("Aroma Stone Ritual") && screenTexts().contains("Deep Tissue Massage"), 10000);
        JsonObject row = server.rows("Treatments").stream().filter(r -> "Aroma Stone Ritual".equals(r.get("Name").getAsString()))
                .findFirst().get();
        assertEquals(165.5, row.getAsJsonObject("Price").get("Amount").getAsDouble(), 0.001);
        assertEquals(11, row.getAsJsonObject("Category").get("ID").getAsLong());
        assertEquals(1, row.get("CustomerTypeID").getAsLong());
        // a new start and sign-in: the calendar's staff picker reads each service's staff
        controller.pause().stop().destroy();
        startLauncher();
        signIn();
        assertEquals("CalendarFragment", currentPage().getClass().getSimpleName());
        ((Toolbar) currentPage().requireView().findViewById(id("toolbar"))).getMenu().performIdentifierAction(id("employee_picker"), 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        List<String> staff = new ArrayList<>();
        collectTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), staff);
        assertTrue(staff.toString(), staff.contains("Maya Lin") && !staff.contains("Ines Moreau"));
    }
}
