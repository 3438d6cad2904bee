/*
 * Shows the add-ons list for the appointment held in the shared appointment view model. On attach,
 * back presses are routed to navigate up. On view creation, the fragment reads the two lists and
 * the selected shape from the view model, picks which appointment to edit, and passes all of them
 * to an AddOnsAdapter bound to the list view. The view model must already hold these values, and a
 * non-null shape, before the view is created.
 */
package com.elterix.android.calendar.drawer.addons;

import kotlin.Unit;

import androidx.navigation.fragment.NavHostFragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;


import com.elterix.android.adapters.AddOnsAdapter;
import com.elterix.android.bookerobject.Appointment;
import com.elterix.android.calendar.CalendarBaseFragment;
import com.elterix.android.calendar.Shapes.AppointmentShape;
import com.elterix.android.orders.posDesignFlow.payment.ExtKt;
import com.elterix.bookerandroid.R;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.ArrayList;

@Instrumented
public class AddOnsFragment extends CalendarBaseFragment {

	public ArrayList addOns;
	public ArrayList selectedAddOns;
	public Appointment appointment;
	public ListView addOnListView;
	
	public AppointmentShape appointmentShape;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The back press pops this screen off the navigation stack instead of running the default
		// handling. The lambda returns Unit because the callback has a Kotlin function type.
		ExtKt.onBackPressed(this, () -> {
            NavHostFragment.findNavController(this).navigateUp();
            return Unit.INSTANCE;
        });
	}

	@Override
	public View onCreateView(
			LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The lists the details page loaded for the service: its add-on services and the product
		// variants offered as add-ons.
		addOns = getAppointmentViewModel().treatments;
		selectedAddOns = getAppointmentViewModel().products;
		appointmentShape = getAppointmentViewModel().appointmentShape;
		// For a shape linked to a parent, add-ons go onto the parent's appointment. Otherwise they
		// go onto the shape's own updateable appointment.
		if(appointmentShape.getParentLinkAppointmentShape() != null)
		{
			appointment = appointmentShape.getParentLinkAppointmentShape().getAppointment();
			
		}
		else
		{
			appointment = appointmentShape.getAppointmentUpdateable();
		}
		
		View view = inflater.inflate(R.layout.addon_layout, container, false);
		addOnListView = (ListView) view.findViewById(R.id.addon_list);
		// The adapter gets the same list objects that the view model holds, not new lists built
		// here.
		AddOnsAdapter addOnListviewAdapter = new AddOnsAdapter(
				getActivity(), addOns, selectedAddOns, appointment);
		addOnListView.setAdapter(addOnListviewAdapter);
		
		return view;
	}

}
