/*
 * Row tag holding the campaign name view for row reuse.
 */
package com.elterix.android.attribution;

import android.widget.TextView;

public final class CampaignViewHolder {
    public TextView nameView;
}
