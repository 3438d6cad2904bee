/*
 * Assigns CreditCardSwiperFragment's header and switch fields from the inflated view by id, using
 * a checked cast. unbind clears the fragment reference and both fields. A lookup throws when an id
 * is missing or a view has another class.
 */
package com.elterix.android.settings;

import android.view.View;

import butterknife.Unbinder;

import com.elterix.android.views.BookerBarView;
import com.elterix.android.views.BookerSwitchBarView;
import com.elterix.bookerandroid.R;

import butterknife.internal.Utils;

public class CreditCardSwiperFragment_ViewBinding implements Unbinder {
    private CreditCardSwiperFragment target;

    public CreditCardSwiperFragment_ViewBinding(CreditCardSwiperFragment creditCardSwiperFragment, View view) {
        this.target = creditCardSwiperFragment;
        creditCardSwiperFragment.roamHeader = Utils.castView(Utils.findRequiredView(view, R.id.credit_card_swiper_header, "field 'roamHeader'"), R.id.credit_card_swiper_header, "field 'roamHeader'", BookerBarView.class);
        creditCardSwiperFragment.roamSwitch = Utils.castView(Utils.findRequiredView(view, R.id.credit_card_swiper_roam_switch, "field 'roamSwitch'"), R.id.credit_card_swiper_roam_switch, "field 'roamSwitch'", BookerSwitchBarView.class);
    }

    @Override
    public void unbind() {
        CreditCardSwiperFragment creditCardSwiperFragment = this.target;
        // target is cleared first, so unbind is meant to run only once per binding.
        this.target = null;
        creditCardSwiperFragment.roamHeader = null;
        creditCardSwiperFragment.roamSwitch = null;
    }
}
