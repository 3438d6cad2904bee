package com.elterix.android.calendar;

import android.view.View;
import android.widget.AdapterView;

import com.elterix.android.bookerobject.Room;

import java.util.ArrayList;

/**
 * Handles taps in the room list of the staff/room picker: row 0 shows all rooms, the other rows one
 * room each, in the order of the rooms list. The dialog closes after every selection.
 */
public final class CalendarRoomItemClickListener implements AdapterView.OnItemClickListener {
    public final CalendarTypeDialogFragment dialog;
    public final ArrayList<Room> rooms;

    public CalendarRoomItemClickListener(CalendarTypeDialogFragment dialog, ArrayList<Room> rooms) {
        this.dialog = dialog;
        this.rooms = rooms;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CalendarFragment calendarView = this.dialog.calendarView;
        calendarView.loadingBar.setVisibility(View.VISIBLE);
        if (position == 0) {
            calendarView.applyRooms(new ArrayList<>(this.rooms), Boolean.TRUE);
        } else {
            ArrayList<Room> single = new ArrayList<>();
            single.add(this.rooms.get(position - 1));
            calendarView.applyRooms(single, Boolean.FALSE);
        }
        this.dialog.onDismiss(this.dialog.getDialog());
    }
}
