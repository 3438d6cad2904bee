/*
 * Lists rooms for the treatment being edited in two sections, available and booked, and narrows
 * both as the user types. If the view model holds no time-slot result, onCreateView asks it to
 * find availability for the editable treatment, and onViewCreated observes
 * treatmentAvailabilityLive. If a result is already held, loadRoomLists turns its slots into rooms
 * at once. The full lists availableRooms and unavailableRooms are kept apart from the shown lists,
 * which setAdapter hands to a newly built sectioned adapter on every call.
 */
package com.elterix.android.calendar.drawer.room;

import android.text.TextWatcher;

import android.text.Editable;

import kotlin.Unit;

import androidx.navigation.fragment.NavHostFragment;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elterix.android.api.Responses.AvailabilityTimeSlotResult;
import com.elterix.android.api.Responses.RoomAvailabilitySlot;
import com.elterix.android.attribution.ObserverDispatcher;
import com.elterix.android.bookerobject.Appointment;
import com.elterix.android.bookerobject.AppointmentTreatment;
import com.elterix.android.bookerobject.Room;
import com.elterix.android.calendar.AppointmentViewModel;
import com.elterix.android.calendar.CalendarBaseFragment;
import com.elterix.android.calendar.Shapes.AppointmentShape;
import com.elterix.android.orders.posDesignFlow.payment.ExtKt;
import com.elterix.android.views.BookerBarView;
import com.elterix.bookerandroid.R;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.ArrayList;

import app.calendar.sections.RoomSectionAdapter;
import app.calendar.sections.SearchResultHandler;

@Instrumented
public class RoomSearchFragment extends CalendarBaseFragment {

    public Appointment appointment;
    public AppointmentTreatment appointmentTreatment;
    public AppointmentShape shape;
    public RecyclerView roomList;
    public SectionedRecyclerViewAdapter adapter;
    public EditText searchText;
    public AvailabilityTimeSlotResult availabilityResult;
    /**
     * Full room lists built from the availability slots; null until loadRoomLists runs, which the
     * search watcher checks before filtering.
     */
    public ArrayList availableRooms, unavailableRooms;
    /**
     * Rooms currently displayed: either the full lists themselves or new lists built by the search
     * filter.
     */
    public ArrayList shownAvailableRooms, shownUnavailableRooms;

    public RoomSearchFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The back handler navigates up one destination and returns Unit to satisfy the Kotlin
        // function type.
        ExtKt.onBackPressed(this, () -> {
            NavHostFragment.findNavController(this).navigateUp();
            return Unit.INSTANCE;
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.calendar_rooms, container, false);

        BookerBarView bookerBar = rootView.findViewById(R.id.booker_header);
        bookerBar.setMiddleText(Room.getRoomLabel());


        AppointmentViewModel viewModel = getAppointmentViewModel();
        shape = viewModel.appointmentShape;
        appointment = viewModel.appointment;
        appointmentTreatment = shape.getTreatmentUpdateable();
        availabilityResult = viewModel.timeSlotResult;
        // With no result held, the lists stay null here, so the first setAdapter call below shows
        // two empty sections.
        if (availabilityResult == null) {
            //Request the availability for this treatment
            getAppointmentViewModel().findAppointmentTreatmentAvailability(appointmentTreatment);
        } else {
            loadRoomLists();
        }

        roomList = rootView.findViewById(R.id.calendar_rooms_list);
        //Create a layoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        roomList.setLayoutManager(layoutManager);
        roomList.addItemDecoration(new DividerItemDecoration(getContext(), layoutManager.getOrientation()));
        searchText = rootView.findViewById(R.id.search_text);
        searchText.setHint("Search All " + Room.getRoomsLabel());
        // Typing narrows both room lists to the rooms whose name holds the text, ignoring case.
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (availableRooms == null || unavailableRooms == null) {
                    return;
                }
                // An empty query matches every room because contains("") is true, so clearing the
                // search restores all non-null rooms.
                String text = s.toString().toLowerCase();
                // New lists are built on each edit, so the full lists, which the shown lists alias
                // after loadRoomLists, are never changed by filtering.
                shownAvailableRooms = new ArrayList();
                shownUnavailableRooms = new ArrayList();
                for (Object room : availableRooms) {
                    if (room != null && room.toString().toLowerCase().contains(text)) {
                        shownAvailableRooms.add(room);
                    }
                }
                for (Object room : unavailableRooms) {
                    if (room != null && room.toString().toLowerCase().contains(text)) {
                        shownUnavailableRooms.add(room);
                    }
                }
                setAdapter();
            }
        });
        // Must run after roomList and its layout manager are set, because setAdapter writes to
        // roomList.
        setAdapter();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppointmentViewModel viewModel = getAppointmentViewModel();
        // Observed with the view lifecycle owner, so the observer is removed when this view is
        // destroyed and registered again for a new view.
        viewModel.treatmentAvailabilityLive.observe(getViewLifecycleOwner(), new ObserverDispatcher(this, 7));
    }

    public void setAdapter() {
        // A new adapter replaces the old one on each call; both sections share one result handler,
        // and null shown lists are replaced by empty ones.
        adapter = new SectionedRecyclerViewAdapter();
        SearchResultHandler resultHandler = new SearchResultHandler(this, 0);

        adapter.addSection(new RoomSectionAdapter("AVAILABLE " + Room.getRoomsLabel().toUpperCase(),
                this.shownAvailableRooms != null ? this.shownAvailableRooms : new ArrayList(),
                resultHandler));

        adapter.addSection(new RoomSectionAdapter("BOOKED " + Room.getRoomsLabel().toUpperCase(),
                this.shownUnavailableRooms != null ? this.shownUnavailableRooms : new ArrayList(),
                resultHandler));

        roomList.setAdapter(adapter);
    }

    public void loadRoomLists() {
        availableRooms = new ArrayList();
        unavailableRooms = new ArrayList();
        // Each slot is mapped to a room through its room ID, keeping slot order; the search
        // watcher later skips any null entries.
        for (RoomAvailabilitySlot slot: availabilityResult.getAvailableRoomSlots()) {
            availableRooms.add(Room.getRoomById(slot.getRoomId()));
        }

        for (RoomAvailabilitySlot slot: availabilityResult.getUnavailableRoomSlots()) {
            unavailableRooms.add(Room.getRoomById(slot.getRoomId()));
        }

        //Copy these to the shown lists
        shownAvailableRooms = availableRooms;
        shownUnavailableRooms = unavailableRooms;
    }
}
