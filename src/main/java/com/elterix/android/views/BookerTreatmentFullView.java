/*
 * Inflates an appointment card layout into this RelativeLayout and fills its labels from an
 * AppointmentShape and the AppointmentTreatment it returns. setAppointmentShape stores the shape
 * and calls refreshView, which rewrites every label. When a value is missing, the label shows an
 * "Add …" prompt instead. The container background follows the shape's background colour, or white
 * when there is no shape. The side bar colour is set only from outside, through setBarColor.
 */
package com.elterix.android.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elterix.android.bookerobject.AppointmentTreatment;
import com.elterix.android.bookerobject.Room;
import com.elterix.android.calendar.Shapes.AppointmentShape;
import com.elterix.bookerandroid.R;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class BookerTreatmentFullView extends RelativeLayout {

    /**
     * Source of every displayed value; it stays null until setAppointmentShape is called, and
     * while null refreshView shows the placeholder prompts and a white container.
     */
    private AppointmentShape appointmentShape;

    private ViewGroup rootView;
    /**
     * Coloured only through setBarColor; refreshView never touches it, so a bar colour set by a
     * caller survives later refreshes.
     */
    private View bar;
    /**
     * Background target of setColor, which refreshView drives through
     * setupTreatmentBackgroundStatus.
     */
    private View container;

    private TextView customerText;
    private TextView status;
    private TextView treatmentText;
    private TextView timeText;
    private TextView staffText;
    private TextView roomText;
    private TextView recoveryTimeText;
    /**
     * Wrapper row around recoveryTimeText; it is hidden with INVISIBLE, so the row keeps its space
     * in the layout even when empty.
     */
    private View recovery;


    public BookerTreatmentFullView(Context context) {
        super(context);
        init();
    }

    public BookerTreatmentFullView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public BookerTreatmentFullView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    /**
     * Returns an empty string without a shape, so the status label is cleared rather than left
     * showing an earlier appointment's status.
     */
    private String getAppointmentStatus()
    {
        if ( appointmentShape != null ) {
            return appointmentShape.getIconStatus();
        }
        return "";
    }
    private void init(){

        LayoutInflater inflater = LayoutInflater.from(getContext());

        // If inflation is skipped, rootView stays null and refreshView only invalidates; the child
        // lookups below are also null-checked again before each use.
        if ( inflater != null ){
            rootView = ( ViewGroup ) inflater.inflate(R.layout.booker_appointment_full,this,true);
            bar = rootView.findViewById(R.id.booker_appointment_bar);
            container = rootView.findViewById(R.id.booker_appointment_container);
            customerText = rootView.findViewById(R.id.booker_appointment_customer);
            status = rootView.findViewById(R.id.booker_appointment_status);
            staffText = rootView.findViewById(R.id.booker_appointment_staff);
            treatmentText = rootView.findViewById(R.id.booker_appointment_treatment);
            roomText = rootView.findViewById(R.id.booker_appointment_room);
            timeText = rootView.findViewById(R.id.booker_appointment_time);
            staffText = rootView.findViewById(R.id.booker_appointment_staff);
            recoveryTimeText = rootView.findViewById(R.id.booker_appointment_recoverytime);
            recovery = rootView.findViewById(R.id.booker_appointment_recovery);
        }

        // Runs with appointmentShape still null, so a freshly built view shows the Add prompts and
        // a white container.
        refreshView();
    }
    private void refreshView(){
        if ( rootView != null) {

            roomText.setText("Adda  "+Room.getRoomsLabel());
            // Left null when there is no shape; each later branch treats a null treatment like a
            // missing field and falls back to its prompt.
            AppointmentTreatment at = null;
            if ( appointmentShape != null) {
                at = appointmentShape.getTreatmentUpdateable();
            }
            if ( status != null ) status.setText(getAppointmentStatus());

            setupTreatmentBackgroundStatus();

            if ( customerText != null) {
                String fullName = "";
                if ( appointmentShape != null ) fullName = appointmentShape.getAppointmentFullCustomerName();
                if (!fullName.equalsIgnoreCase("")) {
                    customerText.setText(fullName);
                }else{
                    customerText.setText("Add Customer");
                }
            }
            if ( treatmentText != null) {
                if ( at != null && at.getTreatment() != null) {
                    treatmentText.setText(at.getTreatmentName());
                }else{
                    treatmentText.setText("Add Service");
                }

            }
            if ( timeText != null ) {
                if ( at != null && at.getStartDateTime() != null) {
                    // Twelve-hour clock with a half-day marker, so a 14:05 start prints as 2:05
                    // PM.
                    DateTimeFormatter fmt = DateTimeFormat.forPattern("h:mm aa");
                    timeText.setText(fmt.print(at.getStartDateTime()));
                }else{
                    timeText.setText("Add Time");
                }
            }
            if ( staffText != null ) {
                // A null or empty staff name falls back to the prompt; the name getter is called
                // again to fetch the text shown.
                if ( appointmentShape == null || appointmentShape.getAppointmentFullStaffName() == null || appointmentShape.getAppointmentFullStaffName().equalsIgnoreCase("") ) {
                    staffText.setText("Add Staff");
                } else {
                    staffText.setText(appointmentShape.getAppointmentFullStaffName());
                }
            }
            if ( roomText != null ) {
                // The room prompt uses the label from Room, so its wording follows whatever the
                // rooms are called.
                if ( at == null || at.getRoomName() == null || at.getRoomName().equalsIgnoreCase("") ) {
                    roomText.setText("Add "+Room.getRoomsLabel());
                } else {
                    roomText.setText(at.getRoomName());
                }
            }

            if ( recoveryTimeText != null && recovery != null) {
                // The row shows when either duration is positive. Example: staff 15 and room 10
                // give "Recovery: Staff 15m , " then the room label and " 10m". Staff 0 and room
                // 10 give only the room part, with no separator.
                if ( at != null && ( at.getEmployeeRecoveryDuration() > 0 || at.getRoomRecoveryDuration() > 0 ) ) {
                    recovery.setVisibility(VISIBLE);
                    String recoveryStr = "Recovery: ";
                    if (at.getEmployeeRecoveryDuration() > 0) {
                        recoveryStr += "Staff " + at.getEmployeeRecoveryDuration() + "m";
                    }
                    if (at.getRoomRecoveryDuration() > 0) {
                        if (at.getEmployeeRecoveryDuration() > 0) {
                            recoveryStr += " , ";
                        }
                        recoveryStr += Room.getRoomLabel() + " " + at.getRoomRecoveryDuration() + "m";
                    }

                    recoveryTimeText.setText(recoveryStr);
                }else{
                    recovery.setVisibility(INVISIBLE);
                }
            }
        }

        // Redraws and relayouts, because new text lengths and the recovery row visibility can
        // change the card's size.
        invalidate();
        requestLayout();
    }
    private void setupTreatmentBackgroundStatus() {
        if (appointmentShape != null) {
            setColor(appointmentShape.getBackgroundColor());
        } else {
            setColor(Color.WHITE);
        }
    }

    /**
     * Entry point for data. It replaces the shape and rebuilds every label; passing null resets
     * the card to its prompts.
     */
    public void setAppointmentShape(AppointmentShape shape){
        appointmentShape = shape;
        refreshView();
    }
    public void setBarColor(int color){
        if ( bar != null ) {
            bar.setBackgroundColor(color);

        }
    }
    /**
     * Colours only the inner container, not the whole view or the bar; it does nothing if the
     * container was not found.
     */
    public void setColor(int color){
        if ( container != null ){
            container.setBackgroundColor(color);
        }
    }
}
