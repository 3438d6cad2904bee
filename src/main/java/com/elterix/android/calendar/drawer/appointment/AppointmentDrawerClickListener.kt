/*
 * Handles drawer clicks on the appointment details page, acting on the kind fixed at construction.
 * Kinds 0 and 1 snapshot the fragment's current shape into its shapes list, get the next shape
 * from a parent link or package, hand both to the view model, select that parent and reopen the
 * details destination; any other kind opens the attribution source screen.
 */
package com.elterix.android.calendar.drawer.appointment

import android.view.View
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.elterix.android.calendar.AppointmentViewModel
import com.elterix.android.calendar.Shapes.AppointmentLinkShape
import com.elterix.android.calendar.Shapes.AppointmentShape
import com.elterix.bookerandroid.R

class AppointmentDrawerClickListener(
    val fragment: AppointmentDetailsPageFragment,
    val viewModel: AppointmentViewModel,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                with(fragment) {
                    // A click with no current shape does nothing, so no list entry, view model
                    // change or navigation happens.
                    if (shape != null) {
                        // The list is created on the first click and appended to on later ones, so
                        // it accumulates one snapshot per step.
                        if (shapes == null)
                            shapes = ArrayList()

                        shapes!!.add(
                            AppointmentShape(
                                shape!!.appointment,
                                editTreatment,
                                shape!!
                            )
                        )

                        // An existing parent link is reused; otherwise the current shape is
                        // wrapped in a fresh AppointmentLinkShape, which then supplies the next
                        // shape for the view model's room view.
                        var link = shape!!.parentLinkAppointmentShape
                        if (link == null)
                            link = AppointmentLinkShape(shape!!)


                        val newLink = link.getNewLinkAppointmentShape(viewModel.roomView)
                        link.selectedShape = newLink
                        viewModel.changedShapes = shapes
                        viewModel.appointmentShape = newLink

                        viewModel().selectShape(link)
                        // Popping up to the details destination inclusively removes the current
                        // page from the back stack before navigating to it again, so Back does not
                        // return to the page being replaced.
                        val navOptions = NavOptions.Builder()
                            .setPopUpTo(R.id.appointmentDetailsFragment, true)
                            .build()

                        findNavController().navigate(
                            R.id.appointmentDetailsFragment,
                            null,
                            navOptions
                        )
                    }
                }
            }
            1 -> {
                with(fragment) {
                    // The package flow also requires an enabled next button, and it drops any
                    // pending link or package on both the fragment and the view model before
                    // advancing.
                    if (shape != null && nextButton.isEnabled) {
                        pendingLink = null
                        viewModel.pendingLink = null
                        viewModel.pendingPackage = null
                        val appointmentShape =
                            AppointmentShape(shape!!.appointment, editTreatment, shape!!)
                        appointmentShape.column = shape!!.column
                        if (shapes == null)
                            shapes = ArrayList()
                        shapes!!.add(appointmentShape)
                        val packageShape =
                            shape!!.packageParent
                        val newShape = packageShape.getNextAppointmentShape(viewModel.roomView)
                        packageShape.selectedShape = newShape
                        viewModel.changedShapes = shapes
                        viewModel.appointmentShape = newShape
                        viewModel.trackSource = campaignSource
                        viewModel().selectShape(packageShape)
                        val navOptions = NavOptions.Builder()
                            .setPopUpTo(R.id.appointmentDetailsFragment, true)
                            .build()

                        findNavController().navigate(
                            R.id.appointmentDetailsFragment,
                            null,
                            navOptions
                        )
                    }
                }
            }
            else -> {
                with(fragment) {
                    if (trackCampaign != null && appointment!!.statusID != 1) {
                        viewModel.javaClass
                    }

                    findNavController().navigate(R.id.action_appointmentDetailsFragment_to_attributionSourceFragment)
                }
            }
        }
    }
}
