/*
 * Handles the reply to a version request made for HomeActivity and decides whether the update
 * dialog fragment must be on screen, then adds or removes it in one fragment transaction. The
 * prompt is shown in three cases: the server reports maintenance, which also records the check
 * time in preferences; the server denies access; or an update is available and the last prompt is
 * unset or at least two days old. A null context or null response hides any existing fragment.
 * Failures only print the stack trace.
 */
package com.elterix.android.activities;

import util.FragmentTransactionHelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.android.volley.VolleyError;
import com.elterix.android.api.ApiResultCallback;
import com.elterix.android.api.Responses.VersionResponse;
import com.elterix.android.fragments.UpdateFragment;
import com.elterix.bookerandroid.R;

import org.joda.time.Interval;

class VersionCheckCallback extends ApiResultCallback<VersionResponse> {
    final HomeActivity activity;

    public VersionCheckCallback(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void handleFailure(VolleyError volleyError) {
        volleyError.printStackTrace();
    }

    @Override
    public void handleResponse(VersionResponse versionResponse) {
        FragmentManager supportFragmentManager = this.activity.getSupportFragmentManager();
        androidx.fragment.app.a_2 transaction = FragmentTransactionHelper.beginTransaction(supportFragmentManager, supportFragmentManager);
        // May be null; in that case a new fragment is built below if one must be shown, and the
        // tag matches the one used when adding it.
        UpdateFragment updateFragment = (UpdateFragment) this.activity.getSupportFragmentManager().E("UPDATE_FRAGMENT");
        Context context = this.activity;
        boolean showUpdate;
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.prefs_main), 0);
            if (versionResponse != null) {
                // Starts as the maintenance flag, so with maintenance off, access allowed and no
                // update, it stays false.
                showUpdate = versionResponse.getMaintenance();
                if (versionResponse.getMaintenance()) {
                    // Only the maintenance case stores the check time.
                    sharedPreferences.edit().putLong(context.getString(R.string.prefs_last_check), System.currentTimeMillis()).apply();
                } else if (versionResponse.getAllow_access()) {
                    if (versionResponse.getUpdate_available()) {
                        // -1 means never shown. lastShown must not be later than now, or Interval
                        // throws; with lastShown 3 days ago, the whole-day count is 3 and the prompt shows.
                        long lastShown = context.getSharedPreferences(context.getString(R.string.prefs_main), 0).getLong(context.getString(R.string.prefs_last_shown), -1L);
                        // Show the update prompt at most every two days.
                        if (lastShown == -1L || new Interval(lastShown, System.currentTimeMillis()).toDuration().getStandardDays() >= 2) {
                            showUpdate = true;
                        }
                    }
                } else {
                    // Denied access always shows the prompt, without the two-day limit.
                    showUpdate = true;
                }
            } else {
                showUpdate = false;
            }
        } else {
            showUpdate = false;
        }
        if (showUpdate) {
            if (updateFragment == null) {
                updateFragment = new UpdateFragment();
            }
            // The response is set before any content is rebuilt, so the rebuilt view uses the new
            // data.
            updateFragment.versionResponse = versionResponse;
            View rootView = updateFragment.rootView;
            // When the fragment already has a root view, its container is cleared and refilled
            // from the new response; otherwise nothing is rebuilt here.
            if (rootView != null) {
                ViewGroup container = (ViewGroup) rootView.findViewById(R.id.fragment_container);
                container.removeAllViews();
                container.addView(updateFragment.createContentView(LayoutInflater.from(updateFragment.rootView.getContext()), container, null));
            }
            updateFragment.dismissListener = fragment -> fragment.dismiss();
            // Not cancelable, so back presses or outside touches do not close the prompt.
            updateFragment.setCancelable(false);
            // A reused fragment that is already added is not added a second time.
            if (!updateFragment.isAdded()) {
                transaction.g(0, 1, updateFragment, "UPDATE_FRAGMENT");
            }
        } else if (updateFragment != null) {
            transaction.h(updateFragment);
        }
        // An IllegalStateException from this step is ignored, so the response leaves the screen as
        // it was.
        try {
            transaction.o(true, true);
        } catch (IllegalStateException ignored) {
        }
    }
}
