package com.elterix.android.activities;

import app.dialogs.UpdateFragment;

/**
 * Assigned to UpdateFragment.dismisser. Dismissal is routed through VersionResponseCallback to the
 * fragment.
 */
public final class UpdateFragmentDismisser {
    public static void dismissUpdateFragment(UpdateFragment updateFragment) {
        VersionResponseCallback.dismissUpdateFragment(updateFragment);
    }
}
