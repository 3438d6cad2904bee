/*
 * Reacts to three LiveData streams for the appointment details page, choosing the handling from
 * kind and casting the fragment, view model and value to match it. For update results it shows a
 * progress dialog while loading and hides it otherwise. Success closes the drawer, resets state,
 * shows the helper message dialog and logs analytics, while failure builds an error title and
 * message for an alert and also resets state. Loaded track campaigns fill and lock the track row,
 * and other kinds forward to onOrderStateChanged.
 */
package com.elterix.android.calendar.drawer.appointment

import analytics.Analytics
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.ArgumentError
import com.elterix.android.bookerobject.Appointment
import com.elterix.android.bookerobject.Attribution.TrackCampaign
import com.elterix.android.bookerobject.VolleyErrorExtended
import com.elterix.android.calendar.AppointmentViewModel
import com.elterix.android.orders.ProgressDialogFragment
import com.elterix.android.orders.posDesignFlow.POSViewModel
import com.elterix.android.orders.posDesignFlow.payment.onOrderStateChanged
import com.elterix.bookerandroid.R
import common.Event
import network.NetworkResult
import app.util.AppUtils
import app.util.FieldUtils

/**
 * Shared observer: [kind] 0 handles the appointment update result, 1 the loaded track campaign,
 * any other value the POS order state.
 */
class AppointmentUpdateObserver(
    val fragment: Fragment,
    val viewModel: ViewModel,
    val kind: Int
) :
    Observer<Any?> {

    /**
     * The generic casts are unchecked, so a mismatched result type surfaces only where data is
     * read; a wrong fragment or view model type fails at the cast.
     */
    override fun onChanged(t: Any?) {
        when (kind) {
            0 -> {
                with(fragment as AppointmentDetailsPageFragment) {
                    val appointmentViewModel = viewModel as AppointmentViewModel
                    val result = t as NetworkResult<Appointment>
                    when (result.state) {
                        NetworkState.LOADING -> {
                            ProgressDialogFragment.showDialog(
                                activity!!.supportFragmentManager,
                                "Appointment_Update"
                            )
                        }
                        else -> {
                            // Hiding runs for every non-loading state, so the progress dialog is
                            // gone before the success or failure handling below.
                            ProgressDialogFragment.hide("Appointment_Update")
                        }
                    }
                    when (result.state) {
                        NetworkState.LOADED -> {
                            helper.dismissOnTap = true
                            appointment.setValidated(false)
                            viewModel().hideDrawer()
                            viewModel().drawerOpenEvent.value = Event(false)
                            viewModel().clearState()
                            // The tag check keeps the helper dialog from being shown a second time
                            // while one is already attached.
                            if (activity!!.supportFragmentManager.findFragmentByTag("BookerMessageFragmentDialog") == null) {
                                helper.show(
                                    activity!!.supportFragmentManager,
                                    "BookerMessageFragmentDialog"
                                )
                            }
                            FieldUtils.hideKeyboard(activity!!, view)
                            val updateApp = result.data as Appointment
                            // One CALENDAR_APPOINTMENT_UPDATE event is recorded per non-null map
                            // in paramsHistory, with each map cast unchecked to string keys and
                            // values; Analytics.instance is created first if absent.
                            appointmentViewModel.paramsHistory.let {
                                for (map in it) {
                                    if (map == null) {
                                        continue
                                    }

                                    if (Analytics.instance == null) {
                                        Analytics.instance = Analytics()
                                    }
                                    Analytics
                                        .recordEvent("CALENDAR_APPOINTMENT_UPDATE", map as Map<String, String>)
                                }
                            }
                        }
                        NetworkState.FAILED -> {
                            // Title and message depend on the error. A VolleyErrorExtended uses
                            // the helper's message as title and its description plus the first
                            // argument error, e.g. description "Invalid time" and error "Room
                            // busy" give "Invalid time: \r\nRoom busy", or just "Room busy"
                            // without a description. Other throwables give their own message, and
                            // no error gives "Error!" with the helper's message.
                            val errorTitle: String?
                            var errorMessage: String?
                            val e: Throwable? = result.error
                            if (e != null) {
                                // The save listener sets the helper message to the update-failure
                                // text, so here it serves as the alert title.
                                errorTitle = helper.message
                                if (e is VolleyErrorExtended) {
                                    if (e.getErrorDescription() != null) {
                                        errorMessage = e.getErrorDescription()
                                    } else {
                                        errorMessage = ""
                                    }
                                    if (e.argumentErrors != null && e.argumentErrors.size > 0
                                        && (e.argumentErrors[0] as ArgumentError).errorString != null
                                    ) {

                                        errorMessage += if (!errorMessage.isNullOrEmpty()) {
                                            ": \r\n"
                                        } else ""
                                        errorMessage +=
                                            (e.argumentErrors[0] as ArgumentError).errorString
                                    }

                                } else errorMessage = e.message
                            } else {
                                errorTitle = "Error!"
                                errorMessage = helper.message
                            }
                            FieldUtils.hideKeyboard(activity!!, view)
                            AppUtils.showCustomAlert(
                                requireContext(),
                                errorMessage,
                                errorTitle,
                                getString(R.string.ok),
                                null,
                                false,
                                AppointmentDialogClickListener(1),
                                null
                            )
                            // State is cleared on failure as well as on success.
                            viewModel().clearState()
                        }
                        else -> {}
                    }
                }

            }
            1 -> {
                with(fragment as AppointmentDetailsPageFragment) {
                    val appointmentViewModel = viewModel as AppointmentViewModel
                    val result = t as NetworkResult<TrackCampaign>
                    when (result.state) {
                        NetworkState.LOADED -> {
                            // The row is rebound only while no track source has been chosen in the
                            // view model; the progress bar is hidden on every loaded result either
                            // way.
                            if (appointmentViewModel.trackSource == null) {
                                val campaign = result.data as TrackCampaign
                                // A source that cannot be updated gets a black title and loses its
                                // row click handler; if the fragment has no activity, onChanged
                                // returns early, skipping the binding and leaving the progress bar
                                // visible.
                                if (!campaign.trackSource.isUpdatableFrom()) {
                                    activity ?: return
                                    (trackViews.titleView as TextView).setTextColor(activity!!.resources.getColor(R.color.booker_black))
                                    (trackViews.rowView as View).setOnClickListener(null)
                                }
                                // The row text joins source and campaign names with a space, e.g.
                                // "Web" and "Spring" give "Web Spring".
                                bindTrackRow(trackViews, "${campaign.trackSource.name} ${campaign.name}")
                            }
                            (trackViews.progressView as ProgressBar).visibility = View.GONE
                        }
                        else -> {}
                    }
                }
            }
            else -> {
                // Any kind other than 0 or 1 expects a POSViewModel and an Event value. Other
                // types fail the casts.
                fragment.onOrderStateChanged(
                    viewModel as POSViewModel,
                    t as Event<*>
                )
            }
        }
    }
}
