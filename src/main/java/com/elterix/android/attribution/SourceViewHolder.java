/*
 * Row tag holding the source name view for row reuse.
 */
package com.elterix.android.attribution;

import android.widget.TextView;

public final class SourceViewHolder {
    public TextView nameView;
}
