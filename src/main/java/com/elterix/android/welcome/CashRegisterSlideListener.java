package com.elterix.android.welcome;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Ends the detail box's slide to the register step: the box hides, the plain background (loader
 * 1000) returns and the register frame fades in.
 */
public final class CashRegisterSlideListener extends AnimatorListenerAdapter {
    public final WelcomeFlowFragment fragment;

    public CashRegisterSlideListener(WelcomeFlowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        fragment.detailBox.setVisibility(View.GONE);
        fragment.background.setImageBitmap(fragment.bitmapCache.get(1000));
        fragment.cashRegisterFrame.setAlpha(0);
        fragment.cashRegisterFrame.setVisibility(View.VISIBLE);
        fragment.cashRegisterFrame.animate().alpha(1).setDuration(200).start();
    }
}
