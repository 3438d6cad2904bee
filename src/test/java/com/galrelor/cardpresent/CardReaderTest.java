/*
 * Runs the app under Robolectric through its card-reader screens against a simulated reader and
 * checks the results. Before each test the SDK's Terminal singleton is cleared through reflection.
 * openCardReader then grants permissions, switches Bluetooth and location on, signs in and opens
 * the reader screens. waitFor advances the main looper while background work answers, and the
 * helpers find and tap views by their text. Tests assert on screen texts, the shared
 * Configuration's connection status, the stored reader and the intents or dialogs the screens
 * produce.
 */
package com.galrelor.cardpresent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.elterix.android.AppTest;
import com.galrelor.cardpresent.agents.TerminalAutoConnector;
import com.galrelor.cardpresent.agents.TerminalCollector;
import com.galrelor.cardpresent.agents.TerminalDisconnector;
import com.galrelor.cardpresent.agents.TerminalInteracRefundProcessor;
import com.galrelor.cardpresent.agents.TerminalPaymentIntentRetriever;
import com.galrelor.cardpresent.agents.TerminalProcessor;
import com.galrelor.cardpresent.agents.TerminalTokenInvalidator;
import com.galrelor.cardpresent.config.Configuration;
import com.galrelor.cardpresent.connect.ReaderConnectFragment;
import com.galrelor.cardpresent.connect.TerminalUpdateState;
import com.galrelor.cardpresent.interfaces.Charge;
import com.galrelor.cardpresent.interfaces.ConnectionStatus;
import com.galrelor.cardpresent.interfaces.PaymentIntent;
import com.galrelor.cardpresent.interfaces.Refund;
import com.galrelor.cardpresent.tutorial.ReaderTutorialActivity;
import com.galrelor.cardpresent.updates.ReaderUpdatesViewModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import kotlin.Unit;

/**
 * The card-reader jobs on the simulated reader of the SDK stand-in, from the app's start: sign in,
 * drawer → Settings → Credit card swiper (the reader screens of the card-present module), then the
 * user's taps.
 */
public class CardReaderTest extends AppTest {

    /**
     * The serial the tests wait to see among found readers and then tap. It is also stored
     * beforehand in the tests where the screen should reconnect to this reader by itself.
     */
    private static final String SERIAL = "CHB204909005931";

    /**
     * The SDK's Terminal is a process-wide singleton; under Robolectric each test starts a new
     * Application in the same JVM, so the singleton of the previous test (its connected reader and
     * installed updates) is dropped, as a new process would start without it.
     */
    @Before
    public void newProcessTerminal() throws Exception {
        // The field is static, so set takes null as its target object, and setAccessible lets
        // reflection write it whatever its declared access.
        Field instance = com.stripe.stripeterminal.Terminal.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Signs in and opens the card-reader settings with Bluetooth and location on and allowed. */
    private void openCardReader() {
        Context app = RuntimeEnvironment.getApplication();
        // Permissions, the Bluetooth adapter and the GPS provider are set up before signing in, so
        // they are already in place when the reader screens are reached.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        signIn();
        // The drawer's Settings row (its label is the row's child), then the Credit card swiper row.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        idle();
        ((View) find(activity.findViewById(id("drawer_layout")), "Settings", false).getParent()).performClick();
        idle();
        click(id("credit_card_swiper_button"));
    }

    /** Lets the simulated reader and the stand-in server answer: the main clock moves in small steps. */
    private void waitFor(BooleanSupplier condition) {
        // At most 200 rounds of 250 ms of main-looper time plus 20 ms of real sleep, so about 50 s
        // of simulated time and 4 s of real waiting. The sleep gives background threads time to
        // post their answers to the main looper.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupted wait fails the test rather than being swallowed.
                throw new AssertionError(e);
            }
        }
        // Checked once more after the loop, so a wait that ran out fails with every text on screen
        // in the message.
        assertTrue("Screen: " + screenTexts(), condition.getAsBoolean());
    }

    private boolean shows(String text) {
        // contains on the collection of screen texts matches a whole text, not part of one. That
        // is why readerSoftwareUpdate streams the texts with startsWith instead.
        return screenTexts().contains(text);
    }

    private void tapText(String text) {
        // Only visible views count, searched depth first from the decor view, and the first match
        // is tapped.
        View view = find(activity.getWindow().getDecorView(), text, true);
        assertNotNull("No '" + text + "' on " + screenTexts(), view);
        view.performClick();
        idle();
    }

    private static View find(View view, String text, boolean visibleOnly) {
        // Returning here skips the whole subtree, so a hidden parent hides every child below it.
        if (visibleOnly && view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares characters, so a styled or otherwise non-String CharSequence
        // still matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text, visibleOnly);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void tapDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    /** Discovers the reader, picks it and waits until it is connected (with its required update). */
    private Intent connectReader() {
        openCardReader();
        waitFor(() -> shows("Connect reader"));
        tapText("Connect reader");
        waitFor(() -> shows(SERIAL));
        tapText(SERIAL);
        // Waits on the shared configuration's status rather than on screen text, since the screen
        // may still be showing update progress.
        waitFor(() -> Configuration.Companion.getShared().getConnectionStatus() == ConnectionStatus.CONNECTED);
        idle();
        // The activity the connect flow launched (the tests expect the reader tutorial), or null
        // if none was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Connects the stored reader, opens its settings and confirms the offered update. */
    private void startUpdateInstall() {
        // With a stored serial, the reader screen connects to that reader on opening, without
        // discovery.
        new TerminalAutoConnector(RuntimeEnvironment.getApplication()).storeReader(SERIAL);
        openCardReader();
        waitFor(() -> shows("Install update"));
        tapText("Install update");
        // Confirms the install in the dialog that tapping "Install update" brings up.
        tapDialogButton(AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void connectBluetoothReader() {
        Intent tutorial = connectReader();
        // Either text is accepted, because the screen may still show finished update progress or
        // may already have moved on to the connected state.
        assertTrue(shows("Installing updates 100%") || shows("Card reader connected"));
        assertEquals(ReaderTutorialActivity.class.getName(), tutorial.getComponent().getClassName());
        // A successful connection leaves the serial stored for the next auto-connect.
        assertEquals(SERIAL, new TerminalAutoConnector(activity).getStoredReader());
    }

    @Test
    public void recreatedConnectViewStaysOnTheFoundReaders() {
        openCardReader();
        waitFor(() -> shows("Connect reader"));
        tapText("Connect reader");
        waitFor(() -> shows(SERIAL));
        ViewPager pager = activity.findViewById(R.id.screen_pager);
        int deviceSelection = ReaderConnectFragment.ReaderConnectionScreen.DEVICE_SELECTION.ordinal();
        assertEquals(deviceSelection, pager.getCurrentItem());
        Fragment connect = FragmentManager.findFragment(pager);
        // Detaching and re-attaching with commitNow destroys and rebuilds the fragment's view at
        // once. The pager must then come back on device selection, not on the first page.
        connect.getParentFragmentManager().beginTransaction().detach(connect).commitNow();
        connect.getParentFragmentManager().beginTransaction().attach(connect).commitNow();
        idle();
        assertEquals(deviceSelection, ((ViewPager) activity.findViewById(R.id.screen_pager)).getCurrentItem());
    }

    @Test
    public void autoReconnectToLastReader() {
        new TerminalAutoConnector(RuntimeEnvironment.getApplication()).storeReader(SERIAL);
        openCardReader();
        waitFor(() -> shows("Connected"));
        assertTrue(shows(SERIAL));
    }

    @Test
    public void readerSettings() {
        new TerminalAutoConnector(RuntimeEnvironment.getApplication()).storeReader(SERIAL);
        openCardReader();
        waitFor(() -> shows("Connected"));
        // The battery level and offered update come from the simulated reader once it is
        // connected.
        assertTrue(shows("Battery 82%"));
        assertTrue(shows("Install update"));
        tapText("Reader set-up guide");
        Intent link = shadowOf(activity).getNextStartedActivity();
        // The set-up guide opens as a VIEW intent, which is a link handed to another app.
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        activity.findViewById(R.id.reader_settings).performClick();
        idle();
        // The reader settings button asks for confirmation; accepting it must leave the reader
        // disconnected.
        tapDialogButton(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> Configuration.Companion.getShared().getConnectionStatus() == ConnectionStatus.NOT_CONNECTED);
    }

    @Test
    public void readerSoftwareUpdate() {
        startUpdateInstall();
        waitFor(() -> shows("Connected") && !shows("Install update"));
        // The version is shown followed by more text, hence startsWith.
        assertTrue(screenTexts().stream().anyMatch(t -> t.startsWith("1.00.04.01")));
    }

    @Test
    public void recreatedUpdatesViewInstallsOnce() {
        startUpdateInstall();
        Fragment updates = FragmentManager.findFragment(activity.findViewById(R.id.progressText));
        // A one-element array, so the observer lambda can count; it is registered before the view
        // is rebuilt. The count must stay at 1: recreating the updates view must not start a
        // second install.
        int[] starts = {0};
        new ViewModelProvider(updates).get(ReaderUpdatesViewModel.class).getTerminalUpdate()
                .observeForever(state -> starts[0] += state == TerminalUpdateState.UpdateStarted.INSTANCE ? 1 : 0);
        updates.getParentFragmentManager().beginTransaction().detach(updates).commitNow();
        updates.getParentFragmentManager().beginTransaction().attach(updates).commitNow();
        waitFor(() -> shows("Connected") && !shows("Install update"));
        assertEquals(1, starts[0]);
    }

    @Test
    public void readerTutorial() {
        Intent intent = connectReader();
        Activity tutorial = Robolectric.buildActivity(ReaderTutorialActivity.class, intent).setup().get();
        // Five taps on next, each followed by 500 ms of main-looper time for page changes. After
        // the last tap the tutorial finishes with RESULT_OK.
        for (int page = 0; page < 5; page++) {
            tutorial.findViewById(R.id.next).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertTrue(tutorial.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(tutorial).getResultCode());
    }

    @Test
    public void paymentStepsRefundDisconnectAndLogOut() {
        connectReader();
        // One-element arrays hold what the asynchronous callbacks deliver, so the lambdas can
        // write to them and waitFor can poll them.
        PaymentIntent[] intent = new PaymentIntent[1];
        Refund[] refund = new Refund[1];
        boolean[] done = new boolean[2];
        new TerminalPaymentIntentRetriever().retrievePaymentIntent("pi_7_secret_2500", (p, e) -> {
            intent[0] = p;
            // The callbacks are Kotlin function types, so the Java lambdas return Unit.INSTANCE.
            return Unit.INSTANCE;
        });
        waitFor(() -> intent[0] != null);
        PaymentIntent retrieved = intent[0];
        // Cleared before each step, so the next wait ends on that step's callback and not on the
        // previous step's result.
        intent[0] = null;
        new TerminalCollector().collect(retrieved, null, (p, e) -> {
            intent[0] = p;
            return Unit.INSTANCE;
        });
        waitFor(() -> intent[0] != null);
        PaymentIntent collected = intent[0];
        intent[0] = null;
        new TerminalProcessor().process(collected, (p, e) -> {
            intent[0] = p;
            return Unit.INSTANCE;
        });
        waitFor(() -> intent[0] != null);
        List<? extends Charge> charges = intent[0].getCharges();
        assertEquals(2500L, charges.get(0).getAmount());
        assertEquals("4242", charges.get(0).getLastFour());
        assertNotNull(charges.get(0).getBrand());
        assertNotNull(charges.get(0).getAuthCode());

        new TerminalInteracRefundProcessor().processRefund("ch_interac_1", 2500L, "cad", null, (r, e) -> {
            refund[0] = r;
            return Unit.INSTANCE;
        });
        waitFor(() -> refund[0] != null);
        assertEquals("succeeded", refund[0].getStatus());

        new TerminalDisconnector().disconnect(null, (v, e) -> {
            // Set to true only when no error came back, so a failed disconnect keeps the wait
            // polling until it fails.
            done[0] = e == null;
            return Unit.INSTANCE;
        });
        waitFor(() -> done[0]);
        assertEquals(ConnectionStatus.NOT_CONNECTED, Configuration.Companion.getShared().getConnectionStatus());
        // Invalidating the connection token is expected to report no value.
        new TerminalTokenInvalidator().invalidate((v, e) -> {
            done[1] = true;
            assertNull(v);
            return Unit.INSTANCE;
        });
        waitFor(() -> done[1]);
    }
}
