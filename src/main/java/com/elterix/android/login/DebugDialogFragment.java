package com.elterix.android.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.elterix.android.api.BookerVolleyClient;
import com.elterix.android.api.LocalConfig;

import java.util.ArrayList;

/**
 * Hidden debug choices (long press on the login logo, the drawer's debug entry): the environment
 * the app talks to, kept in DEBUG_PREFS / ENVIRONMENT_PREFS where di.provideEnvironment reads it.
 */
public class DebugDialogFragment extends DialogFragment {

    /** Lists the environments shipped in assets/environments; the choice is kept and used at once. */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Context context = requireContext();
        final ArrayList<BookerVolleyClient.EnvironmentSettings> environments = LocalConfig.getInstance().getEnvironmentSettings();
        String[] names = new String[environments.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = environments.get(i).getEnvironmentName();
        }
        int current = context.getSharedPreferences("DEBUG_PREFS", Context.MODE_PRIVATE).getInt("ENVIRONMENT_PREFS", 0);
        return new AlertDialog.Builder(context)
                .setTitle("Environment")
                .setSingleChoiceItems(names, current, (dialog, which) -> {
                    context.getSharedPreferences("DEBUG_PREFS", Context.MODE_PRIVATE).edit()
                            .putInt("ENVIRONMENT_PREFS", which).apply();
                    BookerVolleyClient.setEnvironmentSettings(environments.get(which));
                    dialog.dismiss();
                })
                .create();
    }

    public static void showDebugOptions(View view) {
        new DebugDialogFragment().show(((FragmentActivity) view.getContext()).getSupportFragmentManager(), "debug");
    }

    /** Shows the environment the next sign-in will use. */
    public static void showDebugLogin(View view) {
        BookerVolleyClient.EnvironmentSettings settings = BookerVolleyClient.getEnvironmentSettings();
        new AlertDialog.Builder(view.getContext())
                .setTitle("Environment")
                .setMessage(settings != null ? settings.getEnvironmentName() + "\n" + settings.getFullUrl()
                        + "\n" + settings.getAuthUrl() : "none")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
