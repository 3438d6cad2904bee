/*
 * Shows a read-only screen with a name and a long text body, both taken from public fields that
 * are set before the view is built. A back press returns to the profile VIEW page when a handler
 * is present. onCreate and onCreateView bracket their work with TraceMachine enter and exit calls,
 * and each while(true) loop runs its body once and then returns.
 */
package com.elterix.android.customer.Details;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elterix.android.interfaces.OnBackPressListener;
import com.elterix.bookerandroid.R;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.TraceMachine;

@SuppressLint("ResourceAsColor")
@Instrumented
public class LongTextViewFragment  extends Fragment implements OnBackPressListener, TraceFieldInterface {
    /**
     * Read only in onCreateView, so it must be assigned before the view is created; later changes
     * do not update the text on screen.
     */
    public String longText;
    public String name;
    public View view;
    public ProfileDetailsCallbacks backPressHandler;

    @Override
    public final boolean OnBackPressed() {
        if (backPressHandler != null) {
            backPressHandler.navigateToPage(ProfileDetailsPage.VIEW,false);
            return true;
        }
        return false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        TraceMachine.startTracing("LongTextViewFragment");
        // enterMethod is tried once; if it throws NoSuchFieldError tracing is skipped. super.onCreate
        // runs exactly once.
        while (true) {
            try {
                TraceMachine.enterMethod(null, "LongTextViewFragment#onCreate", null);
            } catch (NoSuchFieldError e) {
                // tracing is skipped when it cannot be entered
            }
            super.onCreate(savedInstanceState);
            TraceMachine.exitMethod();
            return;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup parent, Bundle savedInstanceState) {
        while (true) {
            try {
                TraceMachine.enterMethod(null, "LongTextViewFragment#onCreateView", null);
            } catch (NoSuchFieldError e) {
                // tracing is skipped when it cannot be entered
            }
            // attachToRoot is false because parent only supplies layout parameters, and the
            // fragment manager attaches the returned view itself.
            view = layoutInflater.inflate(R.layout.customer_details_long_text_view, parent, false);
            ((TextView) view.findViewById(R.id.long_text)).setText(longText);
            ((TextView) view.findViewById(R.id.name)).setText(name);
            // The local variable shadows the field so that the freshly inflated view can be
            // returned after the trace is exited.
            View view = this.view;
            TraceMachine.exitMethod();
            return view;
        }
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
