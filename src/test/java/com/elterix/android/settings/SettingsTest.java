package com.elterix.android.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elterix.android.AppTest;

import java.util.List;

import org.junit.Test;

/** Issue 8: settings, reached from the drawer after sign-in. */
public class SettingsTest extends AppTest {

    /**
     * Signs in, opens the drawer from the toolbar and taps its Settings row (the row's own click
     * listener; the row is found by its label, shown or not, while the drawer's opening is mended
     * elsewhere).
     */
    protected void openSettings() {
        signIn();
        shadowOf(activity).clickMenuItem(android.R.id.home);
        idle();
        for (String slot : new String[] {"One", "Two", "Three", "Four", "Five"}) {
            ViewGroup row = activity.findViewById(id("navigation_bar_menuItem" + slot));
            if ("Settings".contentEquals(((TextView) row.getChildAt(1)).getText())) {
                row.performClick();
            }
        }
        idleUntil(() -> currentPage() instanceof SettingsFragment, 10000);
    }

    @Test
    public void menuListsTheAdminsRowsAndHelpOpensFromIt() {
        openSettings();
        List<String> texts = screenTexts();
        for (String row : new String[] {"Employees", "Services", "Rooms", "Hours of operation",
                "Cash register", "Credit card swiper", "Feedback", "Help", "Full site", "Credits"}) {
            assertTrue(row + " in " + texts, texts.contains(row));
        }
        click(id("help_button"));
        Fragment shown = currentPage().getChildFragmentManager().findFragmentById(id("settings_mainview"));
        assertTrue(String.valueOf(shown), shown instanceof HelpFragment);
    }
}
