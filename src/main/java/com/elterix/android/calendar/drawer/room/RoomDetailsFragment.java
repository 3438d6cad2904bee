/*
 * Builds the room page of the appointment drawer from the shared AppointmentViewModel. It reads
 * the appointment shape and the selected room availability slot, shows each of the slot's reason
 * messages as an alert row, and labels the header and the room row. When the treatment has no room
 * it asks the navigation controller to move to the room search screen. For an appointment with
 * status ID 5 the header's right-hand action is greyed out; for any other status it is wired to an
 * ActionClickListener.
 */
package com.elterix.android.calendar.drawer.room;

import androidx.navigation.fragment.NavHostFragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elterix.android.api.Responses.RoomAvailabilitySlot;
import com.elterix.android.bookerobject.BusinessConfiguration;
import com.elterix.android.bookerobject.Room;
import com.elterix.android.calendar.ActionClickListener;
import com.elterix.android.calendar.AppointmentViewModel;
import com.elterix.android.calendar.CalendarBaseFragment;
import com.elterix.android.calendar.Shapes.AppointmentShape;
import com.elterix.android.orders.posDesignFlow.payment.ExtKt;
import com.elterix.android.views.BookerBarView;
import com.elterix.bookerandroid.R;

import androidx.core.content.ContextCompat;


public class RoomDetailsFragment extends CalendarBaseFragment {

    public AppointmentShape shape;
    /**
     * Read once when the fragment is constructed, so a later change to the room label is not seen
     * by this instance; it feeds the "Add a ..." placeholder below.
     */
    public final String roomLabel = Room.getRoomLabel();
    public RoomAvailabilitySlot availabilitySlot;
    public RoomDetailsFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ExtKt.setDefaultBackNavigation(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppointmentViewModel viewModel = getAppointmentViewModel();
        shape = viewModel.appointmentShape;

        //If the appointment has no room, navigate them to
        //the add room screen.
        if (shape.getTreatment().getRoom() == null) {
            NavHostFragment.findNavController(this).navigate(R.id.action_roomDetailsFragment_to_roomSearchFragment);
        }

        availabilitySlot = viewModel.selectedRoomSlot;

        //Add the room or rooms
        View v = inflater.inflate(R.layout.calendar_appointment_room, null);
        //Booker header
        BookerBarView bookerHeader = v.findViewById(R.id.booker_header);
        // The header label comes from the first business configuration, so that list must hold at
        // least one entry or get(0) throws.
        BusinessConfiguration roomService = BusinessConfiguration.getBusinessConfigurations().get(0);
        bookerHeader.setLeftText(roomService.getRoomLabel());

        if (availabilitySlot != null && availabilitySlot.getReasonMessages() != null) {
            //Take care of any warnings
            LinearLayout alertParent = v.findViewById(R.id.availability_warnings);
            // Zero means no colour: an availability of null, or any value other than "No" or
            // "YesWarn", leaves the alert rows with their layout background.
            int alertColor = 0;

            if(availabilitySlot.getAvailable() != null){
                switch (availabilitySlot.getAvailable()) {
                    case "No":
                        alertColor = R.color.alert_red;
                        break;
                    case "YesWarn":
                        alertColor = R.color.alert_orange;
                        break;
                }
            }

            for (String alert:availabilitySlot.getReasonMessages()) {
                // Inflated against alertParent with attachToRoot false so the parent's layout
                // params apply, then added explicitly; one row per reason message.
                TextView tv = (TextView) inflater.inflate(R.layout.availability_alert_item, alertParent, false);
                tv.setText(alert);
                if (alertColor != 0) {
                    tv.setBackgroundColor(ContextCompat.getColor(getContext(), alertColor));
                }
                alertParent.addView(tv);
            }
        }

        //Booker header
        BookerBarView treatmentRooms = v.findViewById(R.id.calendar_appointment_roominfo);

        // Status ID 5 only greys the right-hand text and attaches no click handler.
        if (shape.getAppointment().getStatusID() == 5) {
            bookerHeader.setRightTextColor(getResources().getColor(R.color.booker_light_gray));
        } else {
            bookerHeader.setRightTextClick(new ActionClickListener(this, 7));
        }

        // Uses the editable treatment copy; with no room the placeholder is built from the label,
        // e.g. a label "Suite" gives "Add a Suite".
        if (shape.getTreatmentUpdateable() != null && shape.getTreatmentUpdateable().hasRoom()) {
            treatmentRooms.setLeftText(shape.getTreatmentUpdateable().getRoomName());
        } else {
            treatmentRooms.setLeftText("Add a " + roomLabel);
        }

        return v;
    }
}
