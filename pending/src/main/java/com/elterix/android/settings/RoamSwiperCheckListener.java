/*
 * Passes each checked-state change of a compound button straight to
 * CreditCardSwiper.setRoamCreditCardSwiperEnable, keeping no state of its own.
 */
package com.elterix.android.settings;

import android.widget.CompoundButton;

import com.elterix.android.bookerobject.CreditCardSwiper;

public final class RoamSwiperCheckListener implements CompoundButton.OnCheckedChangeListener
{
    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked)
    {
        CreditCardSwiper.setRoamCreditCardSwiperEnable(isChecked);
    }
}
