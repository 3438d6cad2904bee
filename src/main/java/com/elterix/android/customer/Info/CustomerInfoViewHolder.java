/*
 * Holds the title and value TextViews of one customer info row.
 */
package com.elterix.android.customer.Info;

import android.widget.TextView;

public final class CustomerInfoViewHolder {
    public TextView titleView;
    public TextView valueView;

    public CustomerInfoViewHolder() {
    }
}
