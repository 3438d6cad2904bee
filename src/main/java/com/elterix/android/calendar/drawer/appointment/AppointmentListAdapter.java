/*
 * Serves two lists from one ArrayAdapter subclass, chosen by mode at construction. In mode 0,
 * built for AppointmentItineraryFragment, it backs a customer spinner of String labels and draws
 * the chosen entry in bold with a check mark. In mode 1, built for ClassRosterFragment, it draws
 * roster rows of Appointments with a name, payment info and a check-in button or check mark, and
 * routes row taps to AppointmentClickListener kind 1. The same fields hold different things in
 * each mode, so each branch casts them to what its constructor stored.
 */
package com.elterix.android.calendar.drawer.appointment;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.elterix.android.bookerobject.Appointment;
import com.elterix.android.calendar.drawer.classes.ClassRosterFragment;
import com.elterix.android.calendar.drawer.classes.RosterCheckInClickListener;
import com.elterix.android.views.TextViewFont;
import com.elterix.bookerandroid.R;

import app.util.AppFonts;

import java.util.ArrayList;

public final class AppointmentListAdapter extends ArrayAdapter
{
    static public final int MODE_SPINNER = 0;
    /**
     * Set by the constructor, 0 for the spinner and 1 for the roster, and fixed for the adapter's
     * life.
     */
    public final int mode;
    /**
     * Mode 0: bold Typeface for the chosen spinner entry. Mode 1: the roster's Appointment list.
     */
    public final Object primaryData;
    /**
     * Mode 0: light Typeface for the other entries and the closed spinner. Mode 1: the Activity
     * used to inflate rows.
     */
    public final Object secondaryData;

    public final Fragment owner;
    /**
     * Mode 0 stores a colour value here, mode 1 a layout resource id.
     */
    public int resourceId;

    public AppointmentListAdapter(AppointmentItineraryFragment fragment, FragmentActivity context, ArrayList list) {
        // The list goes to ArrayAdapter, so getItem and super.getCount read it in this mode.
        super(context, android.R.layout.simple_spinner_item, list);
        
        this.mode = MODE_SPINNER;
        this.owner = fragment;

        resourceId = 0;
        resourceId = fragment.getResources().getColor(R.color.booker_blue);

        primaryData = AppFonts.getAvertaBold(getContext());
        secondaryData = AppFonts.getAvertaLight(getContext());
    }

    public AppointmentListAdapter(ClassRosterFragment fragment, FragmentActivity context, ArrayList list) {
        // No list is given to ArrayAdapter here, so its own count stays 0 and getCount reads
        // primaryData instead.
        super(context, R.layout.class_roster_list_item);

        mode = 1; // ListView
        owner = fragment;
        // getView casts this back to Activity to inflate rows.
        secondaryData = context;
        resourceId = R.layout.class_roster_list_item;
        primaryData = list;
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        switch (mode) {
            case 0: // AppointmentItineraryFragment spinner
                AppointmentItineraryFragment appointmentItineraryFragment = (AppointmentItineraryFragment) owner;
                SpinnerItemViewHolder holder;

                if (convertView == null) {
                    convertView = appointmentItineraryFragment.getActivity().getLayoutInflater().inflate(R.layout.spinner_item, parent, false);
                    holder = new SpinnerItemViewHolder();

                    holder.textView = (TextView) convertView.findViewById(R.id.spinner_item_text);
                    holder.checkView = (ImageView) convertView.findViewById(R.id.spinner_item_check);

                    convertView.setTag(holder);
                } else {
                    holder = (SpinnerItemViewHolder) convertView.getTag();
                }

                // simple string label from the spinner data
                String spinnerLabel = (String) this.getItem(position);

                holder.textView.setText(spinnerLabel);

                // The entry matching the spinner's current selection is bold with a visible check;
                // the others are light, with the check hidden but still taking space.
                if (position == appointmentItineraryFragment.customerSpinner.getSelectedItemPosition()) {
                    holder.textView.setTypeface((Typeface) primaryData);
                    holder.checkView.setVisibility(View.VISIBLE);
                } else {
                    holder.textView.setTypeface((Typeface) secondaryData);
                    holder.checkView.setVisibility(View.INVISIBLE);
                }

                return convertView;

            default:
                // Mode 1 uses ArrayAdapter's default drop-down view.
                return super.getDropDownView(position, convertView, parent);
        }
    }

    @Override
    public final int getCount() {
        switch (mode) {
            case 1:
                // The count comes from the roster list, not from ArrayAdapter's empty list.
                return ((ArrayList) primaryData).size();

            default:
                return super.getCount();
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup viewGroup) {
        switch (mode) {
            case 0: // AppointmentItineraryFragment spinner
                // A recycled view is reused with its earlier colour, gravity and typeface; only
                // new views are styled.
                TextView textView = (TextViewFont) convertView;

                if (convertView == null) {
                    textView = new TextViewFont(getContext());

                    textView.setTextColor(resourceId);
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                    textView.setTypeface((Typeface) secondaryData);
                }

                // simple string label from the spinner data
                textView.setText((String) this.getItem(position));

                return textView;
            default: // ClassRosterFragment roster
                AppointmentListAdapter listAdapter = this;

                if (convertView == null) {
                    // Rows are inflated without a holder, so the child lookups below run on every
                    // bind.
                    convertView = ((Activity)secondaryData).getLayoutInflater().inflate(resourceId, viewGroup, false);
                }

                Appointment appointment = (Appointment) ((ArrayList) primaryData).get(position);
                TextView name = (TextView) convertView.findViewById(R.id.customerName);
                TextView paymentInfo = (TextView) convertView.findViewById(R.id.paymentInfo);
                Button checkInButton = (Button) convertView.findViewById(R.id.statusButton);
                TextView checkMark = (TextView) convertView.findViewById(R.id.checkMark);

                name.setText(appointment.getCustomerFirstName() + " " + appointment.getCustomerLastName());
                // The check mark and button are reset before the status test, because recycled
                // rows keep their old visibility.
                checkMark.setVisibility(View.GONE);
                checkInButton.setVisibility(View.VISIBLE);

                // Statuses 4 and 5 swap the button for a check mark in the typeface from
                // getFontAwesome; status 5 also hides payment info.
                if ((appointment.getStatusID() == 4 || appointment.getStatusID() == 5)) {
                    checkInButton.setVisibility(View.GONE);
                    checkMark.setVisibility(View.VISIBLE);
                    checkMark.setTypeface(AppFonts.getFontAwesome(((ClassRosterFragment) owner).getActivity()));
                }

                if (appointment.getStatusID() == 5) {
                    paymentInfo.setVisibility(View.GONE);
                } else {
                    paymentInfo.setVisibility(View.VISIBLE);
                }

                checkInButton.setOnClickListener(new RosterCheckInClickListener(listAdapter, appointment));
                // Kind 1 makes the click handler cast owner to ClassRosterFragment, so only
                // roster-mode rows get this listener.
                convertView.setOnClickListener(new AppointmentClickListener(position, 1, listAdapter));

                return convertView;
        }
    }
}
