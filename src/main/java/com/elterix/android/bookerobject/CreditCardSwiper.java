/*
 * Stores the card-swiper enabled flag in the app's storage manager and moves a flag saved in an
 * older SharedPreferences file into it.
 */
package com.elterix.android.bookerobject;

import android.content.Context;
import android.content.SharedPreferences;

import com.elterix.android.activities.ApplicationController;

public class CreditCardSwiper {

	public static boolean isRoamCreditCardSwiperEnable() {
		return ApplicationController.getInstance().getBookerStorageManager().getBoolean(1, "ROAM_CREDIT_CARD_ENABLE");
	}

	public static void portOldSetting() {
		SharedPreferences prefs = ApplicationController.getInstance().getSharedPreferences("CREDIT_CARD_SWIPER_ENABLED_KEY", Context.MODE_PRIVATE);
		// Runs only when the legacy key exists. Its value is copied over and the key is removed,
		// so later calls do nothing and the new setting is not overwritten again.
		if (prefs.contains("credit_card_swiper_state")) {
			boolean swiperEnabled = prefs.getBoolean("credit_card_swiper_state", false);
			setRoamCreditCardSwiperEnable(swiperEnabled);
			prefs.edit().remove("credit_card_swiper_state").apply();
		}
	}

	public static void setRoamCreditCardSwiperEnable(boolean isroamEnable) {
		ApplicationController.getInstance().getBookerStorageManager().putBoolean(1, "ROAM_CREDIT_CARD_ENABLE", isroamEnable);
	}
}
