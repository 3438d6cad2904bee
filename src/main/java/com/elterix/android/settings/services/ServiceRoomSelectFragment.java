/*
 * Shows a room picker for a service being edited, reusing the employee list layout with wording
 * from Room.getRoomsLabel. The treatment comes from the arguments bundle. Only when
 * Room.getRooms() is non-null does the fragment hide the spinner, add a Done button and attach a
 * CalendarListAdapter, preloaded with the treatment's current room ids if it has any. Done
 * collects the ids of selected RoomSelection rows into a long array, stores it on the treatment
 * and shows the NEW page with the updated bundle. Back returns to NEW with the bundle as it
 * stands.
 */
package com.elterix.android.settings.services;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.elterix.android.bookerobject.Room;
import com.elterix.android.bookerobject.Treatment;
import com.elterix.android.calendar.CalendarListAdapter;
import com.elterix.android.interfaces.OnBackPressListener;
import com.elterix.android.views.BookerBarView;
import com.elterix.bookerandroid.R;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.TraceMachine;

import java.util.ArrayList;

import app.util.FieldUtils;

@Instrumented
public class ServiceRoomSelectFragment extends Fragment implements OnBackPressListener, TraceFieldInterface {

    public View rootView;
    public ServicesNavigationCallback navigator;

    public ListView listView;
    public ProgressBar progressBar;
    public BookerBarView headerBar;
    public SwitchCompat selectAllSwitch;
    public TextView label;

    public CalendarListAdapter adapter;

    public ArrayList rooms;
    public Treatment treatment;

    @Override
    public void onStart() {
        super.onStart();

    }


    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Opens a trace for onCreateView; the catch repeats the call if NoSuchFieldError is
        // thrown, and exitMethod before the return closes it.
        try {
            TraceMachine.enterMethod(null, "ServiceRoomSelectFragment#onCreateView", null);
        } catch (NoSuchFieldError e) {
            TraceMachine.enterMethod(null, "ServiceRoomSelectFragment#onCreateView", null);
        }

        // The employee layout is reused, so the room list lives in the view with id employee_list
        // and the select-all switch in add_all.
        rootView = inflater.inflate(R.layout.services_employee_list_fragment, container, false);
        listView = (ListView) rootView.findViewById(R.id.employee_list);
        selectAllSwitch = (SwitchCompat) rootView.findViewById(R.id.add_all);
        label = (TextView) rootView.findViewById(R.id.name);
        progressBar = (ProgressBar) rootView.findViewById(R.id.loading);
        headerBar = (BookerBarView) rootView.findViewById(R.id.booker_header);
        headerBar.setMiddleText("Add " + Room.getRoomsLabel());
        // The label is lower-cased here, so a rooms label of "Rooms" reads "Add all rooms".
        label.setText("Add all " + (Room.getRoomsLabel().toLowerCase()));

        Bundle extra = getArguments();
        if (extra != null) {
            treatment = (Treatment) extra.getSerializable("SETTINGS_TREATMENT_TAG");
        }

        // When no rooms are available, the spinner stays visible and no Done button, adapter or
        // switch listener is set.
        if (Room.getRooms() != null) {
            rooms = Room.getRooms();
            progressBar.setVisibility(View.GONE);
            headerBar.setRightText("Done");

            // The Done handler reads adapter when clicked, and adapter is assigned further down in
            // this same branch.
            headerBar.setRightTextClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<Long> ids = new ArrayList<>();
                    for (Object item : adapter.items) {
                        // Only RoomSelection entries with selected set contribute ids, and other
                        // item types in adapter.items are ignored.
                        if (item instanceof RoomSelection && ((RoomSelection) item).selected) {
                            ids.add(((RoomSelection) item).room.getID());
                        }
                    }
                    // setRoomIDs takes a primitive array, so the boxed ids are unboxed one by one;
                    // the list [3, 8] becomes the long array {3, 8}.
                    long[] roomIds = new long[ids.size()];
                    for (int i = 0; i < roomIds.length; i++) {
                        roomIds[i] = ids.get(i);
                    }
                    treatment.setRoomIDs(roomIds);
                    Bundle savedTreatment = getArguments();
                    // The same bundle that holds the fragment's arguments is updated and passed to
                    // the NEW page.
                    savedTreatment.putSerializable("SETTINGS_TREATMENT_TAG", treatment);
                    ((ServicesParentFragment) navigator).showPage(ServicesPage.NEW, savedTreatment, false);
                }
            });

            // Existing room ids are handed to the adapter only when there is both a treatment and
            // an id array; otherwise the adapter starts without them.
            if (treatment != null && treatment.getRoomIDs() != null) {
                adapter = new CalendarListAdapter(this, treatment.getRoomIDs());
            } else {
                adapter = new CalendarListAdapter(this);
            }
            listView.setAdapter(adapter);

            // The switch is checked before its listener is attached, so this initial state does
            // not trigger the listener.
            if (adapter.isAllServicesSelected()) {
                selectAllSwitch.setChecked(true);
            }
            selectAllSwitch.setOnCheckedChangeListener(new FragmentCheckListener(this, 1));
        }

        FieldUtils.hideKeyboard(getActivity(), rootView);

        View view = this.rootView;
        TraceMachine.exitMethod();
        return view;
    }

    @Override
    public boolean OnBackPressed() {
        // Without a navigator the press is reported as not handled.
        if (navigator == null) {
            return false;
        }else{
            Bundle savedTreatment = getArguments();
            ((ServicesParentFragment) navigator).showPage(ServicesPage.NEW, savedTreatment, false);
        }
        return true;
    }

}
