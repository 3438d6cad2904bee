/*
 * Shows a pick list of options for one field and hands the chosen option back by writing it into
 * this fragment's own arguments bundle, then popping it off the parent's back stack. onCreateView
 * reads the current selection, label, options and country flag from the arguments and builds the
 * adapter and header from them. When the field is a country, a tap first fetches that country's
 * states behind a progress dialog. The state list is stored in the same bundle, as an empty list
 * if the request fails, before the selection is written and the page closes.
 */
package com.elterix.android.calendar.drawer.child.fieldfragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.elterix.android.adapters.CRM.CRMPickListAdapter;
import com.elterix.android.api.ApiResultCallback;
import com.elterix.android.api.BookerApi;
import com.elterix.android.api.Responses.StatesResult;
import com.elterix.android.interfaces.OnBackPressListener;
import com.elterix.android.views.BookerBarView;
import com.elterix.bookerandroid.R;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.TraceMachine;

import app.dialogs.MessageProgressDialogFragment;
import app.util.FieldUtils;

import java.util.ArrayList;

/**
 * Fragment that shows a pick list of options for a field.
 */
@Instrumented
public class ChildPickListFieldFragment extends Fragment implements OnBackPressListener
{

	public BookerBarView headerBar;
	public ListView childListField;

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
	{
		TraceMachine.enterMethod(null, "ChildPickListFieldFragment#onCreateView", null);
		View root = inflater.inflate(R.layout.calendar_appointment_child_list_field, container, false);

		// Get passed arguments
		final long selectedOptionId = getArguments().getLong("FIELD_SELECTED_OPTIONID", -1L);
		String name = getArguments().getString("FIELD_LABEL", "List Field");
		final boolean isCountry =  getArguments().getBoolean("FIELD_IS_COUNTRY", false);
		ArrayList options = FieldUtils.getSerializableList("FIELD_OPTIONS", getArguments());

		// Views
		headerBar = (BookerBarView) root.findViewById(R.id.header);
		childListField = (ListView) root.findViewById(R.id.child_list_field);

		CRMPickListAdapter optionAdapter = new CRMPickListAdapter(getActivity(), options, selectedOptionId);
		childListField.setAdapter(optionAdapter);

		headerBar.setLeftText(name);
		headerBar.setRightTextClick(new HeaderRightClickListener(this));

		childListField.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long optionId)
			{
				// The id is read back from the adapter for the tapped row and reassigned over the
				// parameter, so the stored selection is the adapter's item id.
				optionId = adapterView.getItemIdAtPosition(position);
				if(isCountry)
				{
					// optionId is reassigned above, so it is not effectively final; the anonymous
					// callback below needs this final copy to capture it.
					final long finalOptionId = optionId;
					final MessageProgressDialogFragment loadingFragment = new MessageProgressDialogFragment();
					loadingFragment.setMessage("Loading....");
					loadingFragment.show(getChildFragmentManager(), "Country State");
					BookerApi.getCountryStates(ChildPickListFieldFragment.this, finalOptionId, new ApiResultCallback()
					{
						@Override
						public void handleFailure(VolleyError error)
						{
							// On failure an empty state list overwrites any earlier one, so no
							// stale states from a previous country remain, while the country
							// itself is still recorded as selected.
							FieldUtils.putSerializableList(getArguments(), "FIELD_STATE_OPTIONS", new ArrayList<>());
							loadingFragment.dismiss();
							getArguments().putLong("FIELD_SELECTED_OPTIONID", finalOptionId);
							getParentFragmentManager().popBackStack();
						}

						@Override
						public void handleResponse(Object response)
						{
							StatesResult result = (StatesResult) response;
							FieldUtils.putSerializableList(getArguments(), "FIELD_STATE_OPTIONS", result.getResults());
							loadingFragment.dismiss();
							getArguments().putLong("FIELD_SELECTED_OPTIONID", finalOptionId);
							getParentFragmentManager().popBackStack();
						}
					});
				}
				else
				{
					// Non-country fields close at once with only the selected id written, leaving
					// FIELD_STATE_OPTIONS untouched.
					getArguments().putLong("FIELD_SELECTED_OPTIONID", optionId);
					getParentFragmentManager().popBackStack();
				}



			}
		});


		// Closes the trace opened at the start of the method, so every return path must pass here.
		TraceMachine.exitMethod();
		return root;
	}

	/**
	 * Event listener for back press.
	 *
	 * @return Should communicate whether to override the normal back button functionality
	 */
	@Override
	public boolean OnBackPressed()
	{
		// Returning false leaves normal back behaviour in place, so back simply pops this page
		// without writing a selection.
		return false;
	}
}
