/*
 * Raw Comparator that casts both arguments to Location and delegates ordering to the location
 * adapter's comparison. Any non-Location element throws ClassCastException.
 */
package com.elterix.android.login;

import com.elterix.android.bookerobject.Location;

import java.util.Comparator;

public final class LocationComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        return LocationPickerFragment.LocationAdapter.compareLocations((Location) first, (Location) second);
    }
}
