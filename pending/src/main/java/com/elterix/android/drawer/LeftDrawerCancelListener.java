/*
 * Dialog cancel callback that passes the cancelled dialog to LeftDrawer$1.onCancelClearError.
 */
package com.elterix.android.drawer;

import android.content.DialogInterface;

public final class LeftDrawerCancelListener implements DialogInterface.OnCancelListener {

   @Override
   public final void onCancel(DialogInterface dialog) {
      LeftDrawer$1.onCancelClearError(dialog);
   }
}
