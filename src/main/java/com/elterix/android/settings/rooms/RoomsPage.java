/*
 * The four screens RoomsParentFragment can show. CREATE and EDIT share one fragment and differ
 * only in save and back.
 */
package com.elterix.android.settings.rooms;

public enum RoomsPage {
	LIST,
	CREATE,
	DETAILS,
	EDIT
}
