/*
 * Dialog dismiss callback that passes the dismissed dialog to LeftDrawer$1.onDismissClearError.
 */
package com.elterix.android.drawer;

import android.content.DialogInterface;

public final class LeftDrawerDismissListener implements DialogInterface.OnDismissListener {

   @Override
   public final void onDismiss(DialogInterface dialog) {
      LeftDrawer$1.onDismissClearError(dialog);
   }
}
