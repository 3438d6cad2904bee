/*
 * A marker interface with no members, implemented by BlockTimeFragment.
 */
package com.elterix.android.calendar.drawer.blocktime;

public interface BlockTimeHost {}
