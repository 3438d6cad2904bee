/*
 * Saves the RoomsCreateFragment's Room when tapped. It copies the name field and capacity picker
 * into the Room and shows the fragment's progress dialog. It then calls BookerApi.updateRoom on
 * the EDIT page or BookerApi.createRoom on the CREATE page.
 */
package com.elterix.android.settings.rooms;

import android.view.View;

import com.elterix.android.api.BookerApi;
import com.elterix.android.bookerobject.Room;

public final class RoomsSaveClickListener implements View.OnClickListener {
	public final RoomsCreateFragment fragment;

	public RoomsSaveClickListener(RoomsCreateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		if (fragment.room == null) {
			return;
		}
		fragment.room.setName(fragment.nameEdit.getText().toString());
		fragment.room.setCapacity((long) fragment.capacityPicker.getValue());
		// On any other page, including null, the Room is changed locally but nothing is sent and
		// no dialog is shown.
		if (fragment.page == RoomsPage.EDIT) {
			//update
			fragment.dialog.setMessage("Updating " + Room.getRoomLabel());
			fragment.dialog.show(fragment.getFragmentManager(), "UPDATEROOM");
			BookerApi.updateRoom(this, fragment.room, new RoomsCreateFragment$1$1(this));
		} else if (fragment.page == RoomsPage.CREATE) {
			fragment.dialog.setMessage("Creating " + Room.getRoomLabel());
			fragment.dialog.show(fragment.getFragmentManager(), "CREATEROOM");
			//create
			BookerApi.createRoom(this, fragment.room, new RoomsCreateFragment$1$2(this));
		}
	}
}
