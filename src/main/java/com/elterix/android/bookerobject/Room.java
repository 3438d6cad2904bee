/*
 * Represents a bookable room and offers static helpers over the room list held in
 * FragmentNavigator's current data block: lookup by ID, count, replacement, deduplicated
 * name-sorted copies and difference by ID. Instances are filled by Gson through the SerializedName
 * keys or rebuilt from a Parcel, where Resource handles the ID and the extra read and write
 * methods handle the rest in a fixed order. Singular and plural labels come from the first
 * business configuration, capitalized.
 */
package com.elterix.android.bookerobject;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import app.util.FieldUtils;
import app.util.FragmentNavigator;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class Room extends Resource implements Parcelable, Serializable {
    /**
     * Carried first among the extra parcel fields through the FieldUtils helpers.
     */
    private BookerBlob blob;
    @SerializedName("Capacity")
    private long capacity;
    @SerializedName("Description")
    private String description;
    @SerializedName("LocationID")
    private long locationID;
    @SerializedName("Name")
    private String name;
    @SerializedName("Treatments")
    private ArrayList<Long> treatments;

    /**
     * Defaults for a new room: empty description, location -1 and an empty treatment list; name
     * stays null, which getName turns into an empty string.
     */
    public Room() {
        this.description = "";
        this.locationID = -1;
        this.treatments = new ArrayList();
    }

    /**
     * Fields come entirely from Resource's constructor calling readExtraFromParcel; the no-arg
     * defaults do not apply here.
     */
    public Room(Parcel in) {
        super(in);
    }

    /**
     * Returns a fixed-size view over the array, not a copy: set writes through, while add and
     * remove throw as AbstractList does not support them. For example asList(new long[]{4,
     * 7}).set(1, 9L) returns 7 and leaves the array {4, 9}.
     */
    public static List<Long> asList(final long[] array) {
        return new AbstractList<Long>() {
            public Long get(int i) {
                return Long.valueOf(array[i]);
            }

            public Long set(int i, Long l) {
                Long old = Long.valueOf(array[i]);
                array[i] = l.longValue();
                return old;
            }

            public int size() {
                return array.length;
            }
        };
    }

    /**
     * Linear scan returning the first non-null room with a matching ID, or null when the list is
     * missing or holds none.
     */
    public static Room getRoomById(long roomId) {
        if (getRooms() != null) {
            for (Room room : getRooms()) {
                if (!(room == null || room.getID() != roomId)) {
                    return room;
                }
            }
        }
        return null;
    }

    /**
     * Trims the first configuration's room label and upper-cases its first character, so "
     * treatment room " becomes "Treatment room"; "Room" is returned only when that first entry is
     * null.
     */
    public static String getRoomLabel() {
        if (((BusinessConfiguration) BusinessConfiguration.getBusinessConfigurations().get(0)) != null) {
            String newString = ((BusinessConfiguration) BusinessConfiguration.getBusinessConfigurations().get(0)).getRoomLabel().trim();
            return newString.substring(0, 1).toUpperCase() + newString.substring(1);
        }
        return "Room";
    }

    public static int getRoomSize() {
        return getRooms() != null ? getRooms().size() : 0;
    }

    /**
     * Every static helper reads this same shared list; null when FragmentNavigator has no data
     * block.
     */
    public static ArrayList<Room> getRooms() {
        DataBlock db = FragmentNavigator.getDataBlock();
        return db != null ? db.getCurrentRooms() : null;
    }

    public static String getRoomsLabel() {
        if (((BusinessConfiguration) BusinessConfiguration.getBusinessConfigurations().get(0)) != null) {
            String newString = ((BusinessConfiguration) BusinessConfiguration.getBusinessConfigurations().get(0)).getRoomsLabel().trim();
            return newString.substring(0, 1).toUpperCase() + newString.substring(1);
        }
        return "Rooms";
    }

    /**
     * Returns current rooms, deduplicated and sorted by name, whose IDs are absent from
     * minusRooms; null if either list is missing. With current IDs 3, 1, 3, 2 and minus ID 2, the
     * result holds rooms 1 and 3 in name order.
     */
    public static ArrayList<Room> getRoomsMinus(ArrayList<Room> minusRooms) {
        if (getRooms() == null || minusRooms == null) {
            return null;
        }
        ArrayList<Room> completeRooms = new ArrayList();
        ArrayList<Room> currentRoomsUnique = sortAndClean(getRooms());
        ArrayList<Room> minusRoomsUnique = sortAndClean(minusRooms);
        Iterator it = currentRoomsUnique.iterator();
        while (it.hasNext()) {
            Room currentRoom = (Room) it.next();
            // Starts true and is cleared on any ID match; the inner loop keeps going after a
            // match, checking every minus room.
            boolean foundFlag = true;
            Iterator minusIt = minusRoomsUnique.iterator();
            while (minusIt.hasNext()) {
                Room minusRoom = (Room) minusIt.next();
                if (!(currentRoom == null || minusRoom == null || currentRoom.getID() != minusRoom.getID())) {
                    foundFlag = false;
                }
            }
            if (foundFlag) {
                completeRooms.add(currentRoom);
            }
        }
        return completeRooms;
    }

    /**
     * Does nothing when no data block exists, so a later getRooms still returns null.
     */
    public static void setRooms(ArrayList<Room> rooms) {
        DataBlock db = FragmentNavigator.getDataBlock();
        if (db != null) {
            db.setCurrentRooms(rooms);
        }
    }

    /**
     * Builds a new list without changing the input: nulls are dropped, only the first room seen
     * per ID is kept, then the rest are sorted by name ignoring case. For (ID 1, "b"), (ID 2,
     * "A"), (ID 1, "z") the result is room 2 then room 1.
     */
    public static ArrayList<Room> sortAndClean(List<Room> roomList) {
        ArrayList<Room> sortedRoomList = new ArrayList();
        if (roomList != null) {
            Iterator it = roomList.iterator();
            while (it.hasNext()) {
                Room currentRoom = (Room) it.next();
                if (currentRoom != null) {
                    boolean foundFlag = false;
                    Iterator sortedIt = sortedRoomList.iterator();
                    while (sortedIt.hasNext()) {
                        Room unloadedRoom = (Room) sortedIt.next();
                        if (currentRoom.getID() == unloadedRoom.getID()) {
                            foundFlag = true;
                        }
                    }
                    if (!foundFlag) {
                        sortedRoomList.add(currentRoom);
                    }
                }
            }
        }
        // Null rooms or names sort last; since getName maps a missing name to an empty string,
        // unnamed rooms actually sort first.
        Collections.sort(sortedRoomList, new Comparator<Room>() {
            public int compare(Room currentRoom, Room unloadedRoom) {
                return (currentRoom == null || currentRoom.getName() == null) ? 1 : (unloadedRoom == null || unloadedRoom.getName() == null) ? -1 : currentRoom.getName().toLowerCase().equalsIgnoreCase(unloadedRoom.getName().toLowerCase()) ? 0 : currentRoom.getName().toLowerCase().compareTo(unloadedRoom.getName().toLowerCase()) < 0 ? -1 : 1;
            }
        });
        return sortedRoomList;
    }

    public int describeContents() {
        return 0;
    }

    public long getCapacity() {
        return this.capacity;
    }

    public String getDescription() {
        return this.description;
    }

    public long getLocationID() {
        return this.locationID;
    }

    /**
     * A missing name yields an empty string rather than null.
     */
    public String getName() {
        String result = "";
        return this.name != null ? this.name : result;
    }

    public int getResourceTypeID() {
        return 2;
    }

    public ArrayList<Long> getTreatments() {
        return this.treatments;
    }

    /**
     * Reads must match writeExtraToParcel exactly: blob, description, location, capacity, then a
     * count followed by that many treatment IDs, then the name.
     */
    public void readExtraFromParcel(Parcel in) {
        this.blob = FieldUtils.readBookerBlob(in);
        this.description = in.readString();
        this.locationID = in.readLong();
        this.capacity = in.readLong();
        this.treatments = new ArrayList();
        int countOfTreatments = in.readInt();
        if (countOfTreatments > 0) {
            for (int x = 0; x < countOfTreatments; x++) {
                this.treatments.add(Long.valueOf(in.readLong()));
            }
        }
        this.name = in.readString();
    }

    public void setCapacity(Long capacity) {
        this.capacity = capacity.longValue();
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLocationID(long locationID) {
        this.locationID = locationID;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the raw field, so it can be null, unlike getName.
     */
    public String toString() {
        return this.name;
    }

    /**
     * The treatment count precedes the IDs so readExtraFromParcel knows how many longs to read; a
     * null list is written as count 0 and comes back as an empty list.
     */
    public void writeExtraToParcel(Parcel out) {
        int size = 0;
        FieldUtils.writeBookerBlob(out, this.blob);
        out.writeString(this.description);
        out.writeLong(this.locationID);
        out.writeLong(this.capacity);
        if (this.treatments != null) {
            size = this.treatments.size();
        }
        out.writeInt(size);
        if (size > 0) {
            for (int x = 0; x < this.treatments.size(); x++) {
                out.writeLong(this.treatments.get(x).longValue());
            }
        }
        out.writeString(this.name);
    }

    /**
     * Android uses this to recreate rooms from a Parcel; it delegates to the Parcel constructor.
     */
    public static Creator<Room> CREATOR = new Creator<Room>() {
        public Room createFromParcel(Parcel in) {
            return new Room(in);
        }

        public Room[] newArray(int size) {
            return new Room[size];
        }
    };
}
