/*
 * Holds the primary and secondary TextViews of one note list row.
 */
package com.elterix.android.customer.Notes;

import android.widget.TextView;

public final class NoteItemViewHolder {
    public TextView primaryView;
    public TextView secondaryView;

    public NoteItemViewHolder() {
    }
}
