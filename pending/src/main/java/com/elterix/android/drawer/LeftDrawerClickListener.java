/*
 * A click listener shared by two drawer actions: mode 0 sends the drawer and view to
 * onChooseLocationClick, and any other mode sends them to onLogoutClick.
 */
package com.elterix.android.drawer;

import android.view.View;

public final class LeftDrawerClickListener implements View.OnClickListener {

   public final int mode;
   public final LeftDrawer drawer;

   public LeftDrawerClickListener(LeftDrawer drawer, int mode) {
      this.mode = mode;
      this.drawer = drawer;
   }

   @Override
   public final void onClick(View view) {
      switch (mode) {
         case 0:
            LeftDrawer.onChooseLocationClick(drawer, view);
            break;
         default:
            LeftDrawer.onLogoutClick(drawer, view);
      }
   }
}
