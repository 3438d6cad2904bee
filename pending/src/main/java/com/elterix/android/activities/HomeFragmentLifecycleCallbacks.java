package com.elterix.android.activities;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.a1_2;

/**
 * Forwards each fragment resume to HomeActivity.handleFragmentResumed along with the owning
 * activity.
 */
class HomeFragmentLifecycleCallbacks extends a1_2 {
    final HomeActivity activity;

    public HomeFragmentLifecycleCallbacks(HomeActivity homeActivity) {
        super(0);
        this.activity = homeActivity;
    }

    @Override
    public void onFragmentResumed(FragmentManager fragmentManager, Fragment fragment) {
        HomeActivity.handleFragmentResumed(this.activity);
    }
}
