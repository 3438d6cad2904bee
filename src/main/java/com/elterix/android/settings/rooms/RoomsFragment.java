/*
 * Builds the rooms list once the server answers, and only the loading view shows until then. Row
 * taps and the add button both go through host.showPage with a Bundle naming the target page, on
 * the back stack, so back from either page returns to this list.
 */
package com.elterix.android.settings.rooms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.elterix.android.api.ApiResultCallback;
import com.elterix.android.api.BookerApi;
import com.elterix.android.api.Responses.RoomResult;
import com.elterix.android.bookerobject.Room;
import com.elterix.android.calendar.CalendarListAdapter;
import com.elterix.bookerandroid.R;

/**
 * The rooms page of settings: the location's rooms by name (CalendarListAdapter), loaded from
 * the server; a room opens its edit page, the add button the create page.
 */
public class RoomsFragment extends Fragment {

    public RoomsParentFragment host;
    public ListView listView;
    public View loadingView;
    public CalendarListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rooms_fragment, container, false);
        listView = view.findViewById(R.id.rooms_list);
        loadingView = view.findViewById(R.id.rooms_loading);
        // Rows exist only after handleResponse sets the adapter, so adapter is non-null whenever a
        // row is tapped. The row's item is the Room handed to the edit page.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                Bundle args = new Bundle();
                args.putSerializable("ROOM_TAG", (Room) adapter.getItem(position));
                args.putSerializable("PAGE_TAG", RoomsPage.EDIT);
                host.showPage(RoomsPage.EDIT, args, true);
            }
        });
        view.findViewById(R.id.rooms_add_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new room gets no ROOM_TAG; only the page is named.
                Bundle args = new Bundle();
                args.putSerializable("PAGE_TAG", RoomsPage.CREATE);
                host.showPage(RoomsPage.CREATE, args, true);
            }
        });
        BookerApi.findRooms(null, this, new ApiResultCallback<RoomResult>() {
            @Override
            public void handleResponse(RoomResult result) {
                // A null result or result list, or a fragment no longer attached, ends here
                // without touching the views, and the loading view stays up.
                if (result == null || result.getResults() == null || getActivity() == null) {
                    return;
                }
                // The rooms are handed to Room.setRooms before the adapter is built from this
                // fragment.
                Room.setRooms(result.getResults());
                adapter = new CalendarListAdapter(RoomsFragment.this, getActivity());
                listView.setAdapter(adapter);
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void handleFailure(VolleyError error) {
                // On failure only the loading view is hidden; the list has no adapter and shows no
                // rows.
                loadingView.setVisibility(View.GONE);
            }
        });
        return view;
    }
}
