/*
 * Pairs a primary and a secondary text view through public fields.
 */
package com.elterix.android.settings;

import android.widget.TextView;

public final class SettingsViewHolder
{
    public TextView primaryText;
    public TextView secondaryText;
}
