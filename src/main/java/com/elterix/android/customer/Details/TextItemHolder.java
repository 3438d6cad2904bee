/*
 * Caches the single text view of a recycled list row.
 */
package com.elterix.android.customer.Details;

import android.widget.TextView;

public final class TextItemHolder {

    public TextView textView;
}
