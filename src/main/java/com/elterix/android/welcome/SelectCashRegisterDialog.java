/*
 * Shows the location's cash registers in a list dialog and reports what the user did to its target
 * fragment. Tapping a row makes that register current and dismisses the dialog. Where the POS
 * version ID is 1, the header's right text also dismisses it as a request for a new register.
 * dismissReason records which of these happened, and onDismiss turns it into a result code for the
 * target fragment's onActivityResult, sent with the target request code.
 */
package com.elterix.android.welcome;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elterix.android.bookerobject.CashRegister;
import com.elterix.android.bookerobject.FeatureSettings;
import com.elterix.android.settings.CashRegisterFragment;
import com.elterix.android.views.BookerBarView;
import com.elterix.bookerandroid.R;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.TraceMachine;

@Instrumented
public class SelectCashRegisterDialog extends DialogFragment implements TraceFieldInterface {

    @BindView(R.id.register_list)
    public ListView cashRegisterListView;
    @BindView(R.id.register_header)
    public BookerBarView header;
    //Reason dismissed:
    //0 = dismissed without a choice (result 4)
    //1 = selected a register
    //2 = wants to make a new register
    public int dismissReason = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TraceMachine.startTracing("SelectCashRegisterDialog");
        try {
            TraceMachine.enterMethod(null, "SelectCashRegisterDialog#onCreate", null);
        } catch (NoSuchFieldError e) {
            TraceMachine.enterMethod(null, "SelectCashRegisterDialog#onCreate", null);
        }
        super.onCreate(savedInstanceState);
        // The dialog is not retained across configuration changes, so a recreated dialog is a new
        // instance with dismissReason back at 0.
        setRetainInstance(false);
        TraceMachine.exitMethod();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            TraceMachine.enterMethod(null, "SelectCashRegisterDialog#onCreateView", null);
        } catch (NoSuchFieldError e) {
            TraceMachine.enterMethod(null, "SelectCashRegisterDialog#onCreateView", null);
        }
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.fragment_cash_register_dialog, container, false);
        ButterKnife.bind(this, v);
        // Resets the reason for each new view, so closing the dialog without a choice reports
        // result 4.
        dismissReason = 0;
        // requestWindowFeature only takes effect before the dialog's content is set, and
        // DialogFragment sets it after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Reuses the settings screen's adapter over the full register list.
        CashRegisterFragment.CashRegisterAdapter adapter = new CashRegisterFragment.CashRegisterAdapter(getActivity(), R.layout.cash_register_list_item, CashRegister.getCashRegisters());
        cashRegisterListView.setAdapter(adapter);
        cashRegisterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The adapter's row id is used as the register lookup key, so this relies on the
                // adapter's item IDs identifying registers.
                CashRegister.setCurrentRegister(CashRegister.getCashRegister(id));
                dismissReason = 1;
                dismiss();
            }
        });
        // Only POS version ID 1 offers creating a register; for any other version the right text
        // is blanked and gets no click handler.
        if (FeatureSettings.getLocationFeatureSettings().getPosVersion().getID() != 1L) {
            header.setRightText("");
        } else {
            header.setRightTextClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissReason = 2;
                    dismiss();
                }
            });
        }
        TraceMachine.exitMethod();
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Maps the reason to a result code: a selection (1) becomes 3, a new-register request (2)
        // becomes 2, and anything else becomes 4. getTargetFragment() is called on every path, so
        // the dialog must be shown with a target set, as WelcomeFlowFragment does with request
        // code 1.
        switch(dismissReason) {
            case 1:
                getTargetFragment().onActivityResult(getTargetRequestCode(), 3, null);
                break;
            case 2:
                getTargetFragment().onActivityResult(getTargetRequestCode(), 2, null);
                break;
            default:
                getTargetFragment().onActivityResult(getTargetRequestCode(), 4, null);
                break;
        }
    }
}
