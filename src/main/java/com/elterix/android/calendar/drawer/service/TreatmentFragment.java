/*
 * Shows the services that can be picked for the appointment treatment being edited, within the
 * category held in the view model. onAttach stores the host activity as the DataBlockHolder.
 * onCreate takes the category's treatments from the package options or the data block and runs
 * them through filterTreatments. onCreateView binds the result to a searchable list. A tap writes
 * the chosen treatment back to the shape and pops to the appointment details screen.
 */
package com.elterix.android.calendar.drawer.service;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.navigation.fragment.NavHostFragment;

import analytics.Analytics;

import com.elterix.android.adapters.TreatmentSearchAdapter;
import com.elterix.android.bookerobject.Appointment;
import com.elterix.android.bookerobject.AppointmentTreatment;
import com.elterix.android.bookerobject.DataBlock;
import com.elterix.android.bookerobject.Treatment;
import com.elterix.android.bookerobject.crm.CRMCustomerType;
import com.elterix.android.calendar.AppointmentViewModel;
import com.elterix.android.calendar.CalendarBaseFragment;
import com.elterix.android.calendar.Shapes.AppointmentShape;
import com.elterix.android.interfaces.DataBlockHolder;
import com.elterix.android.orders.posDesignFlow.payment.ExtKt;
import com.elterix.bookerandroid.R;

import app.util.AppFonts;
import app.util.FragmentNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class TreatmentFragment extends CalendarBaseFragment {

    public Appointment appt;
    public AppointmentTreatment apptSrv;
    public TreatmentSearchAdapter adapter;
    public ArrayList treatments;
    public DataBlockHolder dataBlockHolder;
    public AppointmentShape shape;
    public ListView treatmentList;
    public int categoryId;

    public TreatmentFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ExtKt.setDefaultBackNavigation(this);
    }

    /**
     * The base onAttach(Context) calls this overload with the host activity, so dataBlockHolder is
     * set before onCreate reads it; a host that is not a DataBlockHolder fails here with a message
     * naming the activity.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            dataBlockHolder = (DataBlockHolder) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement DataBlockHolder");
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppointmentViewModel viewModel = getAppointmentViewModel();
        shape = viewModel.appointmentShape;
        appt = shape.getAppointmentUpdateable();
        apptSrv = shape.getTreatmentUpdateable();
        categoryId = viewModel.categoryId;
        DataBlock dataBlock = dataBlockHolder.getDataBlock();
        treatments = new ArrayList();

        Iterator treatmentIterator;
        Treatment t;
        // Inside a package the choices come from the shape's own treatment options, otherwise from
        // the data block's current treatments; both paths keep only treatments of categoryId.
        if (shape != null && shape.getPackageParent() != null ) {
            treatmentIterator = shape.getTreatmentOptions().iterator();

            while (treatmentIterator.hasNext()) {
                t = (Treatment) treatmentIterator.next();
                if (t.getCategoryID() == this.categoryId) {
                    this.treatments.add(t);
                }
            }
        } else {
            treatmentIterator = dataBlock.getCurrentTreatments().iterator();

            while (treatmentIterator.hasNext()) {
                t = (Treatment) treatmentIterator.next();
                if (t.getCategoryID() == this.categoryId) {
                    this.treatments.add(t);
                }
            }
        }

        // With a child appointment, its customer type drives the filter; -1 tells filterTreatments
        // to accept treatments whose customer type has no parent type.
        if (shape.getChildUpdateable() != null){
            this.treatments = this.filterTreatments(this.treatments, shape.getTreatmentUpdateable(), shape.getChildUpdateable().getCustomerTypeID());
        }else{
            this.treatments = this.filterTreatments(this.treatments, shape.getTreatmentUpdateable(), -1);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.calendar_treatments, container, false);

        treatmentList = v.findViewById(R.id.list);
        Context context = this.getActivity();
        Long employeeID = apptSrv.getEmployeeID();
        TreatmentSearchAdapter searchAdapter = new TreatmentSearchAdapter(context, R.layout.booker_search_item, this.treatments);
        searchAdapter.contactColor = 0;
        searchAdapter.arrowColor = 0;
        // Without an attached activity the row arrow is blank and both colours stay 0.
        if (context != null) {
            searchAdapter.arrowText = "+";
            searchAdapter.contactColor = context.getResources().getColor(R.color.booker_dark_gray);
            searchAdapter.arrowColor = context.getResources().getColor(R.color.booker_blue);
        } else {
            searchAdapter.arrowText = "";
        }
        searchAdapter.employeeId = employeeID;
        searchAdapter.items = this.treatments;
        // treatments (the rows shown) is built as its own list, so the filter's changes to it
        // leave the items list intact.
        searchAdapter.treatments = new ArrayList(this.treatments);
        treatmentList.setAdapter(this.adapter = searchAdapter);
        // Picking a service sets it on the appointment treatment and returns to the details page,
        // as a service picked on the category page does.
        treatmentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Read through the adapter rather than the treatments field, so the adapter
                // resolves the tapped position.
                Treatment t = (Treatment) adapter.getItem(position);
                // Logged only when a different service replaces an existing one; a first pick, or
                // picking the same ID again, logs nothing.
                if (apptSrv.getTreatment() != null && apptSrv.getTreatment().getId() != t.getId()) {
                    if (Analytics.instance == null) {
                        Analytics.instance = new Analytics();
                    }
                    HashMap<String, String> map = Analytics.instance.buildEventAttributes();
                    map.put("Field", "Service");
                    getAppointmentViewModel().logFieldChange(map);
                }
                apptSrv.setTreatment(t);
                // Changing the service marks the appointment as not validated and the shape as
                // edited, then refreshes the drawer and clears the service selection state before
                // leaving.
                appt.setValidated(false);
                shape.setEdited();
                getDrawerViewModel().refresh();
                getAppointmentViewModel().serviceSelectionState = null;
                // Pops back to the details destination and keeps it (inclusive false), without
                // saving the popped state.
                NavHostFragment.findNavController(TreatmentFragment.this).popBackStack(R.id.appointmentDetailsFragment, false, false);
            }
        });
        EditText textView = v.findViewById(R.id.search_text);

        textView.setTypeface(AppFonts.getAvertaRegularItalic(this.getActivity()));
        // Typing filters the service list through the adapter's filter.
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit hands the whole current text to the adapter's filter.
                adapter.getFilter().filter(s);
            }
        });

        return v;
    }

    /**
     * Returns true when no employee is set (a null or negative ID), otherwise only when the ID is
     * among the treatment's employee IDs. For example, empID 12 with IDs [3, 12] matches on the
     * second entry, and empID 7 returns false.
     */
    public boolean hasEmployee(Treatment t, Long empID) {
        if (empID == null || empID < 0) {
            return true;
        }

        Long[] employeeIDs = t.getEmployeeIDs();

        for (int q = 0; q < t.getEmployeeIDs().length; ++q) {
            Long employeeID = new Long(employeeIDs[q]);

            if (empID.equals(employeeID)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Keeps, in input order, treatments that pass each check in turn: non-null, an appointment
     * treatment present, both employee IDs accepted by hasEmployee, the assigned room (if any)
     * listed, and a matching customer type.
     */
    public ArrayList filterTreatments(ArrayList treatmentsIn, AppointmentTreatment ts, long customerTypeId) {
        ArrayList filtered = new ArrayList();
        Iterator iterator = treatmentsIn.iterator();

        while(true) {
            Treatment t;
            // The nested loops skip null treatments and treatments that fail the first employee
            // check. When ts is null, the middle loop keeps drawing until the iterator runs out,
            // so the result is an empty list.
            do {
                do {
                    do {
                        if (!iterator.hasNext()) {
                            return filtered;
                        }

                        t = (Treatment)iterator.next();
                    } while(t == null);
                } while(ts == null);
            } while(!this.hasEmployee(t, ts.getEmployeeID()));

            if (this.hasEmployee(t, ts.getEmployee2ID())) {
                Iterator customerTypeIterator;
                // A room on the appointment treatment requires the treatment to list that room ID:
                // room 9 with room IDs [4, 9] is kept, while room IDs [4] reach the continue and
                // the treatment is dropped.
                if (ts.getRoom() != null) {
                    long rid = ts.getRoom().getID();
                    boolean found = false;
                    long[] roomIDs = t.getRoomIDs();
                    int roomCount = roomIDs.length;

                    for(int index = 0; index < roomCount; ++index) {
                        long treatmentRoomID = roomIDs[index];
                        if (treatmentRoomID == rid) {
                            found = true;
                            break;
                        }
                    }

                    if (!found) {
                        continue;
                    }
                }

                // With -1, the treatment is kept only if some CRM customer type has its ID and no
                // parent. For example, type 3 with a null parent keeps it, type 3 whose parent is
                // 1 drops it, and an unlisted type drops it.
                if (customerTypeId == -1 ){
                    customerTypeIterator = FragmentNavigator.getDataBlock().getCRMCustomerType().iterator();

                    while (customerTypeIterator.hasNext()){
                        CRMCustomerType cc = (CRMCustomerType)customerTypeIterator.next();
                        //if a parentCustomerTypeId is present filter out that type
                        if (cc.getID().longValue() == t.getCustomerTypeID() && cc.getParentCustomerTypeID() == null){
                            filtered.add(t);
                            break;
                        }
                    }
                } else {
                    // Otherwise the treatment's customer type must equal the given ID exactly.
                    if (customerTypeId == t.getCustomerTypeID())
                        filtered.add(t);
                }
            }
        }
    }
}
