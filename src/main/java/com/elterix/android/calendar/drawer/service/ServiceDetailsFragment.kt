/*
 * Shows the details screen for the appointment's editable service and decides whether the header's
 * right-hand action is enabled. onViewCreated reads the shared appointment shape from the view
 * model and labels the service bar. It then either wires the header's right text to action 8 or
 * greys it out. When no service is chosen yet, it also navigates to the category picker.
 */
package com.elterix.android.calendar.drawer.service

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.elterix.android.calendar.ActionClickListener
import com.elterix.android.calendar.CalendarBaseFragment
import com.elterix.android.orders.posDesignFlow.payment.setDefaultBackNavigation
import com.elterix.android.views.BookerBarView
import com.elterix.bookerandroid.R
import androidx.core.content.ContextCompat

class ServiceDetailsFragment : CalendarBaseFragment() {

    public override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.calendar_appointment_service, container, false)
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model must already hold a shape; a null shape throws here.
        val appointmentShape = appointmentViewModel.appointmentShape!!
        val blankTreatment = appointmentShape.treatmentUpdateable
        val headerBar = view!!.findViewById<View>(R.id.booker_header) as BookerBarView
        val serviceInfo = view.findViewById<View>(R.id.calendar_appointment_serviceinfo) as BookerBarView
        // Navigation is triggered but the method keeps running, so the labels below are still set
        // on this view.
        if (blankTreatment.treatment == null) {
            findNavController().navigate(ServiceDetailsFragmentDirections.actionServiceDetailsFragmentToTreatmentCategoryFragment())
        }
        serviceInfo.setLeftText(blankTreatment.treatmentName)
        // A statusID of 5 counts as completed here, which always locks the action.
        val completed = appointmentShape.appointment.statusID == 5
        val isPackage = appointmentShape.packageParent != null
        val hasMultipleTreatmentOptions = (appointmentShape.treatmentOptions?.size ?: 0) > 1
        // The action is enabled for an uncompleted appointment that is either not a package, or a
        // package with more than one treatment option. For example, a package with one option gets
        // the grey header instead.
        if (!completed && ((isPackage && hasMultipleTreatmentOptions) || !isPackage)) {
                headerBar.setRightTextClick(ActionClickListener(this, 8))
        } else {
            headerBar.setRightTextColor(ContextCompat.getColor(requireContext(), R.color.booker_light_gray))
        }
    }

    /**
     * Back navigation is configured on attach, before the view exists.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        setDefaultBackNavigation()
    }
}
