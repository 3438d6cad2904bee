/*
 * Handles two clicks that need no fragment. Kind 0 calls the static dismiss handler with the view,
 * and every other kind posts CREATE_CASH_REGISTER on the default EventBus for its registered
 * subscribers.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder;

import android.view.View;

import com.elterix.android.settings.SettingsTabEvent;

public final class ClosedOrderStaticClickListener implements View.OnClickListener {
  public final int kind;
  
  public ClosedOrderStaticClickListener(int kind) {
    this.kind = kind;
  }
  
  @Override
  public final void onClick(View view) {
    switch (kind) {
      case 0:
        ClosedOrderFragment.onDismissClick(view);
        return;
      default: 
        org.greenrobot.eventbus.EventBus.getDefault().post(SettingsTabEvent.CREATE_CASH_REGISTER);
        return;
      }
  }
}
