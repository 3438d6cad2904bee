/*
 * Reuses the child creation layout for the step where a child type is chosen. Its spinner is
 * hidden and its field list shown at once, because nothing here waits on a request. The header
 * reads the configured child label followed by " Type". The chosen type is sent on to child
 * creation together with a null value map.
 */
package com.elterix.android.calendar.drawer.child;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.navigation.fragment.NavHostFragment;

import com.elterix.android.bookerobject.BusinessConfiguration;
import com.elterix.android.bookerobject.crm.CRMCustomerType;
import com.elterix.android.calendar.CalendarBaseFragment;
import com.elterix.android.calendar.CalendarListAdapter;
import com.elterix.android.orders.posDesignFlow.payment.ExtKt;
import com.elterix.android.views.BookerBarView;
import com.elterix.bookerandroid.R;

/**
 * Shows a list of child types. Rows come from CalendarListAdapter, and a tap opens child creation
 * for the tapped type.
 */
public class ChildTypeFragment extends CalendarBaseFragment {
    public ListView fieldList;

    public View rootView;

    public CalendarListAdapter adapter;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ExtKt.setDefaultBackNavigation(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.calendar_appointment_child_create, null);
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BookerBarView headerBar = rootView.findViewById(R.id.header);
        //init header
        for (BusinessConfiguration config : BusinessConfiguration.getBusinessConfigurations()) {
            if(config.getSupportsChildren()) {
                // Each configuration that supports children overwrites the label, so the last one
                // wins. For example, a child label of "Kid" shows "Kid Type".
                headerBar.setLeftText(config.getChildLabel() + " Type");
            }
        }
        // Right text is cleared so that the header shows no action on this step.
        headerBar.setRightText("");

        ProgressBar progressBar = rootView.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);

        fieldList = rootView.findViewById(R.id.child_field_list);
        fieldList.setVisibility(View.VISIBLE);

        adapter = new CalendarListAdapter(this);

        fieldList.setAdapter(adapter);

        // The tapped row's object is cast to CRMCustomerType, so the adapter must return customer
        // types here. The vals argument is passed as null.
        fieldList.setOnItemClickListener((parent, row, position, id) -> NavHostFragment.findNavController(this)
                .navigate(new ChildTypeCreateAction((CRMCustomerType) adapter.getItem(position), null)));
    }
}
