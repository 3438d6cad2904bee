/*
 * Shows a full-screen, non-cancelable dialog with a transparent window whose visible content is
 * the inflated progress layout.
 */
package com.elterix.android.fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;

import com.elterix.bookerandroid.R;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.TraceMachine;

@Instrumented
public class ProgressDialogFragment extends DialogFragment implements TraceFieldInterface {

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        View dialogLayout = new RelativeLayout(getActivity());
        dialogLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Dialog dialog = new Dialog(getActivity(), R.style.fullscreen_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogLayout);
        dialog.setCancelable(false);
        // DialogFragment applies its own cancelable flag to the dialog when it sets the dialog up.
        // This fragment-level call, not the dialog's own setting, is what keeps back presses and
        // outside taps from dismissing it.
        setCancelable(false);

        return dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {TraceMachine.enterMethod(null, "ProgressDialogFragment#onCreateView", null);
        } catch (java.lang.NoSuchFieldError e) {
            TraceMachine.enterMethod(null, "ProgressDialogFragment#onCreateView", null);
        }
        // getDialog() is non-null here because DialogFragment creates the dialog before calling
        // onCreateView. Clearing the window background leaves only the inflated layout visible
        // over the screen.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.progress_dialog_fragment, container, false);

        // This call pairs with the enterMethod call above and must run before the return.
        TraceMachine.exitMethod();
        return view;
    }
}
