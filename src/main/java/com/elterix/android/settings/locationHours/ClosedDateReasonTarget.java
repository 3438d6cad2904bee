/*
 * Empty marker type; ClosedDateReasonDialog casts its target fragment to it.
 */
package com.elterix.android.settings.locationHours;

public interface ClosedDateReasonTarget {
}
