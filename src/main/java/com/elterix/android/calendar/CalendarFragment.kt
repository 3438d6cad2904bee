/*
 * Drives the appointment calendar screen: it decides which employees or rooms to show, builds a
 * day or week grid for them, and opens side drawers for appointments, blocked time, the date
 * picker and the legend. onCreateView restores the view type, resource ids and flags from storage,
 * and onPause writes them back under the same keys. All of this goes through the shared
 * CalendarViewState held in viewState, with calendarViewModel copies of the show-all flags. Work
 * that needs a date waits in pendingActions until ensureDates or onStart runs it. Work that needs
 * a finished grid waits in pendingRunnables until runPendingActions runs it. loadResources builds
 * the new grid in pendingDayView, swaps it into dayView and asks calendarViewModel for its events.
 */
package com.elterix.android.calendar

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Matrix
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ProgressBar
import android.widget.Spinner

import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import analytics.Analytics
import com.elterix.android.activities.ApplicationController
import com.elterix.android.activities.HomeViewModel
import com.elterix.android.api.BookerVolleyClient
import com.elterix.android.bookerobject.BusyTimeBlock
import com.elterix.android.bookerobject.ClassInstance
import com.elterix.android.bookerobject.Employee
import com.elterix.android.bookerobject.GeneralSettings
import com.elterix.android.bookerobject.LocationCloseDates
import com.elterix.android.bookerobject.LocationDaySchedule
import com.elterix.android.bookerobject.LocationTime
import com.elterix.android.bookerobject.Resource
import com.elterix.android.bookerobject.Room
import com.elterix.android.bookerobject.Treatment
import com.elterix.android.bookerobject.User
import com.elterix.android.calendar.Shapes.AppointmentShape
import com.elterix.android.calendar.Shapes.BusyBlockShape
import com.elterix.android.calendar.Shapes.ClassShape
import com.elterix.android.calendar.Shapes.EventShape
import com.elterix.android.calendar.drawer.appointment.AppointmentDrawerFragment
import com.elterix.android.calendar.drawer.appointment.AppointmentItineraryFragment
import com.elterix.android.calendar.drawer.blocktime.BlockTimeFragment
import com.elterix.android.survey.SurveyBottomSheetFragment
import com.elterix.android.datepicker.DatePickerFragment
import com.elterix.android.datepicker.OnDatePickedListener
import com.elterix.android.interfaces.DataBlockHolder
import com.elterix.android.interfaces.OnBackPressListener
import com.elterix.bookerandroid.R
import calendar.picker.CalendarDatePickerFragment
import common.Event
import com.elterix.android.calendar.drawer.CalendarKeysFragment
import app.util.AppFonts
import app.util.FieldUtils
import util.Durations
import app.util.FragmentNavigator

import java.util.Locale

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.LocalDate

/**
 * Serves as the controller that drawers and dialogs call back into: the block-time drawer gets it
 * as controller and the type dialog as calendarView. It also receives back presses from the host
 * and picked dates from the date picker.
 */
open class CalendarFragment : CalendarBaseFragment(), OnBackPressListener, OnDatePickedListener, DatePickListener {
    @JvmField var toolbar: Toolbar? = null
    var rootView: ViewGroup? = null
    @JvmField var dropDownAdapter: CalendarViewAdapter? = null
    @JvmField var loadingBar: ProgressBar? = null
    var currentUser: User? = null
    /**
     * Emptied by the refresh action right after the client cancels every request keyed to this
     * fragment.
     */
    val pendingRequests = ArrayList<Any>()
    @JvmField var pagerContainer: ViewGroup? = null
    var calendarSpinner: Spinner? = null
    var accentColor = 0
    var dataBlockHolder: DataBlockHolder? = null
    /**
     * Grid that loadResources is building. It becomes dayView in the same call, and queued
     * runnables act on it once loading ends.
     */
    @JvmField var pendingDayView: DayView? = null
    /**
     * Grid now on screen. Many methods dereference it with !!, so they need loadResources to have
     * finished at least once.
     */
    @JvmField var dayView: DayView? = null
    var appointmentItineraryFragment: AppointmentItineraryFragment? = null
    var blockTimeFragment: BlockTimeFragment? = null
    var weekStartsOnMonday = false
    /**
     * Shape whose details drawer is open. loadResources scrolls the new grid to it, and hiding the
     * details drawer clears it.
     */
    @JvmField var selectedShape: EventShape? = null
    var roomLabel: String? = null
    var roomsLabel: String? = null
    /**
     * Location time as of the last ensureDates call. The "today" action uses it when no grid
     * exists yet.
     */
    var today: DateTime? = null
    /**
     * Created on the thread that builds the fragment. onPause removes refreshRunnable from it, so
     * the survey cannot appear while the screen is paused.
     */
    @JvmField val handler = Handler()
    @JvmField var needsRefresh = true
    /**
     * Shows the survey bottom sheet as a child fragment, with a SurveyResultListener bound to this
     * fragment to receive its result.
     */
    @JvmField val refreshRunnable = Runnable {
        val survey = SurveyBottomSheetFragment()
        survey.setCallback(SurveyResultListener(this))
        survey.show(childFragmentManager, "SurveyBottomSheetFragment")
    }

    /**
     * Read from storage only when the stored SURVEY_READY_TO_DISPLAY value is zero or more.
     * Otherwise it keeps 0.
     */
    var surveyAskAgainTime = 0
    var employeePickerItem: MenuItem? = null
    /**
     * Null until ensureDates runs. While it is null, loadResources and setupToolbar queue
     * themselves in pendingActions instead of running.
     */
    @JvmField var selectedDate: DateTime? = null
    /**
     * Points at the CalendarViewState.getInstance() object from onCreateView on. Most methods use
     * it with !!, so they must not run before the view exists.
     */
    @JvmField var viewState: CalendarViewState? = null


    /**
     * Switches the grid to single-staff employees built from the given list, keeping the current
     * day or week mode, then reloads and moves the spinner back to its first entry.
     */
    fun applyEmployees(allResources: ArrayList<Employee>, clear: Boolean) {
        calendarViewModel.showAllEmployees = false
        calendarViewModel.showSingleStaff = true
        val state = CalendarViewState.getInstance()
        val showAllEmployees = calendarViewModel.showAllEmployees
        if (showAllEmployees) {
            state.viewType = DayView.DayViewType.EMPLOYEE
        }

        state.showAllEmployees = showAllEmployees
        CalendarViewState.getInstance().showSingleStaff = true
        val week = viewState!!.isWeekView
        // Only employees that have treatments are kept, and they are sorted by name. For example,
        // an employee with no treatments is dropped even if the caller passed them.
        val sortedSelected = Employee.sortEmployeesByName(CalendarViewState.filterEmployeesWithTreatments(
                allResources, Treatment.getTreatments()))
        val viewType = if (week) DayView.DayViewType.EMPLOYEEWEEK else DayView.DayViewType.EMPLOYEE

        // The state fields must be set before loadResources runs, because it reads
        // viewState.selectedResources and viewState.viewType rather than the local list.
        viewState!!.employees = sortedSelected
        viewState!!.viewType = viewType
        // The caller's clear flag is both stored in selectionCleared and passed straight to
        // loadResources.
        viewState!!.selectionCleared = clear

        loadResources(viewState!!.selectedResources,
                viewState!!.viewType,
                selectedDate, clear)

        resetSpinner(0)
    }

    /**
     * Switches to the room grid in day or week form. A null list still updates the view-model
     * flags but leaves viewState and the grid unchanged.
     */
    fun applyRooms(allResources: ArrayList<Room>?, roomsToLoad: Boolean?) {
        calendarViewModel.showAllEmployees = false
        calendarViewModel.showAllRooms = roomsToLoad
        if (allResources == null) {
            return
        }

        val week = viewState!!.isWeekView
        // Room.sortAndClean orders the rooms before they replace the resource list.
        viewState!!.employees = Room.sortAndClean(allResources)
        viewState!!.viewType = if (week) DayView.DayViewType.ROOMWEEK else DayView.DayViewType.ROOM

        viewState!!.showAllRooms = roomsToLoad

        // Unlike applyEmployees, this keeps the stored selectionCleared flag.
        loadResources(viewState!!.selectedResources,
                viewState!!.viewType,
                selectedDate, viewState!!.selectionCleared)
        resetSpinner(0)
    }

    /**
     * Re-lays out the grid after appointment data changes and brings the itinerary drawer, if one
     * exists, up to date with the selected appointment.
     */
    fun refreshAppointmentDetails() {
        if (dayView == null) {
            return
        }
        dayView!!.requestLayout()
        if (appointmentItineraryFragment != null) {
            appointmentItineraryFragment!!.listView?.invalidateViews()
            if (appointmentItineraryFragment!!.rootView != null &&
                    appointmentItineraryFragment!!.itineraryAdapter != null) {
                // Reads the itinerary row at the adapter's selectedPosition. The nullable cast
                // lets an empty or mismatched row lead to the totals-only branch.
                val shape = appointmentItineraryFragment!!.itineraryAdapter!!.getItem(appointmentItineraryFragment!!.itineraryAdapter!!.selectedPosition) as AppointmentShape?
                if (shape != null && shape.customerUpdatable != null && !shape.customerUpdatable!!.getFullName().equals(appointmentItineraryFragment!!.selectedCustomer, ignoreCase = true)) {
                    // Runs when the customer's full name no longer matches the drawer's
                    // selectedCustomer, ignoring case, for example after the appointment was moved
                    // to another customer. The row is reselected by treatment id, the drawer is
                    // marked for refresh and the header is redrawn.
                    appointmentItineraryFragment!!.itineraryAdapter!!.selectByTreatmentId(shape.treatment.id)
                    appointmentItineraryFragment!!.needsRefresh = true
                    appointmentItineraryFragment!!.updateHeader()
                } else {
                    // Same customer: only the totals are recalculated.
                    appointmentItineraryFragment!!.updateTotals()
                }
            }
        }
    }

    /**
     * Returns true when the press was consumed here. Returning false leaves it to the host. It
     * needs dayView to exist.
     */
    final override fun OnBackPressed(): Boolean {
        val dayView = dayView!!
        val dragging = dayView.isDraggingStart || dayView.isDraggingEnd
        // While a start or end handle of a shape is being dragged, the back press is consumed so
        // the drag is not interrupted.
        if (dragging) {
            if (!dragging && dayView.editEventShape != null) {
                dayView.editEventShape = null
                dayView.invalidate()
            }
            return true
        }
        // A page in the date picker or details drawer that takes back presses itself (the date
        // picker, the legend) gets this one.
        for (drawer in intArrayOf(R.id.datepicker_drawer, R.id.details_drawer)) {
            val drawerPage = childFragmentManager.findFragmentById(drawer)
            if (drawerPage is OnBackPressListener && drawerPage.OnBackPressed()) {
                return true
            }
        }
        return false
    }


    /**
     * Date-dependent work queued while selectedDate is null, such as a DataLoadTask from
     * loadResources or a ViewTypeSelector from setupToolbar. ensureDates or onStart runs each item
     * once and then drops the list.
     */
    var pendingActions: ArrayList<DataCallback>? = null
    /**
     * Runnables queued through postPending while a new grid loads. runPendingActions runs them in
     * order.
     */
    var pendingRunnables: ArrayList<Runnable>? = null


    /**
     * Does nothing until a grid exists and something is queued. After the queue runs, it redraws,
     * hides the loading bar and drops the queue.
     */
    fun runPendingActions() {
        if (dayView != null) {
            if (pendingRunnables != null) {
                for (r in pendingRunnables!!) {
                    r.run()
                }

                // dayView is checked again because a runnable may have changed it. If it became
                // null, the queue is kept and the loading bar stays as it is.
                if (dayView != null) {
                    dayView!!.invalidate()
                    loadingBar!!.visibility = View.GONE
                    hideLoading()
                    pendingRunnables = null
                }
            }
        }
    }


    /**
     * Opens the appointment drawer in the details container and records the shape as selected, so
     * later reloads scroll back to it.
     */
    fun showAppointmentDetails(shape: AppointmentShape, releaseSchedule: LocationDaySchedule) {
        appointmentItineraryFragment = AppointmentItineraryFragment()

        val generalSettings = GeneralSettings.getLocationGeneralSettings()
        selectedShape = shape
        // Without location settings, overage is off and its amount is 0.
        val allowOverage = generalSettings != null && generalSettings.allowOverage()
        val overageAmount = if (generalSettings != null) generalSettings.overageDuration else 0
        // Both the day and week room types count as room view for the drawer.
        val isRoomView = viewState!!.viewType === DayView.DayViewType.ROOM || viewState!!.viewType === DayView.DayViewType.ROOMWEEK
        val appointment = shape.appointment
        val fragment: Fragment = AppointmentDrawerFragment()
        val bundle = Bundle()
        bundle.putSerializable("LocationSchedule", releaseSchedule)
        bundle.putSerializable("Appointment", appointment)
        bundle.putSerializable("Shape", shape)
        bundle.putBoolean("AllowOverage", allowOverage)
        bundle.putInt("OverageAmount", overageAmount)
        bundle.putBoolean("RoomView", isRoomView)

        // The drawer reads everything from these arguments under the keys above.
        fragment.setArguments(bundle)
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(R.id.details_drawer, fragment, null)
        transaction.commit()
        // The event tells observers of drawerOpenEvent to open the drawer. onViewCreated observes
        // it with CalendarDataObserver(this, 1).
        drawerViewModel.drawerOpenEvent.value = Event(true)

        // commit() only schedules the transaction. The shape is handed to the same handler type
        // used as shapeSelectedCallback 100 ms later, through the view's message queue.
        view!!.postDelayed({ FragmentResultHandler(this, 0).invoke(shape) }, 100L)
    }

    /**
     * The host must implement DataBlockHolder. onPause writes the selected time into its
     * dataBlock.
     */
    final override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            // A host of the wrong type throws here, and the catch rethrows with a message naming
            // the context.
            dataBlockHolder = context as DataBlockHolder?

        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement DataBlockHolder")
        }
    }

    /**
     * Scoped to the activity and created in onCreate. The toolbar's navigation button calls its
     * openDrawer.
     */
    lateinit var homeViewModel: HomeViewModel
    /**
     * Scoped to this fragment and created in onCreateView. Any method that reads its flags must
     * run after that.
     */
    lateinit var calendarViewModel: CalendarViewModel
    /**
     * ensureDates here sets selectedDate to the current location time before any view exists, so
     * the first loadResources in onCreateView normally runs at once instead of being queued.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        homeViewModel = ViewModelProvider(activity!!).get(HomeViewModel::class.java)

        ensureDates()
    }

    /**
     * Builds the screen in this order: restore the resources and view type, sync the view-model
     * flags, restore the date and any open drawers, create the toolbar, load the grid, then set up
     * the survey counters and the menu.
     */
    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.calendar_pager, container, false) as ViewGroup
        calendarViewModel = ViewModelProvider(this).get(CalendarViewModel::class.java)

        // Without location settings, weeks start on Sunday's side of the flag, meaning false.
        weekStartsOnMonday = GeneralSettings.getLocationGeneralSettings()?.doesWeekStartOnMonday() ?: false
        currentUser = User.getCurrentUser()
        val ctx: Context? = activity
        if (ctx != null && ctx.resources.getBoolean(R.bool.isTablet)) {
            val orientation = ctx.resources.configuration.orientation
        }
        // Date that onPause last wrote into the data block. A value of 0 means none has been
        // saved.
        val calendarTime = FragmentNavigator.getDataBlock().currentCalendarTime

        roomsLabel = Room.getRoomsLabel()
        roomLabel = Room.getRoomLabel()
        val state = CalendarViewState.getInstance()
        // From here on, state and viewState are the same object, so writes through either one are
        // shared.
        viewState = state
        val storageManager = ApplicationController.getInstance().getBookerStorageManager()
        if (storageManager != null) {

            // The stored string is a DayViewType name written by onPause. A name with no matching
            // constant makes valueOf throw.
            val viewType = storageManager.getString(0, "RESOURCEVIEW")
            if (viewType != null && viewType.isNotEmpty()) {
                viewState?.viewType = DayView.DayViewType.valueOf(viewType)
            } else {
                viewState?.viewType = null
            }
            // No stored view type means the default employee day view. Users who may view all
            // schedules see every scheduled employee that has treatments. Other users get
            // loadEmployeesForUser. With no current user, the list stays empty.
            if (viewState?.viewType == null) {
                viewState?.employees = ArrayList<Employee>()
                viewState?.viewType = DayView.DayViewType.EMPLOYEE
                if (currentUser != null) {
                    if (currentUser!!.isAllowViewAllSchedules) {
                        viewState?.viewType = DayView.DayViewType.EMPLOYEE
                        val allResources = CalendarViewState.filterEmployeesWithTreatments(
                                Employee.getScheduledEmployees(), Treatment.getTreatments())
                        Employee.sortEmployeesByName(allResources)
                        viewState?.selectionCleared = false

                        viewState?.employees = allResources
                    } else {
                        viewState?.employees = viewState!!.loadEmployeesForUser(currentUser!!)
                    }
                }
            } else {
                // With a stored type, the resource ids come from the RESOURCESID preference set
                // for users who may view all schedules. Other users get only their own id.
                val selectedEmployees: ArrayList<Int?>?
                if (User.getCurrentUser().isAllowViewAllSchedules) {
                    // The preference set is null when it is missing, and then no resources are
                    // restored here.
                    val prefString = if (storageManager.hasPreferences(0)) storageManager.getPreferences(0).getStringSet("RESOURCESID", null) else null
                    val selectedEmployeesString: ArrayList<String>? = if (prefString != null) ArrayList(prefString) else null
                    //Access Employee Id
                    selectedEmployees = if (selectedEmployeesString != null) {
                        val selectedemployees = ArrayList<Int?>()
                        for (empId in selectedEmployeesString) {
                            if (empId != null) {
                                // The stored ids are decimal strings written by onPause.
                                // Integer.valueOf throws on anything else.
                                selectedemployees.add(Integer.valueOf(empId))
                            }
                        }
                        selectedemployees
                    } else null
                } else {
                    selectedEmployees = ArrayList()
                    selectedEmployees.add(User.getCurrentUser().id.toInt())
                }
                state.selectionCleared = storageManager.getBoolean(0, "RESOURCESDAYOFF")
                if (viewState?.viewType === DayView.DayViewType.EMPLOYEE || viewState?.viewType === DayView.DayViewType.EMPLOYEEWEEK) {
                    state.showAllEmployees = storageManager.getBoolean(0, "SHOWALLEMPLOYEESVIEW")
                    state.showSingleStaff = storageManager.getBoolean(0, "SHOWSINGLESTAFF")
                    // The stored show-all flag is honored only for users allowed to view all
                    // schedules.
                    state.showAllEmployees = state.showAllEmployees && User.getCurrentUser().isAllowViewAllSchedules

                    val allResources = ArrayList<Employee>()
                    if (selectedEmployees != null) {
                        for (id in selectedEmployees) {
                            // Negative ids are skipped, and ids with no matching employee are
                            // dropped without notice.
                            if (id != null && id > -1) {
                                val resource = Employee.getEmployeeById(id.toLong())
                                if (resource != null) {
                                    allResources.add(resource)
                                }
                            }
                        }
                    }
                    viewState?.employees = Employee.sortEmployeesByName(allResources)
                } else {
                    // Any view type other than the two employee types is restored as rooms.
                    state.showAllRooms = storageManager.getBoolean(0, "SHOWALLROOMSVIEW")
                    val allResources = ArrayList<Room>()
                    if (selectedEmployees != null) {
                        for (id in selectedEmployees) {
                            if (id != null && id > -1) {
                                val resource = Room.getRoomById(id.toLong())
                                if (resource != null) {
                                    allResources.add(resource)
                                }
                            }
                        }
                    }
                    viewState?.employees = Room.sortAndClean(allResources)
                }
            }
            // Final correction. Users without all-schedule rights always end up on their own
            // employee schedule, keeping week mode. For example, a stored ROOM view for such a
            // user becomes EMPLOYEE. Users with the rights whose restored list is empty fall back
            // to all scheduled employees in the day view.
            val user = User.getCurrentUser()
            if (user != null) {
                if (!user.isAllowViewAllSchedules) {
                    val week = viewState!!.isWeekView
                    viewState?.employees = viewState!!.loadEmployeesForUser(user)
                    viewState?.viewType = if (week) DayView.DayViewType.EMPLOYEEWEEK else DayView.DayViewType.EMPLOYEE
                } else if (viewState!!.employees.size <= 0) {
                    viewState?.viewType = DayView.DayViewType.EMPLOYEE
                    val allResources = CalendarViewState.filterEmployeesWithTreatments(
                            Employee.getScheduledEmployees(), Treatment.getTreatments())
                    Employee.sortEmployeesByName(allResources)
                    viewState?.selectionCleared = false
                    viewState?.employees = allResources
                }
            }
        }
        // The view model gets the restored flags because loadResources reads showAllEmployees from
        // it, not from viewState.
        calendarViewModel.showAllEmployees = viewState!!.showAllEmployees
        calendarViewModel.showSingleStaff = viewState!!.showSingleStaff
        calendarViewModel.showAllRooms = viewState!!.showAllRooms
        //restore previously selected date
        savedInstanceState?.let { instance ->
            val milis = instance.getLong("time")
            // Bundle.getLong returns 0 when the key is absent; an absent AllEmployees key keeps the
            // current flag.
            calendarViewModel.showAllEmployees = instance.getBoolean("AllEmployees", calendarViewModel.showAllEmployees)
            // Restores the date saved by onSaveInstanceState. ensureDates then keeps it, refreshes
            // today and runs queued actions.
            selectedDate = DateTime(milis)
            ensureDates()
            //grab the previously opened drawers if they already exist
            val fm = childFragmentManager
            val appointmentDrawerPager = fm.findFragmentByTag("AppointmentDetailsOuterPager") as AppointmentDrawerFragment?
            appointmentItineraryFragment = fm.findFragmentByTag("AppointmentItineraryFragment") as AppointmentItineraryFragment?
            blockTimeFragment = fm.findFragmentById(R.id.details_drawer) as? BlockTimeFragment
            // Drawer fragments are re-created by the fragment manager without their listener and
            // controller references, so these are set again on the new instances.
            val datePicker: DatePickerFragment? = fm.findFragmentById(R.id.datepicker_drawer) as? CalendarDatePickerFragment
            if (datePicker != null) {
                datePicker.setOnDatePickedListener(this)
            }
            val calendarTypeDialogFragment = fm.findFragmentByTag("typedialog") as CalendarTypeDialogFragment?
            if (calendarTypeDialogFragment != null) {
                calendarTypeDialogFragment.calendarView = this
            }
            if (blockTimeFragment != null) {
                blockTimeFragment!!.controller = this
            }
        } ?: kotlin.run { if (calendarTime != 0L) {
            selectedDate = DateTime(calendarTime)
            ensureDates()
        } }
        // pagerContainer must be set before loadResources, which stops before building a grid when
        // it is null.
        pagerContainer = rootView!!.findViewById<View>(R.id.pager) as ViewGroup
        loadingBar = rootView!!.findViewById(R.id.loading)
        // The toolbar is built before loadResources, because loadResources updates dropDownAdapter
        // with !!.
        setupToolbar(if (viewState!!.isWeekView) CalendarDropDownAdapter.CalendarViewType.WEEK_VIEW else CalendarDropDownAdapter.CalendarViewType.DAY_VIEW)
        loadResources(viewState!!.selectedResources, viewState!!.viewType, selectedDate, viewState!!.selectionCleared)

        // A negative stored value is replaced by Durations.defaultSurveyTime. Only otherwise is the
        // ask-again value read.
        if (ApplicationController.getInstance().getBookerStorageManager().getLong(0, "SURVEY_READY_TO_DISPLAY") < 0L) {
            ApplicationController.getInstance().getBookerStorageManager().putLong(0, Durations.defaultSurveyTime, "SURVEY_READY_TO_DISPLAY")
        } else {
            surveyAskAgainTime = ApplicationController.getInstance().getBookerStorageManager().getInt(0, "SURVEY_ASK_AGAIN")
        }

        toolbar!!.inflateMenu(R.menu.calendar_menu)
        val menu = toolbar!!.menu
        // The same SurveyResultListener type that receives survey results also handles menu
        // clicks.
        toolbar!!.setOnMenuItemClickListener(SurveyResultListener(this))
        employeePickerItem = menu.findItem(R.id.employee_picker)
        // The title combines the fixed "Staff/" prefix with the location's rooms label. The item
        // is hidden for users who may not view all schedules.
        employeePickerItem!!.title = "Staff/" + Room.getRoomsLabel()
        if (currentUser != null && !currentUser!!.isAllowViewAllSchedules) {
            employeePickerItem!!.isVisible = false
        }
        val styledAttributes = activity!!.theme.obtainStyledAttributes(intArrayOf(android.R.attr.actionBarSize))
        // Accent color applied to every menu title below.
        accentColor = resources.getColor(R.color.booker_blue)
        styledAttributes.recycle()

        val todayItem = menu.findItem(R.id.action_today)
        // The today icon is a layer drawable. Its day layer is reused if it is already a
        // TodayIconDrawable, and a new one is made otherwise.
        val todayIcon = todayItem.icon as LayerDrawable

        val todayIconDay = todayIcon.findDrawableByLayerId(R.id.today_icon_day)
        val badge = if (todayIconDay != null && todayIconDay is TodayIconDrawable) {
            todayIconDay
        } else {
            TodayIconDrawable(activity)
        }
        // Shows the location's current day of month, for example "7", not the selected date's.
        badge.text = LocationTime.getCurrentLocationTime().dayOfMonth.toString()
        badge.invalidateSelf()
        // Mutate before reusing the drawable
        todayIcon.mutate()
        todayIcon.setDrawableByLayerId(R.id.today_icon_day, badge)

        // Every item with a title gets the accent color and the font span over its whole text. If
        // loading the font throws, the stack trace is printed and the item gets the color-only
        // title.
        for (index in 0 until menu.size()) {
            val item: MenuItem? = menu.getItem(index)
            if (item != null && item.title != null) {
                val newTitle = SpannableString(item.title)
                newTitle.setSpan(ForegroundColorSpan(accentColor), 0, newTitle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                try {
                    val font = AppFonts.getAvertaLight(activity)
                    newTitle.setSpan(TypefaceSizeSpan(font), 0, newTitle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    item.title = newTitle
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                item.title = newTitle
            }
        }

        return rootView!!
    }

    /**
     * Loads list of Resources for given date.  If the date is null, loading is
     * deferred until the dates are set.
     *
     * @param resources - the list of employees or rooms
     * @param viewType  - the type of view
     * @param date      - the date the schedule is associated with
     */
    fun loadResources(resources: List<Resource>?, viewType: DayView.DayViewType, date: DateTime?, clearSelections: Boolean) {
        // Reassigned below when the caller passes null.
        var resources: List<Resource>? = resources
        // Creates the shared Analytics instance if there is none, so the event can be recorded on
        // every call.
        Analytics.instance?.let { it } ?: run { Analytics.instance = Analytics() }
        val analyticsMap = HashMap<String, String>()
        Analytics.recordEvent("calendar_loading", analyticsMap)

        var view = viewType
        // Without a date, the load is queued with its arguments and replayed by ensureDates or
        // onStart.
        if (date == null) {
            val pendingLoad = DataLoadTask(this, resources, view, clearSelections)
            if (pendingActions == null) {
                pendingActions = ArrayList(0)
            }
            pendingActions!!.add(pendingLoad)
            return
        }
        // A null list becomes an empty one, and the type is forced to EMPLOYEEWEEK.
        if (resources == null) {
            resources = ArrayList()
            view = DayView.DayViewType.EMPLOYEEWEEK
        }
        if (view === DayView.DayViewType.EMPLOYEE || view === DayView.DayViewType.EMPLOYEEWEEK) {
            // When the view model shows all employees, viewState keeps its employee list and type.
            // Otherwise the list is filtered to employees with treatments and sorted, and a day
            // request is stored as EMPLOYEE.
            if (!calendarViewModel.showAllEmployees) {
                val week = view === DayView.DayViewType.EMPLOYEEWEEK
                viewState!!.employees = Employee.sortEmployeesByName(CalendarViewState.filterEmployeesWithTreatments(
                        resources, Treatment.getTreatments()))

                viewState!!.viewType = if (week) view else DayView.DayViewType.EMPLOYEE
                viewState!!.selectionCleared = clearSelections
            }
        } else {
            val week = view === DayView.DayViewType.ROOMWEEK

            // Any other type is treated as rooms, so the list must hold Room objects for this
            // cast.
            viewState!!.employees = Room.sortAndClean(resources as ArrayList<Room>?)
            viewState!!.viewType = if (week) view else DayView.DayViewType.ROOM
        }
        // The custom title appears only when there is exactly one resource. Zero or several
        // resources force day mode. For example, three selected employees always give the day
        // grid.
        if (resources!!.size > 1 || resources.isEmpty()) {
            dropDownAdapter!!.useCustomTitle = false
            dropDownAdapter!!.notifyDataSetChanged()
            dropDownAdapter!!.viewType = CalendarDropDownAdapter.CalendarViewType.DAY_VIEW
            dropDownAdapter!!.notifyDataSetChanged()
            viewState!!.setWeekMode(false)
        } else {
            dropDownAdapter!!.useCustomTitle = true
            dropDownAdapter!!.notifyDataSetChanged()
            dropDownAdapter!!.viewType = if (viewState!!.isWeekView) CalendarDropDownAdapter.CalendarViewType.WEEK_VIEW else CalendarDropDownAdapter.CalendarViewType.DAY_VIEW
            dropDownAdapter!!.notifyDataSetChanged()
        }
        if (!viewState!!.isWeekView) {
            dropDownAdapter!!.nextEnabled = false
            dropDownAdapter!!.notifyDataSetChanged()
        } else {
            // In week mode, the spinner title is the first selected resource's text, so
            // selectedResources must not be empty here.
            dropDownAdapter!!.customTitle = (viewState!!.selectedResources[0] as Resource).toString()
            dropDownAdapter!!.notifyDataSetChanged()
            dropDownAdapter!!.nextEnabled = true
            dropDownAdapter!!.notifyDataSetChanged()
        }
        dropDownAdapter!!.notifyDataSetChanged()
        // Without the pager container, only the spinner is updated and no grid is built.
        if (pagerContainer == null) {
            return
        }
        val closeDates = LocationCloseDates.getLocationCloseDates()
        // The view model gets 1 for the employee types and 2 for the room types.
        val `val` = if (viewState!!.viewType === DayView.DayViewType.EMPLOYEE || viewState!!.viewType === DayView.DayViewType.EMPLOYEEWEEK) 1 else 2
        // Keeps the wall-clock fields of the date but places it in the location's zone, then moves
        // it to midnight.
        var startDate = date.withZoneRetainFields(LocationTime.getCurrentLocationTime().zone).withTimeAtStartOfDay()
        if (viewState!!.isWeekView) {
            // Moves the start to the first day of its week. weekStartsOnMonday chooses which day
            // that is.
            startDate = FieldUtils.getStartOfWeek(startDate.toLocalDate(), weekStartsOnMonday)
                    .toDateTime(startDate.toDateTime())
            val weekDayView = WeekView(requireActivity(), resources[0], startDate, viewState!!.viewType)
            // Stays 0 when today falls outside the shown week.
            weekDayView.todayIndex = 0
            val now = LocationTime.getCurrentLocationTime().withTimeAtStartOfDay()
            // WeekView.days is shared across all week views and is rebuilt on each week load.
            WeekView.days = ArrayList()
            for (day in 0 until 7) {
                val dayDate = startDate.plusDays(day)
                if (dayDate.withTimeAtStartOfDay().isEqual(now)) {
                    weekDayView.todayIndex = day
                }
                // The label is the weekday and month/day, uppercased in the default locale, for
                // example "MON 3/4".
                val label = dayDate.toString("EEE M/d").uppercase(Locale.getDefault())
                WeekView.days.add(WeekView.DayOfWeek(day, label))
            }
            weekDayView.setColumnResources(WeekView.days)
            pendingDayView = weekDayView
            weekDayView.setCalendarListener(this)
            loadingBar!!.visibility = View.VISIBLE
            // A week grid shows one resource, so only the first id is requested.
            calendarViewModel.updateAppointmentsForWeek(`val`, resources[0].id, startDate)
        } else {
            val newDayView = DayView(requireActivity(), startDate, viewState!!.viewType)
            newDayView.setColumnResources(resources)
            // A new day grid starts with no scale animation running and an identity matrix.
            newDayView.isScaleAnimating = false
            newDayView.scaleAnimator = null
            newDayView.scaleMatrix = Matrix()
            pendingDayView = newDayView
            newDayView.setCalendarListener(this)
            loadingBar!!.visibility = View.VISIBLE
            calendarViewModel.updateAppointmentsForDay(`val`, resources, startDate, viewState!!.selectionCleared)
        }


        pendingDayView!!.setIsEmployeeView(
                viewState!!.viewType === DayView.DayViewType.EMPLOYEE || viewState!!.viewType === DayView.DayViewType.EMPLOYEEWEEK)

        var warningText = ""

        // For employee views, exactly one resource gives the single-employee message. Zero or
        // several give the plural one.
        if (viewState!!.viewType === DayView.DayViewType.EMPLOYEE || viewState!!.viewType === DayView.DayViewType.EMPLOYEEWEEK) {
            if (resources.size <= 1 && resources.size != 0) {
                warningText = "This employee is not scheduled to work today"
            } else {
                warningText = "There are no scheduled employees today"
            }
        }
        var forceDraw = false
        // When close dates are known, a closed day in day view overrides the text and forces it to
        // show even if columns have content.
        if (closeDates != null) {
            if (!viewState!!.isWeekView && closeDates.isDateClose(startDate)) {
                warningText = "Location is closed on " + startDate.toString("E, MMM d, yyyy")
                forceDraw = true
            }
        } else {
            // When no close-date data exists, the text is replaced in every view type: first the
            // no-services message, then the rooms-plural or room-singular message depending on the
            // resource count.
            if (Treatment.getTreatmentSize() == 0) {
                warningText = "There are no Active services in this account\n You can manage your services in \"Settings\""
            } else if (resources.size > 1) {
                warningText = "These " + roomsLabel + " are not open today"
            } else {
                warningText = "This " + roomLabel + " is not open today"
            }
        }

        pendingDayView!!.setEmptyColumnWarningString(warningText)
        pendingDayView!!.setForceShowEmptyColumnWarningString(forceDraw)
        if (dayView != null) {
            dayView!!.getmViewStartY()
            dayView!!.getmViewStartX()
        }
        // The new grid replaces the current one before it is scrolled. The old reference is
        // dropped.
        dayView = pendingDayView
        if (selectedShape != null) {
            // For an appointment, the scroll target is its package parent first, then its linked
            // parent appointment, then the shape itself. Other shapes scroll to themselves, and no
            // selection scrolls to the top.
            if (selectedShape is AppointmentShape) {
                val eventShape = selectedShape as AppointmentShape
                selectedShape = eventShape
                if (dayView != null) {
                    if (eventShape.packageParent != null) {
                        dayView!!.scrollToShape(eventShape.packageParent)
                    } else if (eventShape.parentLinkAppointmentShape != null) {
                        dayView!!.scrollToShape(eventShape.parentLinkAppointmentShape)
                    } else {
                        dayView!!.scrollToShape(eventShape)
                    }
                }
            } else if (selectedShape is BusyBlockShape) {
                val eventShape = selectedShape as BusyBlockShape
                selectedShape = eventShape
                if (dayView != null) {
                    dayView!!.scrollToShape(eventShape)
                }
            } else if (selectedShape is ClassShape) {
                val eventShape = selectedShape as ClassShape
                selectedShape = eventShape
                if (dayView != null) {
                    dayView!!.scrollToShape(eventShape)
                }
            } else {
                dayView!!.scrollToShape(selectedShape)
            }
        } else {
            dayView!!.scrollToTop()
        }
        pendingDayView!!.id = R.id.day_view

        // Queued rather than run, so it waits for runPendingActions after the events arrive.
        postPending(FragmentUpdater(this, 1))
    }

    final override fun onDatePick(date: LocalDate) {
        // The time of day and zone come from the previous selectedDate, so picking another day
        // keeps, for example, 2:30 pm.
        selectedDate = date.toDateTime(selectedDate)
        hideDatePicker()
        dropDownAdapter!!.setSelectedDate(selectedDate!!)
        loadResources(viewState!!.selectedResources,
                viewState!!.viewType,
                selectedDate, viewState!!.selectionCleared)
    }

    final override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // While the left navigation drawer is open, no toolbar action is handled here.
        if (FragmentNavigator.getLeftDrawer() != null && FragmentNavigator.getLeftDrawer().isOpen()) {
            return false
        }
        when (item.itemId) {
            R.id.action_today -> {
                val currentView = dayView
                if (currentView != null) {
                    if (currentView.viewDate != null) {
                        // Falls back to View.getHandler(), which is null while the view is not
                        // attached. In that case the today-scroll is skipped.
                        var viewHandler = currentView.handler
                        if (viewHandler == null) {
                            viewHandler = currentView.getHandler()
                        }
                        currentView.handler = viewHandler
                        // If the grid already shows today, any pending scroll and edge-scroll are
                        // removed and a ScrollToTimeRunnable is posted. It is stored as
                        // scrollRunnable so a later press can remove it.
                        if (currentView.isToday) {
                            if (viewHandler != null) {
                                currentView.isScrolling = true
                                viewHandler.removeCallbacks(currentView.scrollRunnable)
                                viewHandler.removeCallbacks(currentView.edgeScrollRunnable)
                                val runnable = ScrollToTimeRunnable(currentView)
                                currentView.scrollRunnable = runnable
                                viewHandler.post(runnable)
                            }
                        } else {
                            // Another day: the grid's date listener is asked to show the current
                            // location date.
                            currentView.dateChangedListener.onDatePick(LocationTime.getCurrentLocationTime().toLocalDate())
                        }
                    }
                } else {
                    // With no grid yet, the date cached by ensureDates is used.
                    onDatePick(today!!.toLocalDate())
                }
                return true
            }
            R.id.calendar_keys -> {
                val trans = childFragmentManager.beginTransaction()
                // The legend is shown in the details drawer. OnBackPressed gives it back presses
                // if it handles them.
                trans.replace(R.id.details_drawer, CalendarKeysFragment(), null)
                trans.commit()
                drawerViewModel.drawerOpenEvent.value = Event(true)
                return true
            }
            R.id.calendar_refresh -> {
                setDetailsDrawerVisible(false)

                needsRefresh = true
                // Cancels this fragment's network requests before the reload, so older responses
                // are not waited on.
                BookerVolleyClient.cancelAllWithKey(this)
                pendingRequests.clear()
                reloadAppointments()
                return true
            }
            R.id.employee_picker -> {
                setDetailsDrawerVisible(false)

                val trans = childFragmentManager.beginTransaction()
                val showRooms = viewState!!.viewType === DayView.DayViewType.ROOM || viewState!!.viewType === DayView.DayViewType.ROOMWEEK
                // Tagged "typedialog", the tag onCreateView uses to reconnect the dialog to this
                // fragment after recreation.
                val dialog = CalendarTypeDialogFragment()
                val args = Bundle()
                dialog.arguments = args
                dialog.calendarView = this@CalendarFragment
                dialog.showRooms = showRooms
                setDetailsDrawerVisible(false)

                dialog.show(trans, "typedialog")
                return true
            }
        }
        // Any other item closes the details drawer and reports the item as not handled.
        setDetailsDrawerVisible(false)
        return false
    }

    var selectedPosition = -1
    /**
     * Saves the date and the view selection under the keys onCreateView reads. selectedDate is
     * non-null here because onCreate called ensureDates.
     */
    final override fun onPause() {
        super.onPause()
        selectedPosition = -1
        dataBlockHolder!!.dataBlock.currentCalendarTime = selectedDate!!.millis

        val state = CalendarViewState.getInstance()
        val storageManager = ApplicationController.getInstance().getBookerStorageManager()
        if (storageManager != null) {
            // Saved as the enum name so that DayViewType.valueOf can restore it.
            storageManager.putString(0, "RESOURCEVIEW", state.viewType.name)
            // Ids go into a string set, so duplicates and order are lost. onCreateView sorts the
            // restored list again.
            val saveIds = ArrayList<Long>()
            for (resource in state.employees) {
                if (resource != null) {
                    saveIds.add((resource as Resource).id)
                }
            }
            val saveIdString = ArrayList<String>()
            for (id in saveIds) {
                saveIdString.add(id.toString())
            }
            // The id set is written only when the preference file already exists.
            if (storageManager.hasPreferences(0)) {
                val pref = storageManager.getEditor(0)
                val result: MutableSet<String?> = HashSet()

                result.addAll(saveIdString)
                pref.putStringSet("RESOURCESID", result)
                pref.apply()
            }
            storageManager.putBoolean(0, "RESOURCESDAYOFF", state.selectionCleared)
            storageManager.putBoolean(0, "SHOWALLEMPLOYEESVIEW", state.showAllEmployees)
            storageManager.putBoolean(0, "SHOWALLROOMSVIEW", state.showAllRooms)
            storageManager.putBoolean(0, "SHOWSINGLESTAFF", state.showSingleStaff)
        }

        handler.removeCallbacks(refreshRunnable)
    }

    final override fun onResume() {
        super.onResume()
        // Marks this page as current and highlights "Appointments" in the left drawer.
        FragmentNavigator.currentPage = "CalendarFragment"
        val leftDrawer = FragmentNavigator.getLeftDrawer()
        leftDrawer?.setSelected("Appointments")
    }

    final override fun onSaveInstanceState(saveInstanceState: Bundle) {
        super.onSaveInstanceState(saveInstanceState)
        // Only a non-null date is saved. onCreateView reads the "time" key back.
        if (selectedDate != null) {
            saveInstanceState.putLong("time", selectedDate!!.millis)
        }
    }

    final override fun onStart() {
        super.onStart()

        // Same draining as ensureDates, for actions queued after it last ran.
        if (pendingActions != null) {
            for (action in pendingActions!!) {
                action.onDataReady()
            }
            pendingActions = null
        }
    }

    /**
     * Builds the toolbar's view-type spinner. It is queued as a ViewTypeSelector until a date
     * exists.
     */
    fun setupToolbar(viewType: CalendarDropDownAdapter.CalendarViewType) {
        if (selectedDate == null) {
            val viewSelector = ViewTypeSelector(this, viewType)
            if (pendingActions == null) {
                pendingActions = ArrayList(0)
            }
            pendingActions!!.add(viewSelector)
            return
        }
        // The adapter uses the application context and starts on the selected date.
        dropDownAdapter = CalendarViewAdapter(activity!!.applicationContext, viewType)

        dropDownAdapter!!.setSelectedDate(selectedDate!!)

        toolbar = rootView!!.findViewById<View>(R.id.toolbar) as Toolbar?

        val inflater = LayoutInflater.from(context)

        val params = ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The spinner layout is added at the left of the toolbar, with its width wrapping its
        // content.
        params.gravity = Gravity.LEFT
        toolbar!!.setNavigationOnClickListener { homeViewModel.openDrawer() }
        val view: View = inflater.inflate(R.layout.calendar_selector, null, false)
        calendarSpinner = view.findViewById(R.id.calendar_spinner)

        calendarSpinner!!.setAdapter(dropDownAdapter)
        toolbar!!.addView(view, params)
        // Spinner selections go to CalendarViewTypeListener, which is bound to this fragment.
        calendarSpinner!!.setOnItemSelectedListener(CalendarViewTypeListener(this))
        dropDownAdapter!!.viewType = viewType
        dropDownAdapter!!.notifyDataSetChanged()
    }

    /**
     * Showing only makes the container visible. Hiding removes the drawer fragment, hides the
     * container, clears the selected shape and refreshes the grid.
     */
    fun setDetailsDrawerVisible(isVisible: Boolean) {
        if (isVisible) {
            view!!.findViewById<View>(R.id.details_drawer)!!.visibility = View.VISIBLE
        } else {
            val fragment = childFragmentManager.findFragmentById(R.id.details_drawer)
            if (fragment != null) {
                val transaction = childFragmentManager.beginTransaction()
                transaction.remove(fragment)
                transaction.commit()
            }
            view!!.findViewById<View>(R.id.details_drawer)!!.visibility = View.GONE
            if (dayView != null) {
                dayView!!.invalidate()
            }
            selectedShape = null
            refreshDayView()
        }
    }

    fun showBlockTimeDetails(shape: BusyBlockShape, schedule: LocationDaySchedule?) {
        shape.isOpen = true
        val bundle = Bundle()
        bundle.putSerializable("Schedule", schedule)
        bundle.putSerializable("Block", shape)
        val viewType = viewState!!.viewType
        val fragment = BlockTimeFragment()
        fragment.viewType = viewType
        fragment.controller = this
        fragment.edited = false
        // The fragment is set up through fields instead of arguments. After recreation, only
        // controller is set again, by onCreateView.
        val block = bundle.getSerializable("Block") as BusyBlockShape
        fragment.busyBlock = block
        // A second shape over the same time block, separate from the one being shown.
        fragment.newBlock = BusyBlockShape(block.timeBlock)
        fragment.schedule = bundle.getSerializable("Schedule") as LocationDaySchedule?
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(R.id.details_drawer, fragment, null)
        transaction.commit()
        // Opens the drawer the same way as for appointments, then sends the shape to the selection
        // handler 100 ms later.
        drawerViewModel.drawerOpenEvent.value = Event(true)

        view!!.postDelayed({ FragmentResultHandler(this, 0).invoke(shape) }, 100L)
    }

    fun showDatePicker(bundle: Bundle, listener: OnDatePickedListener) {
        val fragment = CalendarDatePickerFragment()
        // The listener is set directly. After recreation, onCreateView sets it to this fragment.
        fragment.mOnDatePickedListener = listener
        fragment.arguments = bundle
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(R.id.datepicker_drawer, fragment, null)
        transaction.commit()
    }

    fun ensureDates() {
        // An existing date is never replaced here, but today is refreshed on every call.
        if (selectedDate == null) {
            selectedDate = LocationTime.getCurrentLocationTime()
        }
        today = LocationTime.getCurrentLocationTime()

        // Runs each queued action once, then drops the list. Actions queued later need another
        // call or onStart.
        if (pendingActions != null) {
            for (action in pendingActions!!) {
                action.onDataReady()
            }
            pendingActions = null
        }
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are tied to the view's lifecycle, so they stop when the view is destroyed.
        // Codes 0 and 2 go to the selected-date and events streams.
        calendarViewModel.selectedDateLive.observe(viewLifecycleOwner, CalendarDataObserver(this, 0))
        calendarViewModel.eventsLive.observe(viewLifecycleOwner, CalendarDataObserver(this, 2))
        // Each drawer callback is a helper bound to this fragment. The integer passed to it tells
        // apart the different actions of the same helper type.
        drawerViewModel.onPositionChanged = FragmentCallback(this, 0)
        drawerViewModel.refreshCallback = FragmentStartupTask(this, 1)
        drawerViewModel.openCallback = FragmentStartupTask(this, 0)
        drawerViewModel.datePickerRequest = FragmentCallback(this, 1)
        drawerViewModel.timeChangedCallback = AppointmentAddHandler(this) as (Any?, Any?, Any?) -> Unit
        drawerViewModel.cancelCallback = FragmentStartupTask(this, 3)
        drawerViewModel.deleteCallback = FragmentStartupTask(this, 2)
        drawerViewModel.shapeSelectedCallback = FragmentResultHandler(this, 0)

        // The container is shown only if the fragment manager already holds a drawer fragment.
        // Otherwise hiding it clears the selection and refreshes the grid.
        setDetailsDrawerVisible(childFragmentManager.findFragmentById(R.id.details_drawer) != null)
        drawerViewModel.drawerOpenEvent.observe(viewLifecycleOwner, CalendarDataObserver(this, 1))
    }

    /**
     * Requires a grid. Both the current and pending grids stop their animations.
     */
    fun hideLoading() {
        dayView!!.cancelAnimations()
        pendingDayView?.cancelAnimations()
        loadingBar!!.visibility = View.GONE
    }

    /**
     * Shows a busy state on the current grid, then reloads it with the current selection and date.
     */
    fun reloadAppointments() {
        val dayView = dayView!!
        dayView.isScaleAnimating = true
        dayView.cancelAnimations()
        // Runs from 0 to 360 once per second, repeating until cancelAnimations is called on this
        // grid. Each frame is redrawn through ViewInvalidator.
        val animator = ValueAnimator.ofFloat(0.0f, 360.0f)
        dayView.scaleAnimator = animator
        animator.duration = 1000L
        animator.interpolator = LinearInterpolator()
        animator.addUpdateListener(ViewInvalidator(dayView, 1))
        animator.repeatMode = ValueAnimator.RESTART
        animator.repeatCount = ValueAnimator.INFINITE
        animator.startDelay = 0L
        animator.start()
        dayView.scaleMatrix = Matrix()
        dayView.invalidate()
        loadingBar!!.visibility = View.VISIBLE
        // Starts a fresh queue, so runnables queued before the reload are dropped.
        pendingRunnables = ArrayList()
        ensureDates()
        loadResources(viewState!!.selectedResources,
                viewState!!.viewType,
                selectedDate, viewState!!.selectionCleared)
        try {
            // Failures while resetting the spinner are ignored so the reload is not interrupted.
            resetSpinner(0)
        } catch (e: Exception) {
        }
    }

    fun resetSpinner(startValue: Int) {
        calendarSpinner!!.setSelection(0)
    }

    /**
     * Removes every shape whose time block has the same id from every column, then recomputes each
     * column and redraws once.
     */
    fun removeBusyBlock(shape: BusyBlockShape) {
        for (i in 0 until dayView!!.busyBlocksByResource.size()) {
            val key = dayView!!.busyBlocksByResource.keyAt(i)
            val shapes = dayView!!.busyBlocksByResource.get(key) as MutableList<BusyBlockShape>
            val shapeCount = shapes.size
            // Matches are collected first and removed afterwards, so the list is not changed while
            // it is being indexed.
            val dispShapes = ArrayList<BusyBlockShape>()
            for (j in 0 until shapeCount) {
                val dispShape = shapes[j]
                if (dispShape.timeBlock.id == shape.timeBlock.id) {
                    dispShapes.add(dispShape)
                }
            }
            for (dispShape in dispShapes) {
                if (shapes.contains(dispShape)) {
                    shapes.remove(dispShape)
                }
            }
            dayView!!.computePositionsFor(key)
        }
        dayView!!.invalidate()
    }

    fun hideDatePicker() {
        val fragment = childFragmentManager.findFragmentById(R.id.datepicker_drawer)
        if (fragment != null) {
            val transaction = childFragmentManager.beginTransaction()
            transaction.remove(fragment)
            transaction.commit()
        }
    }


    fun postPending(r: Runnable) {
        if (pendingRunnables == null) {
            pendingRunnables = ArrayList()
        }

        pendingRunnables!!.add(r)
    }

    /**
     * Clears the grid's selection (as the queued FragmentUpdater does), scrolls the current view
     * to the top and redraws it.
     */
    fun refreshDayView() {
        // while loading, the refresh waits until the new view is ready
        if (loadingBar!!.visibility == View.VISIBLE) {
            postPending(FragmentUpdater(this, 0))
            return
        }
        dayView!!.clearEditShape()
        dayView!!.scrollToTop()
        dayView!!.invalidate()
    }

    /**
     * Replaces the column's busy-block shapes with new ones for the given blocks. The column
     * argument is the resource id that getColumnForResource maps to a grid column.
     */
    fun addBusyBlocks(blocks: ArrayList<BusyTimeBlock>, column: Int) {
        val shapes = ArrayList<EventShape>()
        for (block in blocks) {
            val shape: EventShape = BusyBlockShape(block)
            shape.setColumn(dayView!!.getColumnForResource(column))
            shapes.add(shape)
        }
        dayView!!.busyBlocksByResource.put(column, shapes)
        dayView!!.computePositionsFor(column)
        dayView!!.markLayoutDirty()
    }

    /**
     * Builds class shapes for one resource and replaces that column's class list. It widens the
     * visible hours to fit each class.
     */
    fun addClassShapes(column: Int, classes: List<ClassInstance>) {
        val dayView = dayView!!
        val shapes = ArrayList<ClassShape>()
        for (instance in classes) {
            val size = shapes.size
            val type = dayView.viewType
            // Day grids compare the class's employee or room id with the column's resource id.
            // Week grids compare it with the grid's single employee or room. Any type other than
            // the three named ones is treated as a room week.
            val otherColumn = if (type == DayView.DayViewType.EMPLOYEE) {
                instance.employeeID.toLong() != column.toLong()
            } else if (type == DayView.DayViewType.ROOM) {
                instance.roomID.toLong() != column.toLong()
            } else if (type == DayView.DayViewType.EMPLOYEEWEEK) {
                instance.employeeID.toLong() != dayView.getViewEmployeeID()
            } else {
                instance.roomID.toLong() != dayView.getViewRoomID()
            }
            if (otherColumn) {
                continue
            }
            val shape = ClassShape(instance)
            shape.setColumn(dayView.getColumnForResource(column))
            // Inserting at the current size adds the shape at the end.
            shapes.add(size, shape)
            if (shape.classInstance != null && shape.classInstance.startTime != null
                    && shape.classInstance.endTime != null) {
                // widen the visible time range when the class falls outside it
                val startUnchanged: Boolean
                // Example: with startMinute 480 (8:00), a class starting at 450 (7:30) lowers
                // startMinute to 450.
                if (shape.classInstance.startTime.minuteOfDay < dayView.startMinute) {
                    dayView.startMinute = shape.classInstance.startTime.minuteOfDay
                    startUnchanged = false
                } else {
                    startUnchanged = true
                }
                if (shape.classInstance.endTime.minuteOfDay > dayView.endMinute) {
                    dayView.endMinute = shape.classInstance.endTime.minuteOfDay
                } else if (startUnchanged) {
                    // Neither bound moved, so the redraw is skipped. The shape has already been
                    // added.
                    continue
                }
                // Applies the widened range and redraws.
                dayView.setVisibleHours(dayView.startMinute, dayView.endMinute, false)
                dayView.invalidate()
            }
        }
        dayView.classesByResource.put(column, shapes)
        dayView.computePositionsFor(column)
        dayView.markLayoutDirty()
    }

    /**
     * Moves a busy block to its current resource. Shapes with the same block id are first removed
     * from every column, and then one new shape is added to the column from getBlockResourceId.
     */
    fun addBusyBlock(busyBlock: BusyTimeBlock) {
        for (i in 0 until dayView!!.busyBlocksByResource.size()) {
            val key = dayView!!.busyBlocksByResource.keyAt(i)
            val shapes = dayView!!.busyBlocksByResource.get(key) as MutableList<BusyBlockShape>
            val shapeCount = shapes.size
            val dispShapes = ArrayList<BusyBlockShape>()
            for (j in 0 until shapeCount) {
                val dispShape = shapes[j]
                if (dispShape.timeBlock.id == busyBlock.id) {
                    dispShapes.add(dispShape)
                }
            }
            for (dispShape in dispShapes) {
                if (shapes.contains(dispShape)) {
                    shapes.remove(dispShape)
                }
            }
            dayView!!.computePositionsFor(key)
        }
        val id = dayView!!.getBlockResourceId(busyBlock).toInt()
        // A column with no busy blocks yet starts from a new empty list, which is put back into
        // the map below.
        val shapes: MutableList<EventShape> = dayView!!.busyBlocksByResource.get(id, ArrayList<EventShape>()) as MutableList<EventShape>
        val blockShape: EventShape = BusyBlockShape(busyBlock)
        blockShape.setColumn(dayView!!.getColumnForResource(id))
        shapes.add(blockShape)
        dayView!!.busyBlocksByResource.put(id, shapes)

        dayView!!.computePositionsFor(id)
        dayView!!.markLayoutDirty()
    }

    companion object {
        const val count = 0
    }
}
