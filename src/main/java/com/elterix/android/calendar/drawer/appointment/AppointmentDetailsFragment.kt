/*
 * Shows the details pane for one calendar appointment inside the drawer: a toolbar, three toggle
 * tabs and a pager of pages. onCreateView builds the view binding by hand. onViewCreated reads the
 * selected shape and its edit state from appointmentViewModel and wires the toolbar and tabs.
 * onResume replays pending edits into drawerViewModel's callbacks. The binding exists only between
 * onCreateView and onDestroyView, and the tab handlers read the typeface fields when clicked, so
 * those fields must be filled before any tab is pressed.
 */
package com.elterix.android.calendar.drawer.appointment

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.ToggleButton
import androidx.appcompat.widget.Toolbar
import androidx.activity.OnBackPressedCallback
import androidx.viewbinding.ViewBindings
import app.dialogs.BookerMessageFragmentDialog
import app.util.AppFonts
import app.util.FragmentNavigator
import com.elterix.android.bookerobject.Appointment
import com.elterix.android.bookerobject.AppointmentTreatment
import com.elterix.android.calendar.ActionClickListener
import com.elterix.android.calendar.CalendarBaseFragment
import com.elterix.android.calendar.Shapes.AppointmentShape
import com.elterix.android.views.SemiSwipeableViewPager
import com.elterix.bookerandroid.R
import databinding.PolymorphicBinding
import common.Event
import java.util.Locale

class AppointmentDetailsFragment : CalendarBaseFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment does not hold the view
     * hierarchy after its view is gone.
     */
    var _binding: PolymorphicBinding? = null
    /**
     * Non-null accessor for the binding; it throws if called before onCreateView has assigned it
     * or after onDestroyView has cleared it.
     */
    val binding get() = _binding!!
    lateinit var pagerAdapter : AppointmentPagerAdapter
    var selectedTypeface: Typeface? = null
    var regularTypeface: Typeface? = null
    lateinit var helper : BookerMessageFragmentDialog
    /**
     * Shape selected in the calendar, copied from appointmentViewModel in onViewCreated; onResume
     * and the toolbar setup dereference it with !!, so it must be non-null by then.
     */
    var shape: AppointmentShape? = null
    /**
     * Shapes whose position changed during editing; onResume reports each one's column and
     * appointment to drawerViewModel.
     */
    var shapes: java.util.ArrayList<AppointmentShape>? = null
    var appointment: Appointment? = null
    var treatment: AppointmentTreatment? = null
    /**
     * Copied from appointmentViewModel; when true and an appointment is set, onResume pushes the
     * edited state back to the drawer.
     */
    var editEnabled =false
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The callback is registered against this fragment's lifecycle, so while the fragment is
        // active a back press closes the drawer through drawerViewModel instead of running the
        // default back behaviour.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                drawerViewModel.drawerOpenEvent.value = Event(false)
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.calendar_appointment, container, false)
        // Look up every required child view; the id of the first missing one is reported.
        var missingId = R.id.calendar_switcher_details
        val detailsButton = ViewBindings.findChildViewById<ToggleButton>(view, R.id.calendar_switcher_details)
        if (detailsButton != null) {
            missingId = R.id.calendar_switcher_notes
            val notesButton = ViewBindings.findChildViewById<ToggleButton>(view, R.id.calendar_switcher_notes)
            if (notesButton != null) {
                missingId = R.id.calendar_switcher_payment
                val paymentButton = ViewBindings.findChildViewById<ToggleButton>(view, R.id.calendar_switcher_payment)
                if (paymentButton != null) {
                    missingId = R.id.calendar_switcher_tabs
                    val tabsLayout = ViewBindings.findChildViewById<LinearLayout>(view, R.id.calendar_switcher_tabs)
                    if (tabsLayout != null) {
                        missingId = R.id.pager
                        val pager = ViewBindings.findChildViewById<SemiSwipeableViewPager>(view, R.id.pager)
                        if (pager != null) {
                            missingId = R.id.toolbar
                            val toolbar = ViewBindings.findChildViewById<Toolbar>(view, R.id.toolbar)
                            if (toolbar != null) {
                                // The root is cast to LinearLayout, so a layout with a different
                                // root type fails here with a ClassCastException.
                                val root = view as LinearLayout
                                _binding = PolymorphicBinding(root, detailsButton, notesButton,
                                    paymentButton, tabsLayout, pager, toolbar)
                                return root
                            }
                        }
                    }
                }
            }
        }
        // missingId still holds the id of the last lookup attempted, which is the first one that
        // returned null; for example, a layout without a pager reports the pager's resource name.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
    override fun onResume() {
        super.onResume()
        // Hide any soft keyboard left open by the view that currently holds focus, so the details
        // pane returns without the keyboard covering it.
        val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val view = requireActivity().currentFocus
        if (view != null) {
            imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
        // On returning in edit mode, re-select the shape and replay the time change and every
        // changed position, so the calendar shows edits made while away; shape and treatment must
        // both be non-null here or the !! throws.
        if (appointment != null && editEnabled){
            drawerViewModel.selectShape(shape!!)
            val currentAppointment = appointment!!
            val editTreatment = treatment!!
            val currentShape = shape!!
            drawerViewModel.timeChangedCallback?.invoke(currentAppointment, editTreatment, currentShape)
            if (shapes != null){
                for ( s in shapes!!){
                    drawerViewModel.onPositionChanged?.invoke(s.column,s.appointment )
                }
            }
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        helper = BookerMessageFragmentDialog()
        shape = appointmentViewModel.appointmentShape
        shapes = appointmentViewModel.changedShapes
        editEnabled = appointmentViewModel.editEnabled
        // Both observers use the same class, and the second argument selects which of the two
        // results each one handles.
        appointmentViewModel.bookingLive.observe(viewLifecycleOwner, ResourceObserver(this, 0))
        appointmentViewModel.customerTipLive.observe(viewLifecycleOwner, ResourceObserver(this, 1))

        // The appointment and treatment are taken from the shape itself, so appointmentViewModel
        // must hold a shape before this view is created.
        appointment = shape!!.appointmentUpdateable
        treatment = shape!!.treatmentUpdateable
        // Starts loading the order linked to the appointment; this is skipped when the shape has
        // no appointment.
        appointment?.let { appointmentViewModel.loadOrder(it.orderID) }
        pagerAdapter = AppointmentPagerAdapter(
            this,
            childFragmentManager
        )
        (binding.contentView as SemiSwipeableViewPager).adapter = pagerAdapter
        // Tabs used to switch between the pages.
        val detailsTab : ToggleButton = view.requireViewById(R.id.calendar_switcher_details)
        val noteTab : ToggleButton = view.requireViewById(R.id.calendar_switcher_notes)
        val paymentTab : ToggleButton = view.requireViewById(R.id.calendar_switcher_payment)
        val tabs = view.requireViewById<LinearLayout>(R.id.calendar_switcher_tabs)
        // For staff users the tab strip is removed from the layout, so the tab listeners below
        // cannot be triggered by them.
        if (FragmentNavigator.getDataBlock().user!!.isStaff) {
            tabs.setBackgroundResource(R.color.booker_blue)
            tabs.visibility = View.GONE
        }
        (binding.secondaryView as Toolbar).setSubtitleTextColor(Color.WHITE);
        (binding.secondaryView as Toolbar).setTitleTextColor(Color.WHITE);
        // Title, menu, navigation and subtitle all depend on the appointment; without one, the
        // toolbar keeps only its white text colours.
        if (appointment != null)
        {
            (binding.secondaryView as Toolbar).setTitle(appointment!!.getStatusName()!!.uppercase(Locale.getDefault()))
            (binding.secondaryView as Toolbar).setSubtitleTextColor(Color.WHITE);
            (binding.secondaryView as Toolbar).setTitleTextColor(Color.WHITE);
            // The action menu and its click handler are added only when the status id is anything
            // other than 1.
            if (appointment!!.statusID != 1) {
                (binding.secondaryView as Toolbar).inflateMenu(R.menu.appointment_menu)
                (binding.secondaryView as Toolbar).setOnMenuItemClickListener(AppointmentMenuClickListener(this))
            }
            (binding.secondaryView as Toolbar).setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
            (binding.secondaryView as Toolbar).setNavigationOnClickListener(ActionClickListener(this, 1))
            // For package appointments, the package name is shown as the toolbar subtitle.
            if(shape!!.appointmentUpdateable.isPackage()) {
                (binding.secondaryView as Toolbar).setSubtitle(shape!!.appointmentUpdateable.getPackageName())
            }
        }
        // Each tab first lets its page-switch listener act, then marks itself as the only checked
        // tab and the only one using selectedTypeface; the details and payment tabs pass 0 and 1
        // to TabSwitchClickListener.
        detailsTab.setOnClickListener { v ->
            TabSwitchClickListener(this, noteTab, paymentTab, detailsTab, 0).onClick(v)
            detailsTab.setChecked(true)
            noteTab.setChecked(false)
            paymentTab.setChecked(false)
            detailsTab.setTypeface(selectedTypeface)
            noteTab.setTypeface(regularTypeface)
            paymentTab.setTypeface(regularTypeface)
        }
        // The notes tab goes through PageActionClickListener, which also receives
        // appointmentViewModel, instead of TabSwitchClickListener.
        noteTab.setOnClickListener { v ->
            PageActionClickListener(appointmentViewModel, this, noteTab, detailsTab, paymentTab, 0).onClick(v)
            detailsTab.setChecked(false)
            noteTab.setChecked(true)
            paymentTab.setChecked(false)
            noteTab.setTypeface(selectedTypeface)
            detailsTab.setTypeface(regularTypeface)
            paymentTab.setTypeface(regularTypeface)
        }
        paymentTab.setOnClickListener { v ->
            TabSwitchClickListener(this, noteTab, paymentTab, detailsTab, 1).onClick(v)
            detailsTab.setChecked(false)
            noteTab.setChecked(false)
            paymentTab.setChecked(true)
            paymentTab.setTypeface(selectedTypeface)
            detailsTab.setTypeface(regularTypeface)
            noteTab.setTypeface(regularTypeface)
        }

        // The typefaces are loaded after the listeners are attached, which still works because the
        // listeners read these fields only at click time.
        regularTypeface = AppFonts.getFontAwesome(activity)
        selectedTypeface = AppFonts.getBookerIcon(activity)
        // Initial state: the details tab is checked and drawn in the selected typeface, matching
        // what its own click handler sets.
        detailsTab.setChecked(true)
        noteTab.setTypeface(regularTypeface)
        paymentTab.setTypeface(regularTypeface)
        detailsTab.setTypeface(selectedTypeface)
    }
}
