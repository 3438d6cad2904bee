/*
 * Builds the re-enter-password alert. Its OK button hands the typed password to
 * PasswordDialogClickListener, and its other button goes to LogoutConfirmListener.
 * TokenUpdateListener reads tokenDialog and fragmentManager after a token refresh, so the caller
 * must assign them for the follow-up dialog to show.
 */
package app.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import app.fingerprint.ui.FingerprintAnnouncementDialog;

import com.elterix.bookerandroid.R;
import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Asks the user to enter the password again.
 */
@Instrumented
public class AskPasswordDialogFragment extends DialogFragment {

    /**
     * Bound in onCreateDialog and null before that; the click listener treats a null field as a
     * reason to log out.
     */
    public EditText passwordInput;
    public FingerprintAnnouncementDialog tokenDialog;
    public FragmentManager fragmentManager;

    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {

        // Requires the fragment to be attached, since getActivity supplies both the inflater and
        // the context for the dialog theme.
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View layout = inflater.inflate(R.layout.booker_ask_password_fragment, null);

        layout.post(
                new Runnable() {
                    @Override
                    public void run() {
                    }
                }
        );

        passwordInput = (EditText) layout.findViewById(R.id.booker_input);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.BookerAlertStyle);
        builder.setView(layout);
        // Code 0 selects the login path in PasswordDialogClickListener; any other code only
        // dismisses.
        PasswordDialogClickListener clickListener = new PasswordDialogClickListener(this, 0);
        LogoutConfirmListener logoutListener = new LogoutConfirmListener(this);
        builder.setTitle(getActivity().getString(R.string.validating_credentials_title));
        builder.setPositiveButton(getActivity().getString(R.string.ok), clickListener);
        builder.setNegativeButton(R.string.logout_button_text, logoutListener);

        return builder.create();
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public final void onStart() {

        super.onStart();

    }

    @Override
    public final void onStop() {

        super.onStop();

    }



}
