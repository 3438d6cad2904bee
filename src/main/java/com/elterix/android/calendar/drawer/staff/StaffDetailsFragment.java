/*
 * Shows and edits the staff assigned to the treatment held in the shared AppointmentViewModel, for
 * either the first or the second employee depending on the view model's flag. When the view is
 * created, it reads the shape, treatment and availability slot, lists the slot's warning messages,
 * and binds the requested and locked switches to a mode-0 StaffCheckedListener. It opens the staff
 * search whenever no employee is assigned. The toolbar menu removes the shown employee, writes the
 * treatment back into the appointment, and goes back, or it opens the search. StaffCheckedListener
 * reads and changes the public fields toolbar, appointmentTreatment and appointmentCompleted.
 */
package com.elterix.android.calendar.drawer.staff;

import androidx.navigation.fragment.NavHostFragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.util.FragmentNavigator;

import com.elterix.android.api.Responses.EmployeeAvailabilitySlot;
import com.elterix.android.bookerobject.AppointmentTreatment;
import com.elterix.android.calendar.AppointmentViewModel;
import com.elterix.android.calendar.CalendarBaseFragment;
import com.elterix.android.calendar.Shapes.AppointmentShape;
import com.elterix.android.views.BookerBarView;
import com.elterix.android.views.BookerSwitchBarView;
import com.elterix.bookerandroid.R;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;

public class StaffDetailsFragment extends CalendarBaseFragment {

    public AppointmentShape appointmentShape;
    public AppointmentTreatment appointmentTreatment;
    public EmployeeAvailabilitySlot availabilitySlot;

    public Toolbar toolbar;

    public boolean showSecondEmployee = false;
    public boolean appointmentCompleted = false;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        com.elterix.android.orders.posDesignFlow.payment.ExtKt.setDefaultBackNavigation(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.calendar_appointment_staff, container, false);

        AppointmentViewModel sharedViewModel = getAppointmentViewModel();
        showSecondEmployee = sharedViewModel.showSecondEmployee;
        appointmentShape = sharedViewModel.appointmentShape;
        // This can be null; every later use checks for that before touching the treatment.
        appointmentTreatment = appointmentShape.getTreatmentUpdateable();

        if (showSecondEmployee) {
            availabilitySlot = sharedViewModel.selectedSecondEmployeeAvailability;
        } else {
            availabilitySlot = sharedViewModel.selectedEmployeeSlot;
        }

        toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setOnMenuItemClickListener(menuItemClickListener);
        toolbar.setTitle("Staff");
        toolbar.inflateMenu(R.menu.staff_menu);
        // The menu inflated here is cleared or inflated again further down, once the completed and
        // locked states are known.
        toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);

        toolbar.setNavigationOnClickListener(new StaffClickListener(this, 0));

        // Prevents a second navigation to the search when the null-treatment branch below runs.
        boolean searchOpened = false;
        if (appointmentTreatment == null) {
            navigateToStaffSearch();
            searchOpened = true;
        }

        final BookerBarView warningBar = rootView.findViewById(R.id.booker_header);

        // Only users allowed to view all schedules get the header link to the search; for other
        // users the link text is removed.
        if(FragmentNavigator.getDataBlock().getUser().isAllowViewAllSchedules())
            warningBar.setRightTextClick(new StaffClickListener(this, 1));
        else
            warningBar.setRightText(null);

        if (availabilitySlot != null && availabilitySlot.getReasonMessages() != null) {

            LinearLayout warningsView = rootView.findViewById(R.id.availability_warnings);

            // 0 means the pill keeps its layout background. "No" gives red, "YesWarn" gives
            // orange, and "Yes", other values or a null availability keep 0.
            int color = 0;
            if(availabilitySlot.getAvailable() != null) {
                switch (availabilitySlot.getAvailable()) {
                    case "No":
                        color = R.color.alert_red;
                        break;
                    case "YesWarn":
                        color = R.color.alert_orange;
                        break;
                    case "Yes":
                    default:
                        break;
                }
            }

            for (String s : availabilitySlot.getReasonMessages()) {
                TextView pill = (TextView) inflater.inflate(R.layout.availability_alert_item, warningsView, false);
                pill.setText(s);
                if (color != 0)
                    pill.setBackgroundColor(ContextCompat.getColor(getContext(), color));
                warningsView.addView(pill);
            }
        }


        TextView staffName = rootView.findViewById(R.id.calendar_staff_name);
        final BookerSwitchBarView staffWasRequested = rootView.findViewById(R.id.calendar_staff_requested);
        final BookerSwitchBarView staffWasLocked = rootView.findViewById(R.id.calendar_staff_lock);

        // A single mode-0 listener is shared by both switches, because it rereads both every time
        // either one changes.
        StaffCheckedListener checkedListener = new StaffCheckedListener(0, StaffDetailsFragment.this, staffWasRequested, staffWasLocked);

        boolean checkToolbar = false;
        if (appointmentTreatment != null) {
            if (showSecondEmployee) {
                // An employee counts as assigned only with a non-null, non-negative ID and a
                // non-null name; otherwise the placeholder is shown and the search opens.
                if (appointmentTreatment.getEmployee2ID() != null && appointmentTreatment.getEmployee2ID() >= 0 && appointmentTreatment.getEmployee2FullName() != null) {
                    staffName.setText(appointmentTreatment.getEmployee2FullName());
                } else {
                    staffName.setText("Add a Staff");
                    navigateToStaffSearch();
                }
                // The second employee has no requested or locked settings, so those rows are
                // hidden and no listener is attached.
                staffWasLocked.setVisibility(View.GONE);
                staffWasRequested.setVisibility(View.GONE);
            } else {
                if (appointmentTreatment.getEmployeeID() != null && appointmentTreatment.getEmployeeID() >= 0 && appointmentTreatment.getEmployeeFullName() != null) {
                    staffName.setText(appointmentTreatment.getEmployeeFullName());
                } else {
                    staffName.setText("Add a Staff");
                    navigateToStaffSearch();
                }
                // A locked treatment starts with an empty menu, the same as in the listener's
                // mode-0 branch.
                checkToolbar = appointmentTreatment.isLockedToTechnician();
                staffWasLocked.getRightSwitch().setChecked(appointmentTreatment.isLockedToTechnician());
                // The listener is attached after setChecked, so setting the initial state does not
                // fire it or mark data as changed.
                staffWasLocked.getRightSwitch().setOnCheckedChangeListener(checkedListener);
                staffWasRequested.getRightSwitch().setChecked(appointmentTreatment.isEmployeeWasRequested());
                staffWasRequested.getRightSwitch().setOnCheckedChangeListener(checkedListener);
            }
        } else {
            staffName.setText("Add a Staff");
            // No listeners are attached here, so the switches can't change a treatment that is
            // absent.
            staffWasLocked.getRightSwitch().setChecked(false);
            staffWasRequested.getRightSwitch().setChecked(false);
            if (!searchOpened)
                navigateToStaffSearch();
        }



        // Status ID 5 sets appointmentCompleted, which the listener also reads to keep the menu
        // empty.
        appointmentCompleted = appointmentShape.getAppointment().getStatusID() == 5;


        // A completed or locked appointment shows no menu items; any other state gets the staff
        // menu again.
        if (appointmentCompleted || checkToolbar) {
            toolbar.getMenu().clear();
        } else if (!appointmentCompleted)
        {
            toolbar.getMenu().clear();
            toolbar.inflateMenu(R.menu.staff_menu);
        }
        else
        {
            toolbar.getMenu().clear();
        }

        return rootView;
    }





    /**
     * Handles the remove and change actions; any other item returns false so that it is passed on.
     */
    public final Toolbar.OnMenuItemClickListener menuItemClickListener = menuItem -> {
        switch (menuItem.getItemId()) {
            case R.id.remove_staff:
            {

                // Reading the flag here means the removal below applies to the employee being shown.
                showSecondEmployee = getAppointmentViewModel().showSecondEmployee;
                AppointmentViewModel viewModel = getAppointmentViewModel();

                // Removing the first employee also resets the treatment name to "Treatment";
                // removing the second clears only the second employee's fields and slot.
                if (showSecondEmployee) {
                    appointmentTreatment.setEmployee2ID(null);
                    appointmentTreatment.setEmployee2FullName(null);
                    viewModel.selectedSecondEmployeeAvailability = null;
                } else {
                    appointmentTreatment.setEmployeeID(null);
                    appointmentTreatment.setEmployeeFullName(null);
                    appointmentTreatment.setTreatmentName("Treatment");
                    viewModel.selectedEmployeeSlot = null;
                }

                // Copies the treatments into an array so that the first entry can be replaced.
                // Example: with three treatments, index 0 becomes the edited treatment and indexes
                // 1 and 2 are kept, then a new list is written back.
                AppointmentTreatment[] treatments = appointmentShape.getAppointmentUpdateable().getAppointmentTreatments().toArray(new AppointmentTreatment[0]);

                if (treatments.length > 0 && !showSecondEmployee)
                    treatments[0] = appointmentTreatment;

                appointmentShape.getAppointmentUpdateable().setAppointmentTreatments(new ArrayList<>(Arrays.asList(treatments)));

                // Stores the edited treatment on the shape, so other screens reading
                // getTreatmentUpdateable see the removal.
                appointmentShape.setTreatmentUpdateable(appointmentTreatment);

                // Leaves the screen right after removal; nothing else here refreshes the name
                // shown.
                getActivity().onBackPressed();
                return true;
            }
            case R.id.change_staff:
            {
                navigateToStaffSearch();
                return true;
            }
            default:
                return false;
        }
    };

    public final void navigateToStaffSearch () {
        NavHostFragment.findNavController(this).navigate(R.id.action_staffDetailsFragment_to_staffSearchFrag);
    }



}
