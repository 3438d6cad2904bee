/*
 * Settings screen for the ROAM card swiper. A header link opens a help page, and a switch mirrors
 * and updates CreditCardSwiper's enable flag. The switch is set from the stored value before its
 * listener is attached, so the initial setChecked does not write that value back.
 */
package com.elterix.android.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elterix.android.bookerobject.CreditCardSwiper;
import com.elterix.android.views.BookerBarView;
import com.elterix.android.views.BookerSwitchBarView;
import com.elterix.bookerandroid.R;

public class CreditCardSwiperFragment extends Fragment {

    @BindView(R.id.credit_card_swiper_header)
    public BookerBarView roamHeader;
    @BindView(R.id.credit_card_swiper_roam_switch)
    public BookerSwitchBarView roamSwitch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.credit_card_swiper_fragment, container, false);
        ButterKnife.bind(this, view);

        roamHeader.setRightTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the help page in whichever app handles this https URL.
                Uri intentUri = Uri.parse("https://help.vendor.example/Mobile_Apps/App_for_iOS/Pay-ROAM_Swiper");
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, intentUri);
                startActivity(browserIntent);
            }
        });

        roamSwitch.getRightSwitch().setChecked(CreditCardSwiper.isRoamCreditCardSwiperEnable());

        // Each toggle writes the new state straight to CreditCardSwiper; there is no separate save
        // step.
        roamSwitch.getRightSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CreditCardSwiper.setRoamCreditCardSwiperEnable(isChecked);
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
