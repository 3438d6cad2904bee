/*
 * Ends the server's sessions after sign-in so the next request is refused and the password prompt
 * appears. Each test then answers it differently: the right password must let a held Volley call,
 * a Retrofit order call or a JSON post go through, while log out or three wrong passwords lead
 * back to the login page. prompt() waits for the dialog fragment by its tag and returns its
 * AlertDialog.
 */
package com.elterix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.android.volley.VolleyError;
import com.elterix.android.api.ApiJsonHandler;
import com.elterix.android.api.BookerVolleyClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

/** A session the server no longer honours asks for the password, then carries on. */
public class SessionReauthTest extends AppTest {

    @Test
    public void passwordAgainReplaysTheHeldRequest() {
        signIn();
        server.endSessions();
        openFromDrawer("Dashboard");
        AlertDialog prompt = prompt();
        assertTrue(texts(prompt).contains("Please enter your password again"));
        ((EditText) prompt.findViewById(id("booker_input"))).setText(PASSWORD);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Net Sales shows only once the dashboard's held request has come back with data.
        idleUntil(() -> screenTexts().contains("Net Sales"), 30000);
        assertEquals("DashboardPagerFragment", currentPage().getClass().getSimpleName());
    }

    /** The Retrofit calls (a new order) wait for the new token the same way, then go through. */
    @Test
    public void passwordAgainLetsTheNewOrderThrough() {
        signIn();
        openFromDrawer("Orders");
        idleUntil(() -> activity.findViewById(id("manage_orders_new_order")) != null, 20000);
        // Counting before the tap lets the check below prove that exactly one new order was added.
        int orders = server.rows("Orders").size();
        server.endSessions();
        click(id("manage_orders_new_order"));
        AlertDialog prompt = prompt();
        ((EditText) prompt.findViewById(id("booker_input"))).setText(PASSWORD);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> activity.findViewById(id("cart_add_item_button")) != null, 30000);
        assertEquals(orders + 1, server.rows("Orders").size());
    }

    /** A held JSON request goes out again with the new token in its body, not the stale one. */
    @Test
    public void passwordAgainReplaysAJsonRequestWithTheNewToken() {
        signIn();
        server.endSessions();
        // A one-element array lets the anonymous handler write a result that the wait below can
        // read.
        boolean[] succeeded = {false};
        // Posts straight through the client, without any page, so the only thing that can succeed
        // is the replayed request.
        new BookerVolleyClient().post(null, "businessconfigurations", new JSONObject(), new ApiJsonHandler() {
            @Override
            public void handleFailure(VolleyError error) {
            }

            @Override
            public void handleResponse(JSONObject result, Object arg) {
                // optBoolean gives false when IsSuccess is missing, so the wait ends only on an
                // explicit true.
                succeeded[0] = result.optBoolean("IsSuccess");
            }
        });
        AlertDialog prompt = prompt();
        ((EditText) prompt.findViewById(id("booker_input"))).setText(PASSWORD);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> succeeded[0], 30000);
    }

    @Test
    public void logOutFromThePromptShowsLogin() {
        signIn();
        server.endSessions();
        openFromDrawer("Dashboard");
        // The negative button is the prompt's log-out choice.
        prompt().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleUntil(() -> currentPage() != null && currentPage().getClass().getSimpleName().equals("LoginFragment"), 20000);
        assertTrue(screenTexts().contains("Sign in"));
        // signing in again gets past "Signing in…" to the calendar
        signIn();
        assertEquals("CalendarFragment", currentPage().getClass().getSimpleName());
    }

    @Test
    public void threeWrongPasswordsEndTheSession() {
        signIn();
        server.endSessions();
        openFromDrawer("Dashboard");
        // Each round waits for the prompt to be showing again before typing, so a wrong password
        // must bring it back each time until the third.
        for (int i = 0; i < 3; i++) {
            AlertDialog prompt = prompt();
            ((EditText) prompt.findViewById(id("booker_input"))).setText("wrong");
            prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
        idleUntil(() -> currentPage() != null && currentPage().getClass().getSimpleName().equals("LoginFragment"), 20000);
    }

    /**
     * The wait accepts the fragment only once its dialog exists and is showing, then looks it up
     * again to return it.
     */
    private AlertDialog prompt() {
        idleUntil(() -> {
            DialogFragment f = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("BookerPasswordDialogFragment");
            return f != null && f.getDialog() != null && f.getDialog().isShowing();
        }, 30000);
        return (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("BookerPasswordDialogFragment")).getDialog();
    }

    /**
     * A dialog has its own window, so its texts are gathered from that window's decor view.
     */
    private static List<String> texts(AlertDialog dialog) {
        List<String> texts = new ArrayList<>();
        collectTexts(dialog.getWindow().getDecorView(), texts);
        return texts;
    }
}
