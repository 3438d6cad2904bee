package com.elterix.android.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;

import com.elterix.android.bookerobject.CreditCardSwiper;

import org.junit.Test;

/** The ROAM swiper switch, at a location whose card-present processor has no reader account yet. */
public class SettingsSwiperTest extends SettingsAppTest {

    @Test
    public void roamSwiperIsSwitchedOnAndStaysOn() {
        server.withoutReaderAccount(1001);
        openSettings();
        click(id("credit_card_swiper_button"));
        assertTrue(String.valueOf(settingsPage()), settingsPage() instanceof CreditCardSwiperFragment);
        CompoundButton roam = ((CreditCardSwiperFragment) settingsPage()).roamSwitch.getRightSwitch();
        assertFalse(roam.isChecked());
        roam.performClick();
        idle();
        assertTrue(CreditCardSwiper.isRoamCreditCardSwiperEnable());
        // opened again, the switch shows the stored choice
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        click(id("credit_card_swiper_button"));
        assertTrue(((CreditCardSwiperFragment) settingsPage()).roamSwitch.getRightSwitch().isChecked());
    }
}
