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

/** Issue 8: the location's hours and an employee's week, edited and saved (own class: it changes the stand-in's weeks). */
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
        idleUntil(() -> screenTexts().contains("Sun"), 10000);
        daySwitch("Sun").toggle();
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
        idleUntil(() -> savedDay("Locations", 1001, 0) != null, 10000);
        assertTrue(savedDay("Locations", 1001, 0).get("IsClosed").getAsBoolean());
        idleUntil(() -> screenTexts().contains("Closed") && screenTexts().contains("10:00 AM - 7:00 PM"), 10000);
        List<String> texts = screenTexts();
        assertEquals("Closed", texts.get(texts.indexOf("Sun") + 1));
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
}
