/*
 * Shows a full-screen, non-cancelable dialog with a transparent window over the progress layout.
 * onCreateDialog builds the window with a placeholder RelativeLayout, and the view returned by
 * onCreateView then becomes the dialog content. onCreateView therefore relies on the dialog
 * already existing.
 */
package app.dialogs;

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
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.TraceMachine;

@Instrumented
public class FullScreenProgressDialogFragment extends DialogFragment {

    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {

        View layout = new RelativeLayout(getActivity());
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Dialog dialog = new Dialog(getActivity(), R.style.fullscreen_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);

        // Back presses and outside touches do not close the dialog, so the owner must dismiss it
        // in code.
        dialog.setCancelable(false);

        return dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The enter and exit calls must stay paired around the body, so any early return would
        // need its own exitMethod.
        TraceMachine.enterMethod(null, "ProgressDialogFragment#onCreateView", null);
        /*
         * create a completely transparent background for this dialog fragment
         */
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Inflated with attachToRoot false because the DialogFragment installs the returned view
        // itself.
        View layout = inflater.inflate(R.layout.progress_dialog_fragment, container, false);

        TraceMachine.exitMethod();
        return layout;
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
