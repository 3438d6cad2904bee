/*
 * Holds the bar view of one recycled list row so it is looked up only once.
 */
package com.elterix.android.calendar.drawer.child;

import com.elterix.android.views.BookerBarView;

public final class BarViewHolder {
    public BookerBarView barView;
}
