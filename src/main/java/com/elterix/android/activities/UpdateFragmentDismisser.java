package com.elterix.android.activities;

import app.dialogs.UpdateFragment;

/**
 * Assigned to UpdateFragment.dismisser. Dismissal is routed through HomeActivity$2 to the
 * fragment.
 */
public final class UpdateFragmentDismisser {
    public static void dismissUpdateFragment(UpdateFragment updateFragment) {
        HomeActivity$2.dismissUpdateFragment(updateFragment);
    }
}
