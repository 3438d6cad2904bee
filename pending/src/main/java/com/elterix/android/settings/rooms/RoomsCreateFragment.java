/*
 * Edits or creates one Room. A name field and a capacity picker are filled from the Room in the
 * fragment arguments, or from a new Room when there is none, and RoomsSaveClickListener reads them
 * back when the header's right text is tapped. The page in the arguments (EDIT or CREATE) decides
 * whether save updates or creates, and where back leads. Save is enabled only while the name is
 * non-empty. On pause the edited values are copied into the Room and handed to the host
 * RoomsParentFragment as its pendingArgs, so the parent can keep them across a state save.
 */
package com.elterix.android.settings.rooms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.appcompat.widget.y2_2;
import androidx.appcompat.widget.y3_2;
import androidx.fragment.app.Fragment;

import app.dialogs.MessageProgressDialogFragment;

import com.elterix.android.bookerobject.Room;
import com.elterix.android.interfaces.OnBackPressListener;
import com.elterix.android.views.BookerBarView;
import com.elterix.bookerandroid.R;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;
import com.newrelic.agent.android.tracing.TraceMachine;

@Instrumented
public class RoomsCreateFragment extends Fragment implements OnBackPressListener,
        TraceFieldInterface {

    /**
     * Set from outside. While it is null, back is not handled, the header title is not set and
     * onPause keeps nothing.
     */
    public RoomsHost host;
    /**
     * One object for the fragment's whole life: it is loaded from ROOM_TAG, or is a new Room in
     * add mode, and both onPause and the save listener write into it.
     */
    public Room room;
    //data
    public RoomsPage page;
    /**
     * Colors for the header's right text, loaded in onCreateView and switched by updateSaveState.
     */
    public int activeColor;
    public int inactiveColor;
    //child views
    public View rootView;
    public EditText nameEdit;
    public NumberPicker capacityPicker;
    public BookerBarView header;
    public MessageProgressDialogFragment dialog;

    @Override
    public void _nr_setTrace(Trace trace) {
        // onCreateView starts its trace without a parent
    }

    @Override
    public boolean OnBackPressed() {
        if (host == null) {
            return false;
        }
        // Edit is reached from a room's details, so back returns there with the same arguments.
        // Any other page, including null when no arguments were given, returns to the list.
        if (page == RoomsPage.EDIT) {
            Bundle args = getArguments();
            ((RoomsParentFragment) host).showPage(RoomsPage.DETAILS, args, false);
        } else {
            //back to room list
            ((RoomsParentFragment) host).showPage(RoomsPage.LIST, null, false);
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        TraceMachine.enterMethod(null, "RoomsCreateFragment#onCreateView", null);
        inactiveColor = getResources().getColor(R.color.booker_light_gray);
        activeColor = getResources().getColor(R.color.booker_blue);
        rootView = inflater.inflate(R.layout.room_edit, container, false);
        //data fields
        nameEdit = (EditText) rootView.findViewById(R.id.room_name);
        nameEdit.setHint(Room.getRoomLabel() + " Name");
        capacityPicker = (NumberPicker) rootView.findViewById(R.id.capacity);
        // The 1 to 999 range is set before setValue so that the value lands inside it.
        capacityPicker.setMaxValue(999);
        capacityPicker.setMinValue(1);
        capacityPicker.setValue(1);
        dialog = new MessageProgressDialogFragment();
        //get select item if any
        Bundle bundle = getArguments();
        // Both keys are the ones RoomsParentFragment writes. Without arguments, room and page keep
        // their current values, which are null on a new fragment.
        if (bundle != null) {
            room = (Room) bundle.getSerializable("ROOM_TAG");
            //get page from args
            page = (RoomsPage) bundle.getSerializable("PAGE_TAG");
        }
        if (room != null) {
            nameEdit.setText(room.getName());
            // Room holds capacity as a long, so it is narrowed to int for the picker.
            capacityPicker.setValue((int) room.getCapacity());
        } else {
            //add mode so create empty room
            room = new Room();
            capacityPicker.setValue((int) 1);
        }
        //actions
        header = (BookerBarView) rootView.findViewById(R.id.booker_header);
        header.setRightTextClick(new RoomsSaveClickListener(this));
        header.setLeftTextClick(new y3_2(this, 18));
        if (host != null) {
            header.setMiddleText(Room.getRoomsLabel());
        }
        nameEdit.addTextChangedListener(new y2_2(this, 14));
        // Runs once after the name is filled, so an existing room starts with save enabled and an
        // empty name starts with it disabled.
        updateSaveState();
        TraceMachine.exitMethod();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (host == null) {
            return;
        }
        //save the room
        this.room.setName(nameEdit.getText().toString());
        this.room.setCapacity((long) capacityPicker.getValue());
        //store the room in the arguments
        Bundle bundle = this.getArguments();
        // A bundle made here is not attached to this fragment; it reaches the parent only through
        // pendingArgs.
        if (bundle == null) {
            bundle = new Bundle();
        }
        //save room to parent
        bundle.putSerializable("ROOM_TAG", room);
        ((RoomsParentFragment) host).pendingArgs = bundle;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void updateSaveState() {
        //set enabled state
        header.setRightTextClickEnable(false);
        header.setRightTextColor(inactiveColor);
        //validate
        if (nameEdit.getText().length() < 1) {
            nameEdit.setError("A name is required");
        } else {
            nameEdit.setError(null);
            header.setRightTextClickEnable(true);
            header.setRightTextColor(activeColor);
        }
    }
}
