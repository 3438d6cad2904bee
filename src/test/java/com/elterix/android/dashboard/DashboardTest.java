/*
 * Drives the dashboard from the drawer and checks its figures against totals recomputed from the
 * server's rows. openDashboard signs in and waits for "Net Sales" to appear. shownReport gathers
 * the texts of the pager page in view, and metric reads the text that follows a metric's name.
 * dateMillis and paidOn turn date strings into instants or local dates, so rows can be filtered by
 * day or week.
 */
package com.elterix.android.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elterix.android.AppTest;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

/** The drawer's Dashboard entry opens the report the stand-in computes, by range and date. */
public class DashboardTest extends AppTest {

    /** The texts of the report page the pager shows now (the pager keeps its neighbours too). */
    private List<String> shownReport() {
        List<String> texts = new ArrayList<>();
        for (Fragment page : currentPage().getChildFragmentManager().getFragments()) {
            // Pages kept beside the current one can still have views, so the menu-visible flag is
            // what singles out the page shown; a page with no view yet is skipped.
            if (page.isMenuVisible() && page.getView() != null) {
                collectTexts(page.getView(), texts);
            }
        }
        return texts;
    }

    /** The figure shown under a metric's name on the page shown. */
    private String metric(String name) {
        List<String> texts = shownReport();
        // amounts are formatted with a no-break space after the currency sign
        return texts.get(texts.indexOf(name) + 1).replace('\u00a0', ' ');
    }

    private void openDashboard() {
        signIn();
        openFromDrawer("Dashboard");
        idleUntil(() -> shownReport().contains("Net Sales"), 20000);
    }

    private static long dateMillis(JsonObject row, String key) {
        String date = row.get(key).getAsString();
        // Takes the digits after the opening parenthesis, up to the first ')', '+' or '-', so
        // "/Date(1700000000000-0500)/" gives 1700000000000 and any offset is dropped.
        return Long.parseLong(date.substring(date.indexOf('(') + 1).split("[)+-]")[0]);
    }

    @Test
    public void drawerOpensTodaysReport() {
        openDashboard();
        assertEquals("DashboardPagerFragment", currentPage().getClass().getSimpleName());
        LocalDate today = LocalDate.now(ZoneId.of("America/New_York"));
        int booked = 0;
        for (JsonObject a : server.rows("Appointments")) {
            // A row counts when it is at location 1001, its StatusID is not 6, it has no
            // ClassInstanceID, and its first treatment starts on today's New York date.
            if (a.get("LocationID").getAsLong() == 1001 && a.get("StatusID").getAsInt() != 6 && !a.has("ClassInstanceID")
                    && Instant.ofEpochMilli(dateMillis(a.getAsJsonArray("Treatments").get(0).getAsJsonObject(), "StartDateTime")).atZone(ZoneId.of("America/New_York")).toLocalDate().equals(today)) {
                booked++;
            }
        }
        // A positive count keeps the check below from passing on a day where both sides would read
        // "0".
        assertTrue(booked > 0);
        assertEquals(String.valueOf(booked), metric("Appointments Booked"));
        assertTrue(shownReport().contains("Appointment Count By Hour"));
        TextView label = activity.findViewById(id("dashboard_date_label"));
        assertTrue(label.getText().toString().startsWith("Today, "));
    }

    @Test
    public void weekRangePagesBackToThePaidOrder() {
        openDashboard();
        Spinner range = activity.findViewById(id("dashboard_range_spinner"));
        range.setSelection(1);
        idleUntil(() -> shownReport().contains("Appointment Count By Day"), 20000);
        TextView label = activity.findViewById(id("dashboard_date_label"));
        assertTrue(label.getText().toString(), label.getText().toString().contains(" - "));

        // The seeded paid orders are two weeks old: two steps back show the sales of that week (Monday to Sunday).
        java.time.LocalDate monday = java.time.LocalDate.now().minusWeeks(2)
                .with(java.time.temporal.TemporalAdjusters.previousOrSame(java.time.DayOfWeek.MONDAY));
        // For example, on a Wednesday, minusWeeks(2) lands on the Wednesday two weeks back, and
        // previousOrSame moves to that week's Monday; orders paid from it up to, but not
        // including, the next Monday are summed.
        double paid = 0;
        for (JsonObject order : server.rows("Orders")) {
            if (order.has("DatePaid") && !order.get("DatePaid").isJsonNull()
                    && !paidOn(order).isBefore(monday) && paidOn(order).isBefore(monday.plusDays(7))) {
                for (com.google.gson.JsonElement p : order.getAsJsonArray("Payments")) {
                    paid += p.getAsJsonObject().get("Amount").getAsDouble();
                }
            }
        }
        // US format with grouping, so 1234.5 becomes "$1,234.50".
        String expected = String.format(java.util.Locale.US, "$%,.2f", paid);
        click(id("dashboard_date_back"));
        click(id("dashboard_date_back"));
        // The contains check runs first, so metric is asked only for a name already on the page.
        idleUntil(() -> shownReport().contains("Net Sales") && metric("Net Sales").equals(expected), 20000);
        assertTrue(shownReport().contains("Top Customers - Service Spend"));
    }

    private static java.time.LocalDate paidOn(JsonObject order) {
        long ms = Long.parseLong(order.get("DatePaid").getAsString().replaceAll("\\D", ""));
        // The day is taken in the default zone here, while the today count above uses New York.
        return java.time.Instant.ofEpochMilli(ms).atZone(java.time.ZoneId.systemDefault()).toLocalDate();
    }
}
