/*
 * Shows a searchable employee list for a CRM field and writes the picked employee into that field.
 * The listener must be a CRMFieldFragment: back presses and item clicks cast it, and clicks update
 * its fieldValue and changedValue, then call its valueListener. Every keystroke in the search box
 * re-filters the AttributionListAdapter. New Relic trace calls wrap view creation.
 */
package com.elterix.android.customer.Details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import android.text.Editable;
import android.text.TextWatcher;
import com.elterix.android.bookerobject.Employee;
import com.elterix.android.bookerobject.crm.CRMValue;
import androidx.fragment.app.Fragment;

import com.elterix.android.attribution.AttributionListAdapter;
import com.elterix.android.customer.ProfileSectionNavigator;
import com.elterix.android.interfaces.OnBackPressListener;
import com.elterix.android.views.BookerBarView;
import com.elterix.bookerandroid.R;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;
import com.newrelic.agent.android.tracing.TraceMachine;
import app.util.AppFonts;

/**
 *
 * Shows the employee list with a search field.
 *
 */
@Instrumented
public class EmployeeSearchFragment extends Fragment
        implements OnBackPressListener, TraceFieldInterface {

    /**
     * This must be set before the view is used. Item clicks cast it to CRMFieldFragment without a
     * null check.
     */
    public ProfileSectionNavigator listener;

    /**
     * The title becomes the header's left text, so it must be set before onCreateView runs.
     */
    public String title;

    public AttributionListAdapter adapter;

    public ListView listView;

    public BookerBarView header;

    public View rootView;

    private Trace _nr_trace;

    /**
     * The instrumentation agent supplies the trace object through this hook.
     */
    @Override
    public void _nr_setTrace(Trace trace) {
        this._nr_trace = trace;
    }

    @Override
    public boolean OnBackPressed() {
        // The back press is delegated to the field fragment and reported as handled. A null
        // listener returns false, leaving the back press to the caller.
        if (listener != null) {
            ((CRMFieldFragment)listener).OnBackPressed();
            return true;
        }
        return false;
    }
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // If entering the trace throws NoSuchFieldError, the same call is made once more.
        try {
            TraceMachine.enterMethod(null, "EmployeeSearchFragment#onCreateView", null);
        } catch (NoSuchFieldError e) {
            TraceMachine.enterMethod(null, "EmployeeSearchFragment#onCreateView", null);
        }
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.employee_search_list, container, false);
        listView = (ListView) rootView.findViewById(R.id.list);
        rootView.findViewById(R.id.loading).setVisibility(View.GONE);
        header = (BookerBarView) rootView.findViewById(R.id.booker_header);
        header.setMiddleText("");
        header.setLeftText(title);
        header.setLeftTextColor(getResources().getColor(R.color.booker_black));
        // The adapter gets this fragment and supplies both the rows and the filter used by the
        // search box.
        adapter = new AttributionListAdapter(this);
        listView.setAdapter(adapter);
        // A picked employee becomes the field's value (its id and name), as a picked customer does.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            CRMFieldFragment field = (CRMFieldFragment) listener;
            // The item is read by position from the adapter, so after filtering the position
            // refers to the filtered list.
            Employee employee = (Employee) adapter.getItem(position);
            // A field that has no value yet gets an empty CRMValue before it is written to.
            if (field.fieldValue.getValue() == null) {
                field.fieldValue.setValue(new CRMValue());
            }
            // The employee id is narrowed to int. An id above Integer.MAX_VALUE wraps, for example
            // 2147483648 becomes -2147483648.
            field.fieldValue.getValue().setIntValue((int) employee.getID());
            // The display name goes into the same customer-name slot that the customer lookup
            // callbacks fill.
            field.fieldValue.getValue().setCustomerName(employee.getDisplayName());
            field.changedValue.setValue(field.fieldValue.getValue());
            field.valueListener.onValueChanged(field.changedValue);
        });

        EditText search = ((EditText)rootView.findViewById(R.id.search_text));
        search.setTypeface(AppFonts.getAvertaLightItalic(getActivity()));
        search.setHint("Search Employees");
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change filters with the full current text, not just the changed
                // characters.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });
        // The finally block closes the trace after the return value is computed, on every path out
        // of this block.
        try {
            return rootView;
        } finally {
            TraceMachine.exitMethod();
        }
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
