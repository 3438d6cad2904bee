/*
 * Sets the backend's required or offered version, or maintenance, then restarts the activity so
 * the start's version check runs again. blocker() waits for the UPDATE_FRAGMENT dialog, and its
 * texts and buttons decide each case. A required version above the app's gives a dialog that
 * cannot be dismissed and whose update button opens the store. An offered-only version can be put
 * off, and maintenance keeps the dialog until a retry finds the backend back.
 */
package com.elterix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The start's version check blocks an outdated app or offers an update. */
public class VersionCheckTest extends AppTest {

    @Test
    public void versionBelowMinimumIsBlocked() throws Exception {
        // With 99.0 required the app is below the minimum, so the dialog must neither be
        // cancelable nor offer Remind me later.
        server.requireVersion("99.0");
        restart();
        DialogFragment blocker = blocker();
        assertFalse(blocker.isCancelable());
        assertTrue(dialogTexts(blocker).contains("Update available"));
        assertFalse(dialogTexts(blocker).contains("Remind me later"));
        blocker.getDialog().findViewById(id("update_button")).performClick();
        // The update button is expected to start an ACTION_VIEW intent on the store URI, which
        // Robolectric records instead of launching.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.elterix.bookerandroid", store.getDataString());
    }

    @Test
    public void optionalUpdateRemindsLaterNotAgainSoon() throws Exception {
        // Requiring 9.0 and offering 99.0 makes the update optional, so Remind me later is shown.
        server.requireVersion("9.0");
        server.offerVersion("99.0");
        restart();
        DialogFragment blocker = blocker();
        assertTrue(dialogTexts(blocker).contains("Remind me later"));
        blocker.getDialog().findViewById(id("remind_later")).performClick();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("UPDATE_FRAGMENT"));
        // After the reminder is chosen, a fresh start must not show the dialog again.
        restart();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("UPDATE_FRAGMENT"));
    }

    /** Retry checks the version again; the blocker stays while the backend is down. */
    @Test
    public void maintenanceLiftedOnlyAfterBackendIsBack() throws Exception {
        // This version current again, whatever an earlier test of the class published.
        server.requireVersion("9.62");
        server.maintenance(true);
        restart();
        DialogFragment blocker = blocker();
        assertTrue(dialogTexts(blocker).contains("Down for maintenance"));
        View button = retry(blocker);
        // The maintenance answer rebuilds the blocker's content.
        idleUntil(() -> blocker.getDialog().findViewById(id("update_button")) != button, 20000);
        assertTrue(blocker.isAdded() && dialogTexts(blocker).contains("Down for maintenance"));
        server.maintenance(false);
        retry(blocker);
        // Once maintenance is off, the retry's answer removes the dialog entirely.
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("UPDATE_FRAGMENT") == null, 20000);
    }

    /** Taps Retry and lets its 100 ms pass. */
    private View retry(DialogFragment blocker) {
        View button = blocker.getDialog().findViewById(id("update_button"));
        button.performClick();
        // Idling 200 ms covers the 100 ms delay before Retry checks again.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        return button;
    }

    private void restart() throws Exception {
        // Walks the old activity through pause, stop and destroy in that order before a new launch
        // runs the start's checks.
        controller.pause().stop().destroy();
        startLauncher();
    }

    private DialogFragment blocker() {
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("UPDATE_FRAGMENT") != null, 20000);
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("UPDATE_FRAGMENT");
    }

    private static List<String> dialogTexts(DialogFragment dialog) {
        List<String> texts = new ArrayList<>();
        collectTexts(dialog.getDialog().getWindow().getDecorView(), texts);
        return texts;
    }
}
