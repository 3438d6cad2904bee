/*
 * Sends clicks on the controls of GiftCardsFragment to one of five static handlers, chosen by the
 * id fixed when the listener is built.
 */
package com.elterix.android.orders.posDesignFlow.gifts;

import android.view.View;

public final class GiftCardsClickListener implements View.OnClickListener {
    public final int id;
    public final GiftCardsFragment fragment;

    public GiftCardsClickListener(GiftCardsFragment giftCardsFragment, int id) {
        this.id = id;
        this.fragment = giftCardsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Ids 0 to 3 map to cancel, confirm, check balance and add gift card, and every other id
        // reaches onRedeemClick.
        switch (this.id) {
            case 0:
                GiftCardsFragment.onCancelClick(this.fragment, view);
                return;
            case 1:
                GiftCardsFragment.onConfirmClick(this.fragment, view);
                return;
            case 2:
                GiftCardsFragment.onCheckBalanceClick(this.fragment, view);
                return;
            case 3:
                GiftCardsFragment.onAddGiftCardClick(this.fragment, view);
                return;
            default:
                GiftCardsFragment.onRedeemClick(this.fragment, view);
                return;
        }
    }
}
