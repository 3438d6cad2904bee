/*
 * Reads the room from the ROOM_TAG argument into the header and capacity text. The header's Edit
 * reuses these arguments to open EDIT through host, and back shows LIST.
 */
package com.elterix.android.settings.rooms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elterix.android.bookerobject.Room;
import com.elterix.android.interfaces.OnBackPressListener;
import com.elterix.android.views.BookerBarView;
import com.elterix.bookerandroid.R;

/**
 * The DETAILS page of the rooms settings: one room's name and capacity as saved. Edit opens its
 * EDIT page; back returns to the list.
 */
public class RoomsDetailsFragment extends Fragment implements OnBackPressListener {

    public RoomsParentFragment host;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.rooms_details_fragment, container, false);
        BookerBarView header = rootView.findViewById(R.id.booker_header);
        Room room = getArguments() == null ? null : (Room) getArguments().getSerializable("ROOM_TAG");
        if (room != null) {
            header.setMiddleText(room.getName());
            ((TextView) rootView.findViewById(R.id.room_capacity)).setText(String.valueOf(room.getCapacity()));
        }
        header.setRightText("Edit");
        header.setRightTextClick(v -> {
            // This page's own Bundle is changed in place: PAGE_TAG EDIT is added beside ROOM_TAG.
            // The edit page goes on the back stack, so back returns here.
            Bundle args = getArguments();
            args.putSerializable("PAGE_TAG", RoomsPage.EDIT);
            host.showPage(RoomsPage.EDIT, args, true);
        });
        return rootView;
    }

    @Override
    public boolean OnBackPressed() {
        // Without a host, false leaves the press unhandled. Otherwise the list replaces this page
        // with no arguments and no back stack entry.
        if (host == null) {
            return false;
        }
        host.showPage(RoomsPage.LIST, null, false);
        return true;
    }
}
