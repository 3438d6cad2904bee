/*
 * Builds the campaign picker screen on the same layout as the source list. The source comes from
 * the appointment view model and must be read before the adapter is built, because the
 * campaign-mode adapter reads it from this fragment. Sources that allow ad hoc campaigns get a New
 * header action that leads to the creation page. Typing in the search box filters the shown
 * campaigns through the adapter's filter.
 */
package com.elterix.android.attribution;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.fragment.NavHostFragment;

import app.util.AppFonts;
import com.elterix.android.bookerobject.Attribution.TrackCampaign;
import com.elterix.android.bookerobject.Attribution.TrackSource;
import com.elterix.android.calendar.CalendarBaseFragment;
import com.elterix.android.orders.posDesignFlow.payment.ExtKt;
import com.elterix.android.views.BookerBarView;
import com.elterix.bookerandroid.R;

/**
 * Lists the campaigns of the source held in the appointment view model. Picking one stores it as
 * the appointment's campaign and goes back to the appointment.
 */
public class AttributionCampaignListFragment extends CalendarBaseFragment {

    /**
     * Read from the appointment view model in onViewCreated. The adapter constructor, the header
     * check and the search hint all dereference it.
     */
    public TrackSource source;
    public ListView listView;
    public AttributionListAdapter adapter;
    public BookerBarView header;


    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);
        ExtKt.setDefaultBackNavigation(this);
    }

    /**
     * Inflates the source list layout, and the view lookups happen later in onViewCreated.
     */
    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.attribution_source_list_fragment, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

            listView = view.findViewById(R.id.source_list);
            // Campaigns are read directly inside the adapter constructor rather than loaded
            // through the view model, so the loading view is hidden straight away.
            final View spinner = view.findViewById(R.id.loading);
            spinner.setVisibility(View.GONE);

        source = getAppointmentViewModel().trackSource;

        header = view.findViewById(R.id.booker_header);
        String headerMiddle = "Campaigns";
        header.setMiddleText(headerMiddle);
        // The New action and its click handler are set only when the source permits ad hoc
        // campaigns.
        if(source.isAdHocAllowed()) {
            header.setRightText("New");
            header.setRightTextClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new campaign's page reads the source from the view model.
                    NavHostFragment.findNavController(AttributionCampaignListFragment.this)
                            .navigate(R.id.action_attributionCampaignListFragment_to_attributionCampaignAdHocFragment);
                }
            });
        }
        // Java picks the campaign-mode constructor because this has the static type
        // AttributionCampaignListFragment, which is the most specific overload.
        adapter =  new AttributionListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position counts rows in the filtered list, so after a search the stored campaign
                // is the one tapped on screen, not the one at that index of the full list.
                getAppointmentViewModel().trackCampaign = (TrackCampaign) adapter.getItem(position);

                // Pops back to the appointment details destination without removing it, which
                // drops the source and campaign screens in one step.
                NavHostFragment.findNavController(AttributionCampaignListFragment.this)
                        .popBackStack(R.id.appointmentDetailsFragment, false);
            }
        });




        EditText searchInput = (EditText) view.findViewById(R.id.search_text);
        searchInput.setTypeface(AppFonts.getAvertaBold(getActivity()));
        // For a source named Radio, the hint reads "Search Radio Campaigns".
        searchInput.setHint("Search " + source.getName()+ " Campaigns" );

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke refilters with the whole current text. Filter.filter does the
                // matching off the UI thread and publishes the result afterwards.
                if(adapter != null){
                    ((Filterable)adapter).getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
