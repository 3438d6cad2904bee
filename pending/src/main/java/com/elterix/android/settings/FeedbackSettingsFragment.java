/*
 * Builds a plain-text diagnostic report about the signed-in account, user, device and app, and
 * offers it through an email share intent when the feedback button is tapped. buildFeedbackText
 * reads the session's data block, the package info and the Build constants, writing one "Label:
 * value" entry per line. onCreateView binds the button and applies the shared typeface. On each
 * tap it puts the report after a run of blank lines, which leaves room for the user to type above
 * it.
 */
package com.elterix.android.settings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elterix.android.bookerobject.DataBlock;
import com.elterix.bookerandroid.R;

import util.FontProvider;
import util.AppSession;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import unnamed.StringBuilderFactory;
import unnamed.PosVersionChecker;

public class FeedbackSettingsFragment extends Fragment {
    @BindView(R.id.feedback_button)
    public Button feedbackButton;

    /**
     * Returns "" for null or empty input and returns s itself when its first char is already upper
     * case. Otherwise it upper-cases only the first char, so "pixel 7" becomes "Pixel 7" and "a"
     * becomes "A".
     */
    public static String capitalizeFirst(String s) {
        if(s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * AppSession must hold a data block with a current location and a user, because their getters
     * are called without null checks. Entries are joined by "\n" with no trailing newline.
     */
    public static String buildFeedbackText(Context context) {
        DataBlock dataBlock = AppSession.getDataBlock();
        DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ssZ");
        StringBuilder builder = new StringBuilder();
        PackageInfo packageInfo = null;
        // A failed lookup is only logged and leaves packageInfo null, which drops the App Version
        // line below instead of aborting the report.
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        builder.append(StringBuilderFactory.newBuilder("Account ID: ").append(dataBlock.getCurrentLocation().getiD()).toString());
        builder.append("\n");
        builder.append("Account Name: " + dataBlock.getCurrentLocation().getAccountName());
        builder.append("\n");
        builder.append("Username: " + dataBlock.getUser().getUsername());
        builder.append("\n");
        builder.append("Roles: " + dataBlock.getUser().getRoleNames());
        builder.append("\n");
        // The pattern ends in Z, so Joda prints the current instant in its default zone followed
        // by a numeric offset such as -0500, with no colon.
        builder.append("Time: " + formatter.print(System.currentTimeMillis()));
        builder.append("\n");
        // The SDK level is followed directly by the codename in parentheses, with no space, e.g.
        // "Android Version: 33(REL)".
        builder.append("Android Version: " + Build.VERSION.SDK_INT + "(" + Build.VERSION.CODENAME + ")");

        if (packageInfo != null) {
            builder.append("\n");
            builder.append("App Version: " + packageInfo.versionName);
        }

        // Only POS version id 2 takes the first branch. Both branches format
        // R.string.feedback_version_pos and differ only in the string passed as its argument.
        if (PosVersionChecker.getPosVersionId() == 2L) {
            builder.append("\n");
            builder.append(context.getResources().getString(R.string.feedback_version_pos, context.getResources().getString(R.string.feedback_version_pos)));
        } else {
            builder.append("\n");
            builder.append(context.getResources().getString(R.string.feedback_version_pos, context.getResources().getString(R.string.feedback_legacy)));
        }


        builder.append("\n");

        // When the model already starts with the manufacturer, only the model is shown so the name
        // is not repeated; "Acme" with "Acme X1" gives "Device: Acme X1", and "acme" with "X1"
        // gives "Device: Acme X1". The startsWith test is case-sensitive.
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            builder.append("Device: " + capitalizeFirst(model));
        } else {
            builder.append("Device: " + capitalizeFirst(manufacturer) + " " + model);
        }

        builder.append("\n");
        // The boolean resource is appended as the text "true" or "false".
        builder.append("Phone Type Device: " + context.getResources().getBoolean(R.bool.isPhoneForPortraitLock));

        return builder.toString();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_feedback_settings, container, false);
        ButterKnife.bind(this, root);

        Typeface montserrat = FontProvider.getTypeface(getActivity());
        feedbackButton.setTypeface(montserrat);

        // The message/rfc822 type limits the chooser to apps that handle email messages. The
        // report is rebuilt on every tap, so its Time line reflects that tap.
        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("message/rfc822");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"mobile.support@vendor.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, "Mobile Support Email");
                intent.putExtra(Intent.EXTRA_TEXT, "\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n" + buildFeedbackText(getActivity()));
                startActivity(Intent.createChooser(intent, "Send Email"));
            }
        });

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
