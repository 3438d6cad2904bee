/*
 * Runs one of the update screen's actions, fixed by a code given at construction: record a
 * dismissal and close, schedule a version recheck, open the update URL, or do nothing. It reads
 * and writes UpdateFragment's handler, retry runnable, response and dismisser directly.
 */
package app.dialogs;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import com.elterix.bookerandroid.R;

public final class UpdateClickListener extends java.lang.Object implements android.view.View.OnClickListener
{

    public UpdateClickListener(final UpdateFragment aUpdateFragment, final int aState) {

        updateFragment = aUpdateFragment;
        this.state = aState;
    }
    public final int state;

    @Override
    public final void onClick(final View aView) {
        // ACTION_NONE and unknown codes fall to the default branch and do nothing, so such a
        // listener simply absorbs taps.
        switch(this.state) {

        default:
            break;

        case ACTION_DISMISS_ONLY:
            // Preferences are written with apply, which finishes the write in the background, so
            // the dismissal below does not wait for it.
            updateFragment.getContext().getSharedPreferences(updateFragment.getString(R.string.prefs_main), 0)
                    .edit().putBoolean(
                    updateFragment.getString(R.string.prefs_update_show_again), true)
                    .putLong(updateFragment.getString(R.string.prefs_last_shown), System.currentTimeMillis())
                    .apply();
            updateFragment.dismisser.dismissUpdateFragment(updateFragment);
            break;

        case ACTION_MAINTENANCE_RETRY:
            final Runnable retry = updateFragment.retryRunnable;
            if (updateFragment.handler == null) {
                updateFragment.handler = new Handler();
            }
            try {
                // Removing before posting leaves at most one pending retry, so repeated taps
                // within 100 ms still trigger only one version check.
                updateFragment.handler.removeCallbacks(retry);
            } catch (final Exception e) {
            }
            updateFragment.handler.postDelayed(retry, 100);
            break;

        case ACTION_GO_TO_URL:
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            final String url = updateFragment.versionResponse.getUrl();
            intent.setData(Uri.parse(url));
            try {
                // If no app can view the URL, the tap does nothing.
                updateFragment.startActivity(intent);
            } catch (final ActivityNotFoundException e) {
                // if the activity isn't found, nothing to do
            }
            break;
        }
    }

    public final UpdateFragment updateFragment;

    static final int ACTION_GO_TO_URL = 0;
    static final int ACTION_DISMISS_ONLY = 1;
    static final int ACTION_MAINTENANCE_RETRY = 2;
    static final int ACTION_NONE = 3;
    static final int DEFAULT_ACTION = ACTION_GO_TO_URL;
}
