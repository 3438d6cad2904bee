package com.elterix.android.settings;

import android.view.View;

import butterknife.Unbinder;

import com.elterix.android.views.BookerBarView;
import com.elterix.android.views.BookerSwitchBarView;
import com.elterix.bookerandroid.R;

import binding.ViewBindingHelper;

/**
 * Assigns the header and switch views of CreditCardSwiperFragment. Both lookups are marked
 * required, so the layout must contain both IDs.
 */
public class CreditCardSwiperFragment_ViewBinding implements Unbinder {
    public CreditCardSwiperFragment_ViewBinding(CreditCardSwiperFragment creditCardSwiperFragment, View view) {
        creditCardSwiperFragment.roamHeader = ViewBindingHelper.castView(ViewBindingHelper.findRequiredView(view, R.id.credit_card_swiper_header, "field 'roamHeader'"), R.id.credit_card_swiper_header, "field 'roamHeader'", BookerBarView.class);
        creditCardSwiperFragment.roamSwitch = ViewBindingHelper.castView(ViewBindingHelper.findRequiredView(view, R.id.credit_card_swiper_roam_switch, "field 'roamSwitch'"), R.id.credit_card_swiper_roam_switch, "field 'roamSwitch'", BookerSwitchBarView.class);
    }
}
