/*
 * Routes a click to one of two static debug dialog actions. Action 0 shows the debug options, and
 * any other value shows the debug login.
 */
package com.elterix.android.login;

import android.view.View;

public final class DebugClickListener implements View.OnClickListener {
    public final int action;

    public DebugClickListener(int action) {
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        if (action == 0) {
            DebugDialogFragment.showDebugOptions(view);
        } else {
            DebugDialogFragment.showDebugLogin(view);
        }
    }
}
