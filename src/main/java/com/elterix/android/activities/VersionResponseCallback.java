/*
 * Handles the result of a version check for HomeActivity by showing, refreshing or removing one
 * non-cancelable update dialog tagged "UPDATE_FRAGMENT". On success, handleResponse looks up any
 * existing dialog. It then decides whether the dialog should be visible from the maintenance,
 * access and update flags and the stored last-shown time, and commits one fragment transaction
 * either way. Failures are only logged. The static dismiss path lets UpdateFragmentDismisser close
 * the dialog without holding a callback instance.
 */
package com.elterix.android.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.VolleyError;
import com.elterix.android.api.ApiResultCallback;
import com.elterix.android.api.Responses.VersionResponse;
import com.elterix.bookerandroid.R;

import app.dialogs.UpdateFragment;

import org.joda.time.Interval;

class VersionResponseCallback extends ApiResultCallback<VersionResponse> {
        final HomeActivity activity;

        public VersionResponseCallback(HomeActivity activity) {
            this.activity = activity;
        }

        /**
         * Reached through UpdateFragmentDismisser, which the dialog holds as its dismisser; it
         * only dismisses the given fragment.
         */
        public static void dismissUpdateFragment(UpdateFragment updateFragment) {
            dismissFragment(updateFragment);
        }

        private static void dismissFragment(UpdateFragment updateFragment) {
            updateFragment.dismiss();
        }

        @Override
        public void handleFailure(VolleyError error) {
            // Only the stack trace is printed and no transaction runs, so a dialog already on
            // screen stays as it was.
            error.printStackTrace();
        }

        @Override
        public void handleResponse(VersionResponse response) {
            FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The dialog is added under this same tag, so an earlier dialog is found and reused
            // rather than a second one being stacked.
            UpdateFragment updateFragment = (UpdateFragment) this.activity.getSupportFragmentManager().findFragmentByTag("UPDATE_FRAGMENT");
            Context context = this.activity;
            done:
            {
                // Leaving this block without showing the update dialog removes any existing one.
                removeFragment:
                {
                    if (context != null) {
                        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.prefs_main), Context.MODE_PRIVATE);
                        if (response != null) {
                            boolean maintenance = response.getMaintenance();
                            // Breaking out of this block shows the update dialog.
                            showFragment:
                            {
                                if (response.getMaintenance()) {
                                    // During maintenance the check time is stored and control
                                    // leaves this block normally. Because maintenance is true, the
                                    // removal break below is skipped and the dialog is shown.
                                    sharedPreferences.edit().putLong(context.getString(R.string.prefs_last_check), System.currentTimeMillis()).apply();
                                } else {
                                    if (!response.getAllow_access()) {
                                        break showFragment;
                                    }
                                    if (response.getUpdate_available()) {
                                        // Update prompts are throttled by the stored last-shown
                                        // time, where -1 means never shown. If that time is 3 days
                                        // back, getStandardDays gives 3 and the dialog shows; at
                                        // 47 hours it gives 1, so control falls through to the
                                        // removal break.
                                        long lastShown = context.getSharedPreferences(context.getString(R.string.prefs_main), Context.MODE_PRIVATE).getLong(context.getString(R.string.prefs_last_shown), -1L);
                                        if (lastShown == -1L || new Interval(lastShown, System.currentTimeMillis()).toDuration().getStandardDays() >= 2) {
                                            break showFragment;
                                        }
                                    }
                                }
                                // With maintenance off, this point is reached only when access is
                                // allowed and either no update is available or the prompt showed
                                // less than 2 days ago.
                                if (!maintenance) {
                                    break removeFragment;
                                }
                            }

                            if (updateFragment == null) {
                                updateFragment = new UpdateFragment();
                            }

                            updateFragment.versionResponse = response;
                            View rootView = updateFragment.rootView;
                            // When the fragment already has a root view, its container is emptied
                            // and refilled from the new response, so the visible content matches
                            // it.
                            if (rootView != null) {
                                ViewGroup container = rootView.findViewById(R.id.fragment_container);
                                container.removeAllViews();
                                container.addView(updateFragment.populateView(LayoutInflater.from(updateFragment.rootView.getContext()), container, null));
                            }

                            updateFragment.dismisser = new UpdateFragmentDismisser();
                            // Back presses and outside taps cannot close the dialog.
                            updateFragment.setCancelable(false);
                            if (!updateFragment.isAdded()) {
                                transaction.add(updateFragment, "UPDATE_FRAGMENT");
                            }
                            // Skips the removal step, so the dialog just added or updated stays.
                            break done;
                        }
                    }
                }

                // Reached for a null context or response, or when no dialog is needed; if no
                // dialog exists, nothing is removed.
                if (updateFragment != null) {
                    transaction.remove(updateFragment);
                }
            }

            // The transaction is committed on every path, even when empty. An
            // IllegalStateException from the commit is ignored, so the dialog state is left
            // unchanged instead of the callback throwing.
            try {
                transaction.commitAllowingStateLoss();
            } catch (IllegalStateException e) {
            }

        }
    }
