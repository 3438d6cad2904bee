/*
 * Caches a search row's title, contact and arrow views for reuse.
 */
package com.elterix.android.adapters;

import android.widget.TextView;

public final class SearchItemHolder {
    public TextView arrow;
    public TextView contact;
    public TextView title;
}
