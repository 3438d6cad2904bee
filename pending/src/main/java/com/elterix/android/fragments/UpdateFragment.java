/*
 * Shows a full-screen, non-cancelable dialog whose content depends on a VersionResponse: a
 * maintenance screen, an optional-update screen or a forced-update screen. onCreateView wraps the
 * view built by createContentView in a container layout. onSaveInstanceState stores the response
 * under CONFIG_KEY so that createContentView can restore it after recreation. In maintenance mode
 * a Handler schedules reminderRunnable after a delay read from shared preferences, and onDestroy
 * removes that callback so it cannot fire after the fragment is gone.
 */
package com.elterix.android.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.m_2;
import androidx.fragment.app.DialogFragment;

import com.elterix.android.activities.ActivityCallbacks;
import com.elterix.android.api.Responses.VersionResponse;
import com.elterix.android.calendar.drawer.appointment.ConsumeClickListener;
import com.elterix.bookerandroid.R;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.TraceMachine;

import listeners.UpdateClickListener;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;

@Instrumented
public class UpdateFragment extends DialogFragment implements TraceFieldInterface {

    public ActivityCallbacks hostListener;
    public View containerView;
    public VersionResponse versionResponse;
    public Handler handler;
    /**
     * One instance is built per fragment and reused for every schedule, so removeCallbacks with
     * this same instance can cancel an earlier post.
     */
    public final m_2 reminderRunnable = new m_2(this, 15);

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        View dialogLayout = new RelativeLayout(getActivity());
        dialogLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // DialogFragment later sets the view returned from onCreateView as the dialog's content,
        // so this RelativeLayout is not what the user sees.
        Dialog dialog = new Dialog(getActivity(), R.style.fullscreen_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogLayout);
        dialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        dialog.setCancelable(false);

        return dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            TraceMachine.enterMethod(null, "UpdateFragment#onCreateView", null);
        } catch (java.lang.NoSuchFieldError e) {
            TraceMachine.enterMethod(null, "UpdateFragment#onCreateView", null);
        }
        containerView = inflater.inflate(R.layout.fragment_container, container, false);

        ViewGroup parent = (ViewGroup) containerView.findViewById(R.id.fragment_container);
        parent.addView(createContentView(inflater, parent, savedInstanceState));

        // This second call's result is not attached. In maintenance mode it reschedules the
        // reminder again, and the removeCallbacks before postDelayed keeps only one post pending.
        createContentView(inflater, container, savedInstanceState);

        TraceMachine.exitMethod();
        return containerView;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("CONFIG_KEY", versionResponse);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        if (handler != null)
            handler.removeCallbacks(reminderRunnable);
        super.onDestroy();
    }

    public final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        OnClickListener listener = new UpdateClickListener(this, 0);
        View v;

        // The response is restored only when none was set directly, so a response set on the field
        // wins over the saved one.
        if (versionResponse == null && savedInstanceState != null)
            versionResponse = (VersionResponse) savedInstanceState.getSerializable("CONFIG_KEY");

        if (versionResponse != null) {
            if (versionResponse.getMaintenance()) {
                //Prepare a callback to retry to connect to servers for a while longer
                Context context = getContext();
                SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.prefs_main),
                        Context.MODE_PRIVATE);
                // The default is MILLIS_PER_MINUTE / 2 = 30000 ms, used when no reconnect time is
                // stored.
                long delay = prefs.getLong(context.getString(R.string.prefs_reconnect_time), DateTimeConstants.MILLIS_PER_MINUTE / 2);
                Runnable tRunnable = reminderRunnable;
                // The handler is created lazily on the first maintenance view. The no-arg Handler
                // binds to the calling thread's Looper, which here is the main thread.
                if (handler == null)
                    handler = new Handler();
                try {
                    handler.removeCallbacks(tRunnable);
                } catch (Exception ignored) {
                }
                handler.postDelayed(tRunnable, delay);

                //Default view
                v = inflater.inflate(R.layout.fragment_update_optional, container, false);
                ((TextView) v.findViewById(R.id.body)).setText(versionResponse.getBody());
                ((Button) v.findViewById(R.id.update_button)).setText(versionResponse.getButton_text());

                //Last checked on component
                DateTime lastCheck = new DateTime(prefs.getLong(context.getString(R.string.prefs_last_check),
                        System.currentTimeMillis()));
                // lastCheck falls back to the current time when no check was stored. Its date and
                // its lower-cased time fill the two arguments of maintenance_date_format.
                TextView remindLater = (TextView) v.findViewById(R.id.remind_later);
                remindLater.setText(context.getString(R.string.maintenance_date_format, lastCheck.toString
                        (context.getString(R.string.date_format)), lastCheck.toString
                        (context.getString(R.string.update_time_format)).toLowerCase()));
            } else {
                // Outside maintenance, allow_access chooses the optional layout with a
                // remind-later listener; otherwise the forced layout is used, which gets no
                // remind-later handling.
                if (versionResponse.getAllow_access()) {
                    v = inflater.inflate(R.layout.fragment_update_optional, container, false);
                    (v.findViewById(R.id.remind_later)).setOnClickListener(new UpdateClickListener(this, 1));
                } else
                    v = inflater.inflate(R.layout.fragment_update_forced, container, false);
            }
            // Maintenance uses the listener created with 2, and every other response uses the one
            // created with 0 at the top of the method.
            if (versionResponse.getMaintenance())
                (v.findViewById(R.id.update_button)).setOnClickListener(new UpdateClickListener(this, 2));
            else
                (v.findViewById(R.id.update_button)).setOnClickListener(listener);

            ((TextView) v.findViewById(R.id.update_app_header)).setText(versionResponse.getTitle());
            ((TextView) v.findViewById(R.id.body)).setText(versionResponse.getBody());
            v.setOnClickListener(new ConsumeClickListener(2));
        } else {
            // With no response either set or saved, the forced layout is shown with no title, body
            // or button listener applied.
            v = inflater.inflate(R.layout.fragment_update_forced, container, false);
        }

        return v;
    }
}
