/*
 * Orders Room or Treatment objects by name; the type given at construction chooses which.
 */
package com.elterix.android.settings.rooms;

import com.elterix.android.bookerobject.Room;
import com.elterix.android.bookerobject.Treatment;

import java.util.Comparator;

public final class NameSortComparator implements Comparator {
	/**
	 * <p>Class to sort by Name for each resource set</p>
	 **/
	public final int sortType;//(0=Room,1=Treatment)

	public NameSortComparator(int type) {
		super();
		this.sortType = type;
	}

	@Override
	public final int compare(Object o1, Object o2) {
		switch (sortType) {
			// Room names are compared exactly, untrimmed and case-sensitive, so Zeta sorts before
			// alpha.
			case 0://room
				Room left = (Room) o1;
				Room right = (Room) o2;
				return left.getName().compareTo(right.getName());
			// Any type other than 0 is cast to Treatment. Names are trimmed and compared ignoring
			// case, so " spa" and "Spa" are equal.
			case 1: //treatment
			default:
				Treatment leftTreatment = (Treatment) o1;
				Treatment rightTreatment = (Treatment) o2;
				return leftTreatment.getName().trim().compareToIgnoreCase(rightTreatment.getName().trim());
		}
	}
}
