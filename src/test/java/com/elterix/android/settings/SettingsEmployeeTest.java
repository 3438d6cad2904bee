package com.elterix.android.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.elterix.android.settings.locationHours.LocationHoursListFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Employees: the create and edit form (own class: it adds an employee to the seeded staff). */
public class SettingsEmployeeTest extends SettingsAppTest {

    private static JsonObject employeeNamed(String first) {
        return server.rows("Employees").stream().filter(r -> first.equals(r.get("FirstName").getAsString()))
                .findFirst().orElse(null);
    }

    @Test
    public void employeeCreatedThenEditedReachesTheStandIn() {
        openSettings();
        click(id("employees_button"));
        idleUntil(() -> screenTexts().contains("Maya Lin"), 10000);
        click(id("employee_add_button"));
        // the save button waits for a first name and an e-mail
        assertTrue(!activity.findViewById(id("employee_create_save")).isEnabled());
        typeInto(id("employee_create_first_name"), "Nora");
        typeInto(id("employee_create_last_name"), "Quist");
        typeInto(id("employee_create_email"), "nora@elmstone.test");
        typeInto(id("employee_create_city"), "Albany");
        // texts by SMS need the mobile number
        click(id("employee_create_notify_sms"));
        assertTrue(!activity.findViewById(id("employee_create_save")).isEnabled());
        typeInto(id("employee_create_mobile_phone"), "2125550144");
        assertTrue(activity.findViewById(id("employee_create_save")).isEnabled());
        // the pickers: the location's country with its states, and the mobile carriers
        android.widget.Spinner state = activity.findViewById(id("employee_create_state"));
        idleUntil(() -> state.getAdapter() != null, 10000);
        assertTrue(screenTexts().contains("United States"));
        state.setSelection(1);
        android.widget.Spinner carrier = activity.findViewById(id("employee_create_carrier"));
        // the first row is "None selected"; the first carrier listed after it is picked
        carrier.setSelection(1);
        long carrierId = ((com.elterix.android.bookerobject.MobileCarrier) carrier.getSelectedItem()).iD;
        idle();
        click(id("employee_create_save"));
        idleUntil(() -> screenTexts().contains("Nora Quist"), 10000);
        JsonObject nora = employeeNamed("Nora");
        assertEquals("nora@elmstone.test", nora.get("Email").getAsString());
        assertEquals("Albany", nora.getAsJsonObject("Address").get("City").getAsString());
        assertEquals("NJ", nora.getAsJsonObject("Address").get("State").getAsString());
        assertEquals(carrierId, nora.get("MobilePhoneCarrierID").getAsLong());
        assertTrue(nora.get("NotifyBySMS").getAsBoolean());

        // edit: the row, General info, Edit; the form comes filled in
        tapText("Nora Quist");
        tapText("General info");
        idleUntil(() -> screenTexts().contains("nora@elmstone.test"), 10000);
        tapText("Edit");
        assertEquals("Quist", ((android.widget.TextView) activity.findViewById(id("employee_create_last_name"))).getText().toString());
        typeInto(id("employee_create_last_name"), "Lund");
        click(id("employee_create_save"));
        idleUntil(() -> screenTexts().contains("Nora Lund"), 10000);
        assertEquals("Lund", employeeNamed("Nora").get("LastName").getAsString());
        assertEquals(1, server.rows("Employees").stream().filter(r -> "Nora".equals(r.get("FirstName").getAsString())).count());
    }

    /** A new employee has no schedule: opening it copies the location's week to her, saved on the stand-in. */
    @Test
    public void newEmployeeScheduleIsCopiedFromTheLocationWeek() {
        openSettings();
        addEmployeeInes();
        tapText("Ines Moreau");
        tapText("Schedule");
        idleUntil(() -> employeeNamed("Ines").getAsJsonArray("SavedSchedule").size() == 7, 10000);
        idleUntil(() -> screenTexts().contains("Mon"), 10000);
    }

    private static LocationHoursListFragment hoursList(FragmentManager manager) {
        for (Fragment f : manager.getFragments()) {
            LocationHoursListFragment found = f instanceof LocationHoursListFragment
                    ? (LocationHoursListFragment) f : hoursList(f.getChildFragmentManager());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Her week is empty and the location's week to copy can't be loaded: the wait ends and the failure shows. */
    @Test
    public void newEmployeeScheduleCopyFailureEndsTheWait() throws Exception {
        openSettings();
        addEmployeeInes();
        tapText("Ines Moreau");
        findText(activity.getWindow().getDecorView(), "Schedule").performClick();
        // one main-thread task at a time, until the location's week is in and her week is asked for
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        LocationHoursListFragment hours = null;
        long end = System.currentTimeMillis() + 10000;
        while (hours == null || hours.schedules == null) {
            assertTrue(System.currentTimeMillis() < end);
            if (main.isIdle()) {
                Thread.sleep(5);
            } else {
                main.runOneTask();
            }
            hours = hoursList(activity.getSupportFragmentManager());
        }
        // her (empty) week comes back; the stand-in is gone before the location's week is asked for again
        Thread.sleep(1000);
        View wait = hours.progressView;
        stopServer();
        try {
            idleUntil(() -> "Copying location hours failed".equals(ShadowToast.getTextOfLatestToast()), 10000);
            assertEquals(View.GONE, wait.getVisibility());
        } finally {
            startServer();
        }
    }
}
