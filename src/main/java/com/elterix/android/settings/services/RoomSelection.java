/*
 * Pairs a room with whether it is selected in a list.
 */
package com.elterix.android.settings.services;

import com.elterix.android.bookerobject.Room;

public final class RoomSelection {

    public Room room;
    public boolean selected;

}
