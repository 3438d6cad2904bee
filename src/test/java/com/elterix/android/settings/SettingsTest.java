package com.elterix.android.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elterix.android.AppTest;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;

/** Settings, reached from the drawer after sign-in. */
public class SettingsTest extends SettingsAppTest {

    @Test
    public void menuListsTheAdminsRowsAndHelpOpensFromIt() {
        openSettings();
        List<String> texts = screenTexts();
        // The ten labels the menu is expected to list; each is looked up in the shown texts, so
        // the order is not checked.
        for (String row : new String[] {"Employees", "Services", "Rooms", "Hours of operation",
                "Cash register", "Credit card swiper", "Feedback", "Help", "Full site", "Credits"}) {
            assertTrue(row + " in " + texts, texts.contains(row));
        }
        click(id("help_button"));
        Fragment shown = currentPage().getChildFragmentManager().findFragmentById(id("settings_mainview"));
        assertTrue(String.valueOf(shown), shown instanceof HelpFragment);
        click(id("training_button"));
        // The training button starts a view intent for a web page; Robolectric records it instead
        // of opening it, and it is taken off here.
        Intent videos = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, videos.getAction());
        assertTrue(videos.getDataString(), videos.getDataString().contains("Training-Videos"));

        // Back returns from the page to the settings menu.
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        // After Back the pane may hold no fragment at all; instanceof on null is false, so this
        // passes either way, and the next two lines check that the menu itself is back.
        assertFalse(String.valueOf(settingsPage()), settingsPage() instanceof HelpFragment);
        assertEquals("SettingsFragment", currentPage().getClass().getSimpleName());
        assertTrue(screenTexts().contains("Employees"));
    }

    @Test
    public void employeeTurnedInactiveIsInactiveOnTheStandIn() {
        openSettings();
        click(id("employees_button"));
        idleUntil(() -> screenTexts().contains("Tomas Reyes"), 10000);
        // Cutting the list at the "Active" header drops whatever texts come before it on screen;
        // the seed has three active employees and one inactive, each group under its header.
        assertEquals(java.util.Arrays.asList("Active", "Maya Lin", "Priya Shah", "Tomas Reyes", "Inactive", "Jonas Berg"),
                screenTexts().subList(screenTexts().indexOf("Active"), screenTexts().size()));
        toggleEmployee("Tomas Reyes");
        idleUntil(() -> employeeStatus(2003) == 2, 10000);
        idleUntil(() -> screenTexts().indexOf("Tomas Reyes") > screenTexts().indexOf("Inactive"), 10000);
        // and back, so the seeded staff stay as they were for the other tests
        toggleEmployee("Tomas Reyes");
        idleUntil(() -> employeeStatus(2003) == 1, 10000);
    }

    @Test
    public void employeeDetailsShowTheStandInsRecord() {
        openSettings();
        click(id("employees_button"));
        idleUntil(() -> screenTexts().contains("Maya Lin"), 10000);
        tapText("Maya Lin");
        tapText("General info");
        // The details are loaded after the page opens, so the wait is on the e-mail, a field only
        // the loaded record supplies.
        idleUntil(() -> screenTexts().contains("maya@elmstone.test"), 10000);
        List<String> texts = screenTexts();
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList(
                "Maya Lin", "Mobile (Preferred)", "(212) 555-0111", "Female", "Scheduled")));
    }

    @Test
    public void servicesListAndDetails() {
        openSettings();
        click(id("services_button"));
        idleUntil(() -> screenTexts().contains("Deep Tissue Massage"), 10000);
        assertTrue(screenTexts().containsAll(java.util.Arrays.asList("Active", "Classic Manicure", "Signature Facial")));
        // Service rows react to the list's item click, so tapRow is used instead of a click on the
        // label.
        tapRow("Deep Tissue Massage");
        List<String> texts = screenTexts();
        // The price is matched by its ending only, so any text shown before the amount does not
        // matter.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Deep Tissue Massage", "Edit", "1hr 30min"))
                && texts.stream().anyMatch(t -> t.endsWith("140.00")));
    }

    @Test
    public void roomRenamedShowsRenamed() {
        openSettings();
        click(id("rooms_button"));
        idleUntil(() -> screenTexts().contains("Willow Room"), 10000);
        tapRow("Willow Room");
        typeInto(id("room_name"), "Willow Studio");
        tapText("Save");
        idleUntil(() -> screenTexts().contains("Willow Studio"), 10000);
        assertTrue(!screenTexts().contains("Willow Room"));
        assertTrue(server.rows("Rooms").stream().anyMatch(r -> r.get("ID").getAsLong() == 3002
                && r.get("Name").getAsString().equals("Willow Studio")));
    }

    @Test
    public void roomEditLeftWithoutSavingKeepsTheSavedName() {
        openSettings();
        click(id("rooms_button"));
        idleUntil(() -> screenTexts().contains("Couples Suite"), 10000);
        tapRow("Couples Suite");
        typeInto(id("room_name"), "Couples Lounge");
        // Cancel without saving: the room's page shows the room as it is saved
        tapText("Cancel");
        // tapText has already idled, so the room's page is shown again before these checks run.
        assertTrue(screenTexts().toString(), screenTexts().contains("Couples Suite"));
        assertFalse(screenTexts().toString(), screenTexts().contains("Couples Lounge"));
    }

    @Test
    public void cashRegistersListAndCreate() {
        // Hillcrest runs the first point of sale, where registers are picked and created here.
        signIn("elmstone-hillcrest", USER, PASSWORD);
        // The sign-in here uses another account, so the wait ends once a page other than a login
        // page is current; currentPage may be null while pages change, hence the null check.
        idleUntil(() -> currentPage() != null && !currentPage().getClass().getSimpleName().startsWith("Login"), 30000);
        // Already signed in, so only the drawer step of openSettings is needed.
        openSettingsFromDrawer();
        click(id("cash_register_button"));
        tapText("Add");
        // the first free "Android N" name is proposed
        assertTrue(screenTexts().contains("Android 1"));
        click(id("register_create_button"));
        idleUntil(() -> settingsPage() instanceof CashRegisterFragment, 10000);
        assertTrue(screenTexts().toString(), screenTexts().containsAll(java.util.Arrays.asList("Name", "Android 1", "Device ID")));
        // The new register is stored under location 1002, the location of the account signed in
        // above.
        assertTrue(server.rows("CashRegisters").stream().anyMatch(r -> r.get("LocationID").getAsLong() == 1002
                && r.get("Name").getAsString().equals("Android 1")));
        // the next proposal skips the name now taken
        tapText("Add");
        // "Android 1" now exists for this location, so the proposal moves on to the next number.
        assertTrue(screenTexts().toString(), screenTexts().contains("Android 2"));
    }

    @Test
    public void cardReaderEntryOpensTheReaderConnectScreen() {
        openSettings();
        // openSettings signs in the default account, whose location leads to the reader-connect
        // page instead of the swiper switches.
        click(id("credit_card_swiper_button"));
        // Riverside's processor is the card-present one (id 7) with a merchant id.
        assertTrue(String.valueOf(settingsPage()), settingsPage() instanceof
                com.elterix.android.settings.nextGenPaymentsSettings.SettingsReaderConnectFragment);
        assertTrue(screenTexts().toString(), screenTexts().contains("Connect reader"));
    }

    @Test
    public void feedbackMailAndFullSiteLinkAreSent() {
        openSettings();
        click(id("feedback_button"));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Feedback starts a chooser; the mail intent it offers travels inside it as EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertEquals("Mobile App Feedback (Android)", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The body carries the signed-in account and user name.
        assertTrue(body, body.contains("Account Name: elmstone-riverside") && body.contains("Username: admin"));
        click(id("full_site_button"));
        click(id("full_site_button"));
        Intent site = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertTrue(site.getDataString(), site.getDataString().contains("FullSite=1"));
    }

    @Test
    public void hoursOfOperationShowTheRegularWeek() {
        openSettings();
        click(id("hours_of_operation_button"));
        idleUntil(() -> screenTexts().contains("Sun"), 10000);
        List<String> texts = screenTexts();
        // Each weekday label is followed by its hours text, so the four texts from "Sun" on are
        // Sunday's and Monday's rows.
        assertEquals(java.util.Arrays.asList("Sun", "9:00 AM - 7:00 PM", "Mon", "9:00 AM - 7:00 PM"),
                texts.subList(texts.indexOf("Sun"), texts.indexOf("Sun") + 4));
    }

    @Test
    public void serviceTurnedInactiveIsInactiveOnTheStandIn() {
        openSettings();
        click(id("services_button"));
        idleUntil(() -> screenTexts().contains("Classic Manicure"), 10000);
        // toggleEmployee only looks for the switch with id active in the row holding the name, so
        // it works on service rows as well.
        toggleEmployee("Classic Manicure");
        idleUntil(() -> !serviceActive(4004), 10000);
        // and back (now at the list's end, under Inactive), so the seeded services stay as they were
        android.widget.ListView list = activity.findViewById(id("service_list"));
        list.setSelection(list.getCount() - 1);
        idleUntil(() -> screenTexts().contains("Classic Manicure"), 10000);
        toggleEmployee("Classic Manicure");
        idleUntil(() -> serviceActive(4004), 10000);
    }


    /** The duration is turned on its wheels and kept with the duration page's Done. */
    @Test
    public void serviceEditedKeepsItsNewPriceAndDurationOnTheStandIn() {
        openSettings();
        click(id("services_button"));
        idleUntil(() -> screenTexts().contains("Signature Facial"), 10000);
        tapRow("Signature Facial");
        tapText("Edit");
        assertTrue(screenTexts().toString(), screenTexts().contains("Edit Service"));
        tapText("Duration");
        android.widget.NumberPicker minute = activity.findViewById(id("minute"));
        // The minute wheel steps by five minutes (index 3 shows 15 and index 11 shows 55 further
        // down), so index 9 is 45 minutes.
        minute.setValue(9);
        // setValue alone does not reach the page's listener, so the listener is called by hand, as
        // a turn by a finger would call it.
        shadowOf(minute).getOnValueChangeListener().onValueChange(minute, 0, 9);
        tapText("Done");
        assertTrue(screenTexts().toString(), screenTexts().contains("1hr 45min"));
        typeInto(id("service_price"), "125.00");
        tapText("Save");
        idleUntil(() -> server.rows("Treatments").stream().anyMatch(r -> r.get("ID").getAsLong() == 4003
                && r.getAsJsonObject("Price").get("Amount").getAsDouble() == 125.0
                && r.get("TreatmentDuration").getAsLong() == 105), 10000);
    }

    /** The minute wheel turned on from 55 to 00 at zero hours carries to exactly one hour. */
    @Test
    public void minuteWheelTurnedPastTheHourGivesOneHour() {
        openSettings();
        click(id("services_button"));
        idleUntil(() -> screenTexts().contains("Deep Tissue Massage"), 10000);
        android.widget.ListView list = activity.findViewById(id("service_list"));
        list.setSelection(list.getCount() - 1);
        idleUntil(() -> screenTexts().contains("Hot Stone Massage"), 10000);
        tapRow("Hot Stone Massage");
        tapText("Edit");
        tapText("Duration");
        // 1:15 is turned down to 0:15, then up to 0:55, then on past the hour.
        android.widget.NumberPicker hour = activity.findViewById(id("hour"));
        android.widget.NumberPicker minute = activity.findViewById(id("minute"));
        hour.setValue(0);
        // Hour wheel from 1 to 0, then minute index 3 to 11 takes 0:15 to 0:55.
        shadowOf(hour).getOnValueChangeListener().onValueChange(hour, 1, 0);
        minute.setValue(11);
        shadowOf(minute).getOnValueChangeListener().onValueChange(minute, 3, 11);
        minute.setValue(0);
        // Index 11 to 0 is the wrap from 55 to 00; the page carries it into the hour, so the hour
        // wheel reads 1 and the saved duration is 60.
        shadowOf(minute).getOnValueChangeListener().onValueChange(minute, 11, 0);
        assertEquals(1, hour.getValue());
        assertEquals("00", minute.getDisplayedValues()[minute.getValue()]);
        tapText("Done");
        tapText("Save");
        idleUntil(() -> server.rows("Treatments").stream().anyMatch(r -> r.get("ID").getAsLong() == 4005
                && r.get("TreatmentDuration").getAsLong() == 60), 10000);
    }

    /** A service's Duration (on its edit page) shows the hour and minute wheels at its duration. */
    @Test
    public void serviceDurationPageShowsItsWheels() {
        openSettings();
        click(id("services_button"));
        idleUntil(() -> screenTexts().contains("Deep Tissue Massage"), 10000);
        tapRow("Deep Tissue Massage");
        tapText("Edit");
        tapText("Duration");
        android.widget.NumberPicker hour = activity.findViewById(id("hour"));
        android.widget.NumberPicker minute = activity.findViewById(id("minute"));
        assertEquals(1, hour.getValue());
        // Deep Tissue Massage lasts 1hr 30min, so the hour wheel shows 1 and the minute wheel's
        // shown label is "30".
        assertEquals("30", minute.getDisplayedValues()[minute.getValue()]);
    }

    /** Credits opens the open-source licenses screen. */
    @Test
    public void creditsOpenTheLicensesScreen() {
        openSettings();
        click(id("credits_button"));
        Intent credits = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.google.android.gms.oss.licenses.OssLicensesMenuActivity.class.getName(),
                credits.getComponent().getClassName());
        android.app.Activity screen = org.robolectric.Robolectric.buildActivity(
                com.google.android.gms.oss.licenses.OssLicensesMenuActivity.class, credits).setup().get();
        assertEquals("Open source licenses", screen.getTitle().toString());
        List<String> texts = new java.util.ArrayList<>();
        collectTexts(screen.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("Gson (Apache License 2.0)"));
    }
}
