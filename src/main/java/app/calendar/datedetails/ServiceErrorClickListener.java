/*
 * Shows an error alert when clicked, choosing the message by errorType. A value of 0 gives the
 * no-service-selected message, and any other value gives the two-staff-not-supported message; both
 * use the same error title.
 */
package app.calendar.datedetails;

import android.view.View;

import com.elterix.android.calendar.drawer.date.DateDetailsFragment;
import com.elterix.bookerandroid.R;

import app.util.AppUtils;

public final class ServiceErrorClickListener implements View.OnClickListener {

    public final int errorType;
    public final DateDetailsFragment fragment;

    public ServiceErrorClickListener(DateDetailsFragment fragment, int errorType) {
        this.errorType = errorType;
        this.fragment = fragment;
    }

    @Override
    public final void onClick (View view) {
        int position = DateDetailsFragment.NO_POSITION;
        switch (errorType) {
            case 0:
                AppUtils.showCustomAlert(fragment.getContext(),
                        fragment.getString(R.string.no_service_selected_error),
                        fragment.getString(R.string.error_title), null, null, true, null, null);
                break;
            // Every nonzero errorType lands here, not one specific code.
            default:
                AppUtils.showCustomAlert(fragment.getContext(),
                        fragment.getString(R.string.two_staff_not_supported),
                        fragment.getString(R.string.error_title), null, null, true, null, null);
                break;
        }
    }

}
