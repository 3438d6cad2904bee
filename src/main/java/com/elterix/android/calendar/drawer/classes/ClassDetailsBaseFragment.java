/*
 * Hosts the class drawer, whose pages take turns in one child container: onCreateView reads the
 * tapped class from a ClassShape argument and starts on the roster, and showPage swaps in the
 * roster, customer search, customer view or cancellation page with a slide that matches the
 * direction. The class, its roster appointments and the selected appointment are held here and are
 * read and set through the ClassDrawerController methods. addCustomer books a customer into the
 * class through the API and returns to the roster on success or shows an alert on failure.
 */
package com.elterix.android.calendar.drawer.classes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.VolleyError;
import com.elterix.android.api.ApiResultCallback;
import com.elterix.android.api.BookerApi;
import com.elterix.android.api.Responses.AppointmentsResult;
import com.elterix.android.api.Responses.ArgumentError;
import com.elterix.android.bookerobject.Appointment;
import androidx.activity.OnBackPressedCallback;
import com.elterix.android.bookerobject.ClassInstance;
import com.elterix.android.bookerobject.Customer;
import com.elterix.android.bookerobject.VolleyErrorExtended;
import com.elterix.android.calendar.Shapes.ClassShape;
import com.elterix.android.calendar.drawer.cancellation.CancellationFragment;
import com.elterix.android.drawerFragment.DrawerCustomerSearchFragment;
import com.elterix.bookerandroid.R;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.TraceMachine;

import app.dialogs.BookerMessageFragmentDialog;
import app.util.AppUtils;
import app.util.FieldUtils;

import java.util.ArrayList;

@Instrumented
public class ClassDetailsBaseFragment extends Fragment implements ClassDrawerController
{
	public BookerMessageFragmentDialog messages;

	/**
	 * Class that represents the classInstance on which the user clicked on
	 */
	public ClassInstance classInstance;

	/**
	 * List of appointment representing the roster of the classInstance
	 */
	public ArrayList<Appointment> appointments;
	public Appointment selectedAppointment;

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
	{
		TraceMachine.enterMethod(null, "ClassDetailsBaseFragment#onCreateView", null);
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.class_details_base_fragment, container, false);

		/**
		 * Get the selected classInstance
		 */
		if(getArguments() != null && getArguments().containsKey("ClassInstanceTag"))
		{
			// The argument is a ClassShape wrapping the instance; without that argument
			// classInstance stays null.
			classInstance = (((ClassShape)getArguments().get("ClassInstanceTag")).getClassInstance());
		}

		messages = new BookerMessageFragmentDialog();

		ClassRosterFragment classFragment = new ClassRosterFragment();
		/*Show the class roster*/
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		ft.replace(R.id.classFragmentContainer, classFragment, "OrderHistoryMainFragment.TAG");
		ft.commit();

		TraceMachine.exitMethod();
		return view;
	}

	@Override
	public void showPage(ClassPage page, Bundle args, boolean isForward)
	{
		String tag = "";
		Fragment fragment = null;
		switch (page)
		{
			case ROSTER:
				fragment = new ClassRosterFragment();
				tag = "ClassRosterFragment";
				break;
			case ADD_CUSTOMER:
				fragment = new DrawerCustomerSearchFragment();
				Bundle customerArgs = new Bundle();
				((DrawerCustomerSearchFragment)fragment).setMode(2);
				fragment.setArguments(customerArgs);
				((DrawerCustomerSearchFragment)fragment).setPresenter(this);
				tag = "DrawerCustomerSearchFragment";
				break;
			case VIEW_CUSTOMER:
				fragment = new ClassCustomerFragment();
				tag = "ClassCustomerFragment";
				break;
			case CANCEL_PAGE:
				// the cancellation page cancels the appointment the shared appointment model holds
				fragment = new CancellationFragment();
				((CancellationFragment)fragment).getAppointmentViewModel().appointment = selectedAppointment;
				tag = "CancellationFragment";
				break;
		}
		//Add args if there are any
		if(args != null)
		{
			// Caller-supplied args replace the empty bundle set above for ADD_CUSTOMER.
			fragment.setArguments(args);
		}
		//Perform fragment transaction
		FragmentManager fragmentManager = getChildFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();

		if(isForward)
		{
			// Going forward slides the new page in from the right and the old one out to the left;
			// the back-stack pop animations are 0 because nothing is added to the back stack.
			transaction.setCustomAnimations(R.anim.slide_right_to_center, R.anim.slide_center_to_left, 0, 0);
		}
		else
		{
			transaction.setCustomAnimations(R.anim.slide_left_to_center, R.anim.slide_center_to_right, 0, 0);
		}

		transaction.replace(R.id.classFragmentContainer, fragment, tag);
		transaction.commit();
		if(page == ClassPage.CANCEL_PAGE)
		{
			// The page's own back handler goes up the appointment drawer's graph, which this drawer
			// lacks; added after it, this one takes back to the customer's page.
			fragmentManager.executePendingTransactions();
			requireActivity().getOnBackPressedDispatcher().addCallback(fragment, new OnBackPressedCallback(true) {
				@Override
				public void handleOnBackPressed() {
					// isForward false plays the backward slide, matching a back press.
					showPage(ClassPage.VIEW_CUSTOMER, null, false);
				}
			});
		}
	}

	@Override
	public void showError(VolleyError error)
	{

		String message;
		String title;
		// Each error path ends in a title and message for the same alert, shown below.
		if(error != null)
		{
			title = messages.title;
			if(error instanceof VolleyErrorExtended)
			{
				VolleyErrorExtended extended = (VolleyErrorExtended)error;

				if(extended.getErrorDescription() != null)
					message = extended.getErrorDescription();
				else
					message = "";

				// Only the first argument error is used. For example, a description "Invalid" and
				// an argument error "Email required" give "Invalid: \r\nEmail required"; with no
				// description the message is just "Email required".
				if(extended.getArgumentErrors() != null && extended.getArgumentErrors().size() > 0 && ((ArgumentError)extended.getArgumentErrors().get(0)).getErrorString() != null)
				{
					if (message.length() > 0)
						message += ": " + "\r\n";
					message = message + ((ArgumentError)extended.getArgumentErrors().get(0)).getErrorString();
				}
			}
			else
			{
				message = error.getMessage();
			}
		}
		else
		{
			// With no error object the dialog's title becomes the message and "Error!" becomes the
			// title.
			message = messages.title;
			title = "Error!";
		}

		// The soft keyboard is hidden before the alert appears; the alert's only button just
		// dismisses it.
		FieldUtils.hideKeyboard(getActivity(), getView());
		AppUtils.showCustomAlert(this.getContext(), message, title, getString(R.string.ok), null, false, (dialog, which) -> dialog.dismiss(), null);
	}

	@Override
	public void setAppointments(ArrayList<Appointment> appointments)
	{
		this.appointments = appointments;
	}

	@Override
	public ArrayList<Appointment> getAppointments()
	{
		return this.appointments;
	}

	@Override
	public void addCustomer(Customer customer)
	{
		// A null customer is ignored and no request is sent.
		if(customer != null)
		{
			BookerApi.createClassAppointment(this, classInstance.getID(), customer, new ApiResultCallback()
			{
				@Override
				public void handleFailure(VolleyError error)
				{
					showError(error);
				}

				@Override
				public void handleResponse(Object response)
				{
					AppointmentsResult result = (AppointmentsResult) response;
					// On success the result goes unused; the roster is shown again with the
					// backward slide.
					showPage(ClassPage.ROSTER, null, false);
				}
			});
		}
	}

	@Override
	public Appointment getSelectedAppointment()
	{
		return this.selectedAppointment;
	}

	@Override
	public ClassInstance getClassInstance()
	{
		return classInstance;
	}

	@Override
	public void setSelectedAppointment(Appointment appointment)
	{
		this.selectedAppointment = appointment;
	}
}
