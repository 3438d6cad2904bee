/*
 * Checks who is offered the time clock on the Settings page reached from the drawer. The staff
 * user clocks in and then out. After each click, the test waits on the two buttons' enabled state
 * and compares employee 2002's TimeClockEntries rows, reread through entriesOf. The owner only
 * checks that the time clock button stops being shown.
 */
package com.elterix.android.employeeTimeClock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elterix.android.AppTest;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The time clock, reached from the drawer's Settings page, as its access check allows. */
public class TimeClockTest extends AppTest {

    private List<JsonObject> entriesOf(long employeeId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : server.rows("TimeClockEntries")) {
            if (e.get("EmployeeID").getAsLong() == employeeId) out.add(e);
        }
        return out;
    }

    private boolean enabled(String name) {
        return activity.findViewById(id(name)).isEnabled();
    }

    @Test
    public void staffClocksInAndOut() {
        // Priya (employee 2002) is staff, with yesterday's entry; the location lets staff use the
        // time clock in the app. The new entry is the current one (the list is oldest first).
        signIn(ACCOUNT, "priya", "spa-staff-2");
        // Waits for sign-in to finish, meaning a page other than a login page is current.
        idleUntil(() -> currentPage() != null && !currentPage().getClass().getSimpleName().startsWith("Login"), 30000);
        openFromDrawer("Settings");
        idleUntil(() -> activity.findViewById(id("timeClockButton")) != null
                && activity.findViewById(id("timeClockButton")).isShown(), 15000);
        click(id("timeClockButton"));
        idleUntil(() -> enabled("clock_in_button"), 15000);
        assertFalse(enabled("clock_out_button"));
        // This count is also the index the new entry takes, since the list is oldest first.
        int before = entriesOf(2002).size();

        click(id("clock_in_button"));
        idleUntil(() -> enabled("clock_out_button"), 15000);
        assertEquals(before + 1, entriesOf(2002).size());
        JsonObject open = entriesOf(2002).get(before);
        assertFalse(open.has("ClockOut"));
        assertFalse(enabled("clock_in_button"));

        click(id("clock_out_button"));
        idleUntil(() -> enabled("clock_in_button"), 15000);
        JsonObject closed = entriesOf(2002).get(before);
        // The same Id shows that clocking out closes the open entry rather than adding one; the
        // count check below confirms no row was added.
        assertEquals(open.get("Id"), closed.get("Id"));
        assertTrue(closed.has("ClockOut"));
        assertEquals(before + 1, entriesOf(2002).size());
        RecyclerView list = activity.findViewById(id("entries"));
        // The screen list holds one row per entry of this employee.
        assertEquals(before + 1, list.getAdapter().getItemCount());
    }

    @Test
    public void ownerHasNoTimeClock() {
        // LoadTimeClockAccess: owners (admins, brand users) are not offered the time clock.
        signIn();
        openFromDrawer("Settings");
        idleUntil(() -> activity.findViewById(id("employees_button")) != null
                && activity.findViewById(id("employees_button")).isShown(), 15000);
        View timeClock = activity.findViewById(id("timeClockButton"));
        // The button is present but hidden once access has loaded, so the wait is for it to stop
        // being shown.
        idleUntil(() -> !timeClock.isShown(), 10000);
        assertTrue(activity.findViewById(id("employees_button")).isShown());
    }
}
