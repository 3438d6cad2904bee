/*
 * Shows a time picker inside a dialog fragment. onCreateView seeds the picker from selectedTime,
 * falling back to the current time, and wires a value-change listener plus one listener shared by
 * both buttons. A caller may set selectedTime and title before showing the fragment, since
 * onCreateDialog and onCreateView read them. onResume fixes the dialog width on large and
 * extra-large screens, and onPause dismisses the dialog, so it never outlives a pause of the
 * fragment.
 */
package com.elterix.android.fragments;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.c_2;
import androidx.fragment.app.DialogFragment;

import com.elterix.android.views.BookerTimePicker;
import com.elterix.bookerandroid.R;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.TraceMachine;

import listeners.FieldActionListener;
import listeners.ChildCreateFragmentArgs;

import org.joda.time.DateTime;

@Instrumented
public class TimePickerDialogFragment extends DialogFragment implements TraceFieldInterface {

    public BookerTimePicker timePicker;
    /**
     * onCreateView reads this field, and null means the picker starts at the current time.
     */
    public DateTime selectedTime;
    public DateTime displayedTime;
    public ChildCreateFragmentArgs timePickerListener;
    public String title;
    public DateTime initialTime;
    public DateTime pendingTime;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setTitle(title);

        return dialog;
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {TraceMachine.enterMethod(null, "TimePickerDialogFragment#onCreateView", null);
        } catch (java.lang.NoSuchFieldError e) {
            TraceMachine.enterMethod(null, "TimePickerDialogFragment#onCreateView", null);
        }
        View view = inflater.inflate(R.layout.time_picker_layout, container, false);

        timePicker = view.findViewById(R.id.time_picker);

        // The fallback keeps the picker from receiving a null time, and displayedTime starts as
        // the same instance.
        selectedTime = (selectedTime == null ? new DateTime() : selectedTime);
        displayedTime = selectedTime;

        timePicker.setTime(selectedTime);
        timePicker.setInterval(5);
        timePicker.setValueChangedListner(new FieldActionListener(this));

        c_2 hideAndSave = new c_2(this, 18);

        (view.findViewById(R.id.cancel_button)).setOnClickListener(hideAndSave);
        (view.findViewById(R.id.ok_button)).setOnClickListener(hideAndSave);

        TraceMachine.exitMethod();
        return view;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Dismissing on pause means that rotating or leaving the screen closes the picker. The
        // state-loss variant still commits if the host has already saved its state.
        dismissAllowingStateLoss();
    }


    @Override
    public final void onResume() {
        // The check masks screenLayout down to its size bits. For example, a LARGE screen gets a
        // window 550 pixels wide and an XLARGE one gets 350, while small and normal screens keep
        // the style's width. Height stays WRAP_CONTENT in both cases.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            Window window = getDialog().getWindow();
            android.view.WindowManager.LayoutParams params = window.getAttributes();
            params.width = 550;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getDialog().getWindow().setAttributes(params);
        } else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            Window window = getDialog().getWindow();
            android.view.WindowManager.LayoutParams params = window.getAttributes();
            params.width = 350;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getDialog().getWindow().setAttributes(params);
        }

        super.onResume();
    }
}
