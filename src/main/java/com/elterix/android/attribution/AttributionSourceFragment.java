/*
 * Builds the tracking source picker. The list stays hidden while sources load through the
 * appointment view model. An observer stores each delivered list in TrackSources, refreshes the
 * adapter and swaps the loading view for the list. The selected source is read from the view model
 * before the adapter is built, since source rows compare against it for highlighting.
 */
package com.elterix.android.attribution;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import app.util.AppFonts;
import com.elterix.android.bookerobject.Attribution.TrackSource;
import com.elterix.android.bookerobject.Attribution.TrackSources;
import com.elterix.android.calendar.CalendarBaseFragment;
import com.elterix.android.orders.posDesignFlow.payment.ExtKt;
import com.elterix.android.views.BookerBarView;
import com.elterix.bookerandroid.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AttributionSourceFragment extends CalendarBaseFragment {

    public static final int NO_SELECTION = 0;
    public ListView sourceList;
    public TrackSource source;
    public View rootView;
    public AttributionListAdapter adapter;


    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);
        ExtKt.setDefaultBackNavigation(this);
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.attribution_source_list_fragment, container, false);
        sourceList = (ListView) rootView.findViewById(R.id.source_list);
        // Stays hidden until the first source list arrives in onChanged.
        sourceList.setVisibility(View.GONE);
        BookerBarView header = (BookerBarView) rootView.findViewById(R.id.booker_header);
        String headerMiddle = "Sources";
        header.setMiddleText(headerMiddle);

        // Must be set before the adapter exists, because mode 1 rows read this field to highlight
        // the current source.
        source = getAppointmentViewModel().trackSource;

        // Built from whatever sources TrackSources already holds. The observer below updates that
        // store and then calls notifyDataSetChanged.
        adapter = new AttributionListAdapter(this);
        sourceList.setAdapter(adapter);
        // A tapped source opens its campaigns, or the customer search for a referral
        sourceList.setOnItemClickListener(new ItemClickDispatcher(this, 0));
        EditText searchInput = (EditText) rootView.findViewById(R.id.search_text);
        searchInput.setTypeface(AppFonts.getAvertaBold(getActivity()));
        searchInput.setHint("Search Sources");
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Refilters the sources on each text change through the adapter's cached filter.
                if(adapter != null){
                    ((Filterable) adapter).getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The load starts before the observer is registered in onViewCreated. An observer that
        // becomes active still receives the latest value already set, so an early result is not
        // lost.
        getAppointmentViewModel().loadTrackSources();

        return rootView;
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The observer is tied to the view lifecycle owner, so it is removed when this fragment's
        // view is destroyed and registered again with a new view.
        getAppointmentViewModel().trackSources.observe(getViewLifecycleOwner(),
                new Observer<List<TrackSource>>() {
                    @Override
                    public void onChanged(List<TrackSource> trackSourcesList){
                        // Copies the delivered list through an array into a fresh ArrayList before
                        // storing it, so the stored list is a different object from the view
                        // model's list.
                        TrackSource[] trackSources = new TrackSource[trackSourcesList.size()];
                        trackSources = trackSourcesList.toArray(trackSources);
                        TrackSources.setTrackingSources(new ArrayList<>(Arrays.asList(trackSources)));
                        adapter.notifyDataSetChanged();
                        // This layout's loading container is loading_layout, while the campaign
                        // screen hides a view with the id loading.
                        rootView.findViewById(R.id.loading_layout).setVisibility(View.GONE);
                        sourceList.setVisibility(View.VISIBLE);
                    }
                });

    }
}
