/*
 * When `checked` is true, this marks the treatment with the `active` value, shows the host list's
 * loading dialog, logs the new status and sends the update, handing the result to
 * ServicesListFragmentToggleCallback. Otherwise it only refreshes the list adapter so rows redraw
 * from the current data.
 */
package com.elterix.android.settings.services

import analytics.Analytics
import com.elterix.android.api.BookerApi
import com.elterix.android.bookerobject.Treatment
import com.elterix.android.calendar.CalendarListAdapter
import com.elterix.android.settings.employees.BooleanCallback
import com.elterix.android.settings.employees.StatusCheckListener

class TreatmentStatusCallback(
        val employeesFragment: StatusCheckListener,
        val treatment: Treatment,
        val active: Boolean) : BooleanCallback {

    override fun onToggled(checked: Boolean) {
        if (checked) {
            // The listener's adapter must be a CalendarListAdapter whose host is a
            // ServiceListFragment, or either cast throws.
            val fragment = (employeesFragment.adapter as CalendarListAdapter).host as ServiceListFragment
            fragment.loadingDialog.setMessage("Updating Service")
            fragment.loadingDialog.show(fragment.fragmentManager!!, "UPDATING_SERVICE")
            // The flag is set on the treatment before the request, so the object passed to
            // updateTreatment already carries the new status.
            treatment.setIsActive(active)
            val args = Analytics.getInstance()!!.buildEventAttributes()
            args["Status"] = if (active) "Active" else "Inactive"
            Analytics.getInstance()?.logEvent("SETTINGS_SERVICE_STATUS_UPDATE", args)
            BookerApi.updateTreatment(fragment, treatment, ServicesListFragmentToggleCallback(fragment, treatment))

        } else {
            (employeesFragment.adapter as CalendarListAdapter).notifyDataSetChanged()
        }
    }
}
