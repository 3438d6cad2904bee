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

/** The settings tests' shared steps: the drawer's Settings entry, rows, dialogs, the stand-in's rows. */
public abstract class SettingsAppTest extends AppTest {

    /**
     * Signs in, opens the drawer from the toolbar and taps its Settings row (the row's own click
     * listener; the row is found by its label, shown or not, while the drawer's opening is mended
     * elsewhere).
     */
    protected void openSettings() {
        signIn();
        openSettingsFromDrawer();
    }

    protected void openSettingsFromDrawer() {
        openFromDrawer("Settings");
        idleUntil(() -> currentPage() instanceof SettingsFragment, 10000);
    }

    /** The page settings shows in its main pane. */
    protected Fragment settingsPage() {
        return currentPage().getChildFragmentManager().findFragmentById(id("settings_mainview"));
    }

    /** The first shown TextView with exactly this text, or null. */
    protected static TextView findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the row holding this text, then waits for the app to settle. */
    protected void tapText(String text) {
        TextView view = findText(activity.getWindow().getDecorView(), text);
        assertTrue(text + " not on " + screenTexts(), view != null);
        view.performClick();
        idle();
    }

    /** Taps the list row holding this text, as a finger on the row does. */
    protected void tapRow(String text) {
        View view = findText(activity.getWindow().getDecorView(), text);
        assertTrue(text + " not on " + screenTexts(), view != null);
        while (!(view.getParent() instanceof android.widget.ListView)) {
            view = (View) view.getParent();
        }
        android.widget.ListView list = (android.widget.ListView) view.getParent();
        int position = list.getPositionForView(view);
        list.performItemClick(view, position, list.getItemIdAtPosition(position));
        idle();
    }

    /** Answers the dialog on screen with its positive button. */
    protected void confirmDialog() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The status id the stand-in holds for an employee (1 active, 2 inactive). */
    protected static long employeeStatus(long employeeId) {
        for (JsonObject row : server.rows("Employees")) {
            if (row.get("ID").getAsLong() == employeeId) {
                return row.getAsJsonObject("Status").get("ID").getAsLong();
            }
        }
        throw new AssertionError("no employee " + employeeId);
    }

    /** Flips the active switch on the row of this employee (or service) and says yes to the question. */
    protected void toggleEmployee(String name) {
        View row = (View) findText(activity.getWindow().getDecorView(), name).getParent();
        ((android.widget.CompoundButton) row.findViewById(id("active"))).toggle();
        idle();
        confirmDialog();
    }

    /** Whether the stand-in holds a service as active. */
    protected static boolean serviceActive(long treatmentId) {
        return server.rows("Treatments").stream().filter(r -> r.get("ID").getAsLong() == treatmentId)
                .findFirst().get().get("IsActive").getAsBoolean();
    }

    /** Settings → Employees → add: creates Ines Moreau (who serves no service) and waits for her row. */
    protected void addEmployeeInes() {
        click(id("employees_button"));
        idleUntil(() -> screenTexts().contains("Maya Lin"), 10000);
        click(id("employee_add_button"));
        typeInto(id("employee_create_first_name"), "Ines");
        typeInto(id("employee_create_last_name"), "Moreau");
        typeInto(id("employee_create_email"), "ines@elmstone.test");
        click(id("employee_create_save"));
        idleUntil(() -> screenTexts().contains("Ines Moreau"), 10000);
    }
}
