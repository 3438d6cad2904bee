/*
 * Holds a single TextView label for one list row.
 */
package com.elterix.android.settings.rooms;

import android.widget.TextView;

public final class SimpleRowHolder {
	public TextView label;
}
