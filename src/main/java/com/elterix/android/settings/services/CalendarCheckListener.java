/*
 * Handles a row switch in the employee or room selection list. It sets the selected flag on the
 * item at the row's position, then turns the host fragment's select-all switch on exactly when
 * every selectable item is selected. Kind 0 works on SelectableEmployee items through
 * SwitchRowHolder; any other kind works on RoomSelection items through TitleSwitchRowHolder.
 */
package com.elterix.android.settings.services;

import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import com.elterix.android.calendar.CalendarListAdapter;

import java.util.ArrayList;

public final class CalendarCheckListener implements CompoundButton.OnCheckedChangeListener {
	
	public final int kind;
	public final BaseAdapter adapter;
	/**
	 * A row holder whose position indexes the adapter's items; its expected type depends on kind.
	 */
	public final Object item;

	public CalendarCheckListener(BaseAdapter adapter, Object item, int kind) {
		this.kind = kind;
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		switch (kind) {
		case 0: {
			CalendarListAdapter a = (CalendarListAdapter) adapter;
			if (((ArrayList) a.items).get(((SwitchRowHolder) item).position) instanceof SelectableEmployee)
				((SelectableEmployee) ((ArrayList) a.items).get(((SwitchRowHolder) item).position)).selected = isChecked;
			boolean isAllSelected = true;
			// Items of other types are ignored, so a list with no employee items counts as all
			// selected.
			for (Object e : (ArrayList) a.items)
				if (e instanceof SelectableEmployee && !((SelectableEmployee) e).selected)
					isAllSelected = false;
			((ServiceEmployeeSelectFragment) a.host).selectAllSwitch.setChecked(isAllSelected);				
		}
		break;
		default: {
			CalendarListAdapter a = (CalendarListAdapter) adapter;
			if (((ArrayList) a.items).get(((TitleSwitchRowHolder) item).position) instanceof RoomSelection)
				((RoomSelection) ((ArrayList) a.items).get(((TitleSwitchRowHolder) item).position)).selected = isChecked;
			boolean isAllSelected = true;
			for (Object e : (ArrayList) a.items)
				if (e instanceof RoomSelection && !((RoomSelection) e).selected)
					isAllSelected = false;
			((ServiceRoomSelectFragment) a.host).selectAllSwitch.setChecked(isAllSelected);					
		}
		break;
		}
	}
}
