/*
 * Forwards each fragment resume event to HomeActivity.handleFragmentResumed with the held
 * activity; the fragment manager and the resumed fragment are not used.
 */
package com.elterix.android.activities;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

class HomeFragmentLifecycleCallbacks extends FragmentManager.FragmentLifecycleCallbacks {
    final HomeActivity activity;

    public HomeFragmentLifecycleCallbacks(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void onFragmentResumed(FragmentManager fragmentManager, Fragment fragment) {
        HomeActivity.handleFragmentResumed(this.activity);
    }
}
