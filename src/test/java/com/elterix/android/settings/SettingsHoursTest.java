package com.elterix.android.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.NumberPicker;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;

/** The location's hours and an employee's week, edited and saved (own class: it changes the stand-in's weeks). */
public class SettingsHoursTest extends SettingsAppTest {

    /** The day the stand-in saved for this owner (a location or an employee) and weekday (0 Sunday). */
    private static JsonObject savedDay(String table, long id, int weekday) {
        JsonObject owner = server.rows(table).stream().filter(r -> r.get("ID").getAsLong() == id).findFirst().get();
        JsonObject found = null;
        if (owner.has("SavedSchedule")) {
            for (JsonElement e : owner.getAsJsonArray("SavedSchedule")) {
                if (e.getAsJsonObject().get("WeekdayID").getAsInt() == weekday) {
                    found = e.getAsJsonObject();
                }
            }
        }
        return found;
    }

    /** The on/off switch of the row whose name is day. */
    private CompoundButton daySwitch(String day) {
        View row = (View) findText(activity.getWindow().getDecorView(), day).getParent();
        return row.findViewById(id("date_open"));
    }

    @Test
    public void locationDayClosedAndHoursChangedAreSaved() {
        openSettings();
        click(id("hours_of_operation_button"));
        idleUntil(() -> screenTexts().contains("Fri"), 10000);
        daySwitch("Fri").toggle();
        idle();
        // Monday's hours: the start wheel one hour on, as a finger turns it
        tapText("Mon");
        assertTrue(screenTexts().toString(), screenTexts().contains("Opening Time"));
        NumberPicker hour = activity.findViewById(id("startPicker")).findViewById(id("hour"));
        hour.setValue(hour.getValue() + 1);
        shadowOf(hour).getOnValueChangeListener().onValueChange(hour, hour.getValue() - 1, hour.getValue());
        tapText("Save");
        idleUntil(() -> screenTexts().contains("10:00 AM - 7:00 PM"), 10000);
        assertTrue(screenTexts().contains("Closed"));
        // the header saves the week; the list shows it again as the stand-in now holds it
        tapText("Save");
        idleUntil(() -> savedDay("Locations", 1001, 5) != null, 10000);
        assertTrue(savedDay("Locations", 1001, 5).get("IsClosed").getAsBoolean());
        idleUntil(() -> screenTexts().contains("Closed") && screenTexts().contains("10:00 AM - 7:00 PM"), 10000);
        List<String> texts = screenTexts();
        assertEquals("Closed", texts.get(texts.indexOf("Fri") + 1));
        assertEquals("10:00 AM - 7:00 PM", texts.get(texts.indexOf("Mon") + 1));
    }

    @Test
    public void employeeDayOffIsSavedToHerSchedule() {
        openSettings();
        click(id("employees_button"));
        idleUntil(() -> screenTexts().contains("Maya Lin"), 10000);
        tapText("Maya Lin");
        tapText("Schedule");
        idleUntil(() -> screenTexts().contains("Mon"), 10000);
        assertEquals(View.INVISIBLE, daySwitch("Mon").getVisibility());
        tapText("Edit");
        daySwitch("Mon").toggle();
        idle();
        // the reason asked for is the day's name
        android.app.Dialog reasons = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((androidx.appcompat.app.AlertDialog) reasons).getListView().performItemClick(null, 1, 1);
        idle();
        List<String> texts = screenTexts();
        assertEquals("Vacation", texts.get(texts.indexOf("Mon") + 1));
        tapText("Save");
        idleUntil(() -> savedDay("Employees", 2001, 1) != null, 10000);
        JsonObject monday = savedDay("Employees", 2001, 1);
        assertEquals(2, monday.get("DayScheduleTypeID").getAsInt());
        assertEquals("Vacation", monday.get("DayScheduleType").getAsString());
    }

    @Test
    public void employeeDayHoursAreSavedToHerSchedule() {
        openSettings();
        click(id("employees_button"));
        idleUntil(() -> screenTexts().contains("Priya Shah"), 10000);
        tapText("Priya Shah");
        tapText("Schedule");
        idleUntil(() -> screenTexts().contains("Tue"), 10000);
        tapText("Edit");
        // Tuesday's hours: the start wheel one hour on
        tapText("Tue");
        assertTrue(screenTexts().toString(), screenTexts().contains("Start Time"));
        NumberPicker hour = activity.findViewById(id("startPicker")).findViewById(id("hour"));
        hour.setValue(hour.getValue() + 1);
        shadowOf(hour).getOnValueChangeListener().onValueChange(hour, hour.getValue() - 1, hour.getValue());
        tapText("Save");
        // back on her week, edited and not yet saved
        idleUntil(() -> screenTexts().contains("10:00 AM - 7:00 PM"), 10000);
        assertEquals(null, savedDay("Employees", 2002, 2));
        tapText("Save");
        idleUntil(() -> savedDay("Employees", 2002, 2) != null, 10000);
        assertEquals(1, savedDay("Employees", 2002, 2).get("DayScheduleTypeID").getAsInt());
        // saved, the page goes back to the employee's page it came from
        idleUntil(() -> screenTexts().contains("General info"), 10000);
        tapText("Schedule");
        idleUntil(() -> screenTexts().contains("10:00 AM - 7:00 PM"), 10000);
    }

    @Test
    public void employeeDayCannotBeOnWhileTheLocationIsClosed() {
        openSettings();
        click(id("hours_of_operation_button"));
        idleUntil(() -> screenTexts().contains("Sun"), 10000);
        daySwitch("Sun").toggle();
        idle();
        tapText("Save");
        idleUntil(() -> savedDay("Locations", 1001, 0) != null, 10000);
        // Maya's Sunday is her day off; turning it on is refused while the location is closed
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        click(id("employees_button"));
        idleUntil(() -> screenTexts().contains("Maya Lin"), 10000);
        tapText("Maya Lin");
        tapText("Schedule");
        idleUntil(() -> screenTexts().contains("Sun"), 10000);
        tapText("Edit");
        daySwitch("Sun").toggle();
        idle();
        List<String> alert = new java.util.ArrayList<>();
        collectTexts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), alert);
        assertTrue(alert.toString(), alert.contains("Could not update the schedule"));
        assertTrue(!daySwitch("Sun").isChecked());
    }
}
