/*
 * Reacts to the select-all switch of the employee selection fragment (kind 0) or the room
 * selection fragment (any other kind). Turning it on selects every item. Turning it off clears
 * every item only when all are currently selected, so switching it off while some item is already
 * unselected leaves the rows unchanged.
 */
package com.elterix.android.settings.services;

import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import com.elterix.android.calendar.CalendarListAdapter;

import java.util.ArrayList;

public final class FragmentCheckListener implements CompoundButton.OnCheckedChangeListener {

	public final int kind;
	public final Fragment owner;

	public FragmentCheckListener(Fragment owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		switch (kind) {
		case 0: {
			if (isChecked)
				((ServiceEmployeeSelectFragment) owner).adapter.setAllSelected(true);
			else if (((ServiceEmployeeSelectFragment) owner).adapter.allEmployeesSelected())
				((ServiceEmployeeSelectFragment) owner).adapter.setAllSelected(false);
		}
		break;
		default: {
			if (isChecked) {
				CalendarListAdapter a = ((ServiceRoomSelectFragment) owner).adapter;
				for (Object o : (ArrayList) a.items)
					if (o instanceof RoomSelection)
						((RoomSelection) o).selected = true;
				// Room items are changed directly, so the adapter must be told to redraw.
				a.notifyDataSetChanged();				
			} else if (((ServiceRoomSelectFragment) owner).adapter.isAllServicesSelected()) {
				CalendarListAdapter a = ((ServiceRoomSelectFragment) owner).adapter;
				for (Object o : (ArrayList) a.items)
					if (o instanceof RoomSelection)
						((RoomSelection) o).selected = false;
				a.notifyDataSetChanged();	
			}
		}
		break;
		}
	}
}
