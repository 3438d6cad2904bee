/*
 * Lets the user pick a duration for the treatment passed under SETTINGS_TREATMENT_TAG. The
 * header's right text stores the picker value on that treatment, then takes the back path to the
 * NEW page with the same arguments. onPause puts the treatment back into the navigator's
 * arguments.
 */
package com.elterix.android.settings.services;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.elterix.android.bookerobject.Treatment;
import com.elterix.android.interfaces.OnBackPressListener;
import com.elterix.android.views.BookerBarView;
import com.elterix.android.views.BookerDurationPicker;
import com.elterix.bookerandroid.R;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.TraceMachine;

@Instrumented
public class ServiceDurationFragment extends Fragment implements OnBackPressListener, TraceFieldInterface {

	public ServicesNavigationCallback navigator;
	public Treatment treatment; 
	public View rootView;
	public BookerBarView header;
	public BookerDurationPicker durationPicker;

	@Override
	public final boolean OnBackPressed() {
		// Without a navigator the press is not consumed, so the host handles back.
		if (navigator == null) {
			return false;
		}
		((ServicesParentFragment) navigator).showPage(ServicesPage.NEW, getArguments(), false);
		return true;
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TraceMachine.enterMethod(null, "ServiceDurationFragment#onCreateView", null);


		rootView = inflater.inflate(R.layout.services_duration_fragment, container, false);
		header = (BookerBarView) rootView.findViewById(R.id.booker_header);
		durationPicker = (BookerDurationPicker) rootView.findViewById(R.id.duration_picker);
		// Saving writes the picked minutes onto the treatment object from the arguments and then
		// reuses the back path to navigate.
		header.setRightTextClick(v -> {
			treatment.setTreatmentDuration(durationPicker.getDuration());
			OnBackPressed();
		});
		
		Bundle extras = getArguments();
		if (extras != null) {
			treatment = (Treatment) extras.getSerializable("SETTINGS_TREATMENT_TAG");
		}

		// With no treatment in the arguments the picker keeps its own initial time.
		if (treatment != null) {
			durationPicker.setTime(treatment.getTreatmentDuration());
		}

		TraceMachine.exitMethod();
		return rootView;
	}

	@Override
	public final void onPause() {
		super.onPause();
		if (navigator == null)
			return;
		Bundle extras;
		if (getArguments() == null) {
			extras = new Bundle();
		} else {
			extras = getArguments();
		}
		// The treatment is stored again so the navigator's arguments carry any duration picked
		// here.
		extras.putSerializable("SETTINGS_TREATMENT_TAG", treatment);
		((ServicesParentFragment) navigator).arguments = extras;
	}

	@Override
	public final void onStart() {
		super.onStart();
	}

	@Override
	public final void onStop() {
		super.onStop();
	}



}
