/*
 * Groups view references and has no logic of its own; callers assign and read the public fields
 * directly.
 */
package com.elterix.android.customer.Details;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class DetailsViewHolder {
    public LinearLayout container;
    public TextView titleView;
    public TextView valueView;
    public View iconView;
    public View actionView;
    public View extraView;

    public View labelView;
    public View editView;
    public View separatorView;
}
