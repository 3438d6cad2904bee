/*
 * Marker interface with no members; class pages cast their parent fragment to it.
 */
package com.elterix.android.calendar.drawer.classes;

public interface ClassHost {
}
