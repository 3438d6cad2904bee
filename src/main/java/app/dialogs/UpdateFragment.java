/*
 * Blocks the app with a full-screen, non-cancelable dialog whose content depends on a
 * VersionResponse. It shows a maintenance page that schedules repeated version checks, an
 * optional-update page the user can dismiss, or a forced-update page. populateView picks the
 * layout and wires UpdateClickListener instances to it; those listeners share this fragment's
 * handler and retryRunnable, and onDestroy removes any pending retry. versionResponse is saved in
 * the instance state under CONFIG_KEY and restored on recreation if it has not been set again.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.elterix.android.activities.HomeActivity;
import com.elterix.android.activities.UpdateFragmentDismisser;
import com.elterix.android.api.Responses.VersionResponse;
import com.elterix.bookerandroid.R;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.TraceMachine;

import org.joda.time.DateTime;

/**
 * The dialog fragment displayed when we need a fullscreen dialog to block the user.
 */
@Instrumented
public class UpdateFragment extends DialogFragment {

    /**
     * Same value as UpdateClickListener.DEFAULT_ACTION, the URL-opening action.
     */
    public static final int DEFAULT_ACTION = UpdateClickListener.ACTION_GO_TO_URL;

    /**
     * Created on first use by populateView or a retry click. It is shared with UpdateClickListener
     * so that both cancel and post on the same queue.
     */
    public Handler handler;
    /**
     * Must be set before the view is built, or restored from saved state. A null value yields the
     * forced layout with no listeners attached.
     */
    public VersionResponse versionResponse;
    public View rootView;
    /**
     * Must be set before a dismiss-only click, since it is called without a null check.
     */
    public UpdateFragmentDismisser dismisser;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {

        View layout = new RelativeLayout(getActivity());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(params);
        int themeID = R.style.fullscreen_dialog;
        Dialog dialog = new Dialog(getActivity(), themeID);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        // Sizing the window itself to match the parent makes it cover the screen rather than wrap
        // the empty layout.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        dialog.setCancelable(false);

        return dialog;
    }

    /**
     * Runs on the handler. getActivity can be null once the fragment is detached, and the check
     * then skips the recheck. The host must be a HomeActivity, or the cast throws.
     */
    public final Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
                // check the version again: its answer keeps the maintenance fragment or removes it
                final HomeActivity activity = (HomeActivity) getActivity();
                if (activity != null) {
                    activity.checkVersion();
                }
            }
        };

    @Override
    public final View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TraceMachine.enterMethod(null, "UpdateFragment#onCreateView", null);
        rootView = inflater.inflate(R.layout.fragment_container, container, false);

        ViewGroup fragmentViewGroupAlias = (ViewGroup) rootView.findViewById(R.id.fragment_container);

        // The populated page is placed inside the fragment_container view of the wrapper layout,
        // which is what the dialog shows.
        View fragmentInflatedAlias = populateView(inflater, fragmentViewGroupAlias, savedInstanceState);
        fragmentViewGroupAlias.addView(fragmentInflatedAlias);

        populateView(inflater, container, savedInstanceState);
        TraceMachine.exitMethod();
        return rootView;
    }

    public final View populateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A value set by the caller wins over the saved one; the saved copy is used only after
        // recreation.
        if (versionResponse == null && savedInstanceState != null) {
            versionResponse = (VersionResponse) savedInstanceState.getSerializable("CONFIG_KEY");
        }

        View dialog_layout;
        if (versionResponse != null) {
            final UpdateClickListener action = new UpdateClickListener(this, UpdateClickListener.DEFAULT_ACTION);
            // pick the layout: maintenance, optional update or forced update
            if(versionResponse.getMaintenance()) {

                final Context context = getContext();

                final SharedPreferences prefs = context
                    .getSharedPreferences(context.getString(R.string.prefs_main), 0);
                // Delay in milliseconds before the automatic recheck, read from preferences with a
                // default of 30000. For example, with nothing stored, the check runs 30 s after
                // the page is built.
                final long reconnect_time = prefs.getLong(
                    context.getString(R.string.prefs_reconnect_time), 30000);

                final Runnable retry = retryRunnable;
                if (handler == null) {
                    handler = new Handler();
                }
                try {
                    handler.removeCallbacks(retry);
                } catch (final Exception e) {
                }

                // Uses the same remove-then-post as the retry button, so rebuilding the page does
                // not stack rechecks.
                handler.postDelayed(retry, reconnect_time);

                dialog_layout = inflater.inflate(
                    R.layout.fragment_update_optional,
                    container,
                    false);

                ((TextView)dialog_layout.findViewById(R.id.body)).setText(versionResponse.getBody());

                ((Button)dialog_layout.findViewById(R.id.update_button)).setText(versionResponse.getButton_text());

                // Defaults to now when no check has been stored, in which case the remind-later
                // text shows the current date and time.
                final long last_check = prefs.getLong(
                    context.getString(R.string.prefs_last_check),
                    System.currentTimeMillis());
                final DateTime time = new DateTime(last_check);
                final TextView remindLaterView = (TextView)dialog_layout.findViewById(R.id.remind_later);
                // In maintenance the remind-later view serves as a label: the date in date_format
                // and the time in update_time_format, lower-cased.
                remindLaterView.setText(context.getString(
                    R.string.maintenance_date_format,
                    time.toString(context.getString(R.string.date_format)),
                    (time.toString(context.getString(R.string.update_time_format))
                        .toLowerCase())));

            } else if (versionResponse.getAllow_access()) {
                dialog_layout = inflater.inflate(
                    R.layout.fragment_update_optional,
                    container,
                    false);
                // Only the optional page gets a remind-later action, which records the dismissal
                // and closes the fragment.
                dialog_layout.findViewById(R.id.remind_later).setOnClickListener(
                    new UpdateClickListener(this, UpdateClickListener.ACTION_DISMISS_ONLY));
            } else {
                dialog_layout = inflater.inflate(
                    R.layout.fragment_update_forced,
                    container,
                    false);
            }

            // A retry tap reschedules the recheck to run 100 ms later, replacing the longer
            // automatic delay.
            if (versionResponse.getMaintenance() ) {
                // in maintenance the button retries
                dialog_layout.findViewById(R.id.update_button).setOnClickListener(
                    new UpdateClickListener(this, UpdateClickListener.ACTION_MAINTENANCE_RETRY));
            } else {
                // otherwise the button opens the update url
                dialog_layout.findViewById(R.id.update_button).setOnClickListener(action);
            }

            // set all the text labels
            ((TextView)dialog_layout.findViewById(R.id.update_app_header)).setText(
                versionResponse.getTitle());

            ((TextView)dialog_layout.findViewById(R.id.body)).setText(
                versionResponse.getBody());

            // A no-op listener makes the page clickable, so taps on empty areas are consumed by it
            // instead of reaching views beneath.
            dialog_layout.setOnClickListener(
                new UpdateClickListener(this, UpdateClickListener.ACTION_NONE));
        } else {
            // display a forced page by default
            dialog_layout = inflater.inflate(R.layout.fragment_update_forced, container, false);
        }

        return dialog_layout;
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        // Saved under the same key that populateView reads, so a recreated fragment rebuilds the
        // same page.
        outState.putSerializable("CONFIG_KEY", versionResponse);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onStart() {

        super.onStart();

    }

    @Override
    public final void onStop() {

        super.onStop();

    }

    @Override
    public final void onDestroy() {
        // Cancels a pending recheck so it cannot run after the fragment is destroyed. The handler
        // is still null if no page ever created it.
        if (handler != null) {
            handler.removeCallbacks(retryRunnable);
        }
        super.onDestroy();
    }

}
