/*
 * Runs the form for creating or editing a service (a Treatment). onCreateView makes a working copy
 * of the passed treatment and fills every field from it. It also builds the rows for assigned
 * rooms and employees and wires listener objects that receive this fragment. readFormIntoTreatment
 * writes the inputs back into the copy. onPause then hands either the copy or the untouched
 * original to the parent's arguments, depending on useEditedTreatment, which OnBackPressed clears.
 * updateSaveState enables the header's right-hand action only when every required value is
 * present.
 */
package com.elterix.android.settings.services

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment

import app.dialogs.MessageProgressDialogFragment

import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.Employee
import com.elterix.android.bookerobject.Room
import com.elterix.android.bookerobject.Treatment
import com.elterix.android.bookerobject.crm.CRMCustomerType
import com.elterix.android.interfaces.OnBackPressListener
import com.elterix.android.orders.CurrencyTextWatcher
import com.elterix.android.settings.StringArrayAdapter
import com.elterix.android.views.BookerBarView
import com.elterix.android.views.TextViewFont
import com.elterix.bookerandroid.R
import com.google.gson.Gson
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace
import com.newrelic.agent.android.tracing.TraceMachine

import java.text.DecimalFormat
import java.util.ArrayList

/**
 * The view references below stay null until onCreateView runs. readFormIntoTreatment and
 * updateSaveState unwrap them with !!, so both need the view to exist.
 */
@Instrumented
class ServiceCreateFragment : Fragment(), OnBackPressListener, TraceFieldInterface {
	var rootView: View? = null
	var allEmployeesLayout: View? = null
	var addEmployeeLayout: View? = null
	var categoryLayout: View? = null
	var subcategoryLayout: View? = null
	var durationLayout: View? = null
	/**
	 * TreatmentsCallback dismisses this dialog on both success and failure and unwraps it with !!.
	 * It has to be set before that callback fires.
	 */
	var waitDialog: MessageProgressDialogFragment? = null
	var nameLayout: View? = null
	var clearNameLayout: View? = null
	var clearCategoryLayout: View? = null
	var clearSubcategoryLayout: View? = null
	var clearTypeLayout: View? = null
	var header: BookerBarView? = null
	var nameInput: EditText? = null
	var priceInput: EditText? = null
	var bookableOnlineSwitch: SwitchCompat? = null
	var twoStaffSwitch: SwitchCompat? = null
	/**
	 * Both colors are resolved in onCreateView. updateSaveState uses blue for an enabled header
	 * action and grayColor for a disabled one.
	 */
	var blueColor = 0
	var typeSpinner: Spinner? = null
	var categoryButton: TextView? = null
	var subcategoryButton: TextView? = null
	var grayColor = 0
	var categoryText: TextView? = null
	var allRoomsLayout: View? = null
	var subcategoryText: TextView? = null
	var addRoomLayout: View? = null
	var durationButton: TextView? = null
	var roomList: LinearLayout? = null
	var durationText: TextView? = null
	var addRoomText: TextView? = null
	var addEmployeeButton: TextViewFont? = null
	var addRoomButton: TextViewFont? = null
	var roomLabel: TextView? = null
	var allRoomsText: TextView? = null
	var customerTypeButton: TextView? = null
	var customerTypeLayout: View? = null
	var clearCustomerTypeLayout: View? = null
	var customerTypeText: TextView? = null
	/**
	 * While this is null, OnBackPressed returns false and onPause stores nothing.
	 * TreatmentsCallback also checks it before switching pages.
	 */
	var servicesParentFragment: ServicesParentFragment? = null
	var addEmployeeText: TextView? = null
	/**
	 * True only when a service on the EDIT page has a brand treatment ID. onCreateView uses it to
	 * disable the editable fields.
	 */
	var isLocked = false
	var employeeList: LinearLayout? = null
	/**
	 * treatment is the working copy that the form edits. originalTreatment is the object from the
	 * arguments; this fragment never writes to it, so it can be handed back unchanged.
	 */
	var treatment: Treatment? = null
	var originalTreatment: Treatment? = null
	var servicesPage: ServicesPage? = null
	/**
	 * OnBackPressed clears this so that a later onPause stores originalTreatment instead of the
	 * edited copy.
	 */
	var useEditedTreatment = true
	/**
	 * Read from the IS_EDITING argument. When true, the header reads Edit Service and the service
	 * type spinner is disabled.
	 */
	var isEditing = false
	var _nr_trace: Trace? = null

	override fun _nr_setTrace(trace: Trace?) {
		_nr_trace = trace
	}

	/**
	 * With a parent, the back press is handled and true is returned. A NEW page goes back to LIST
	 * with no treatment; any other page goes to DETAILS with the original treatment.
	 */
	override fun OnBackPressed(): Boolean {
		if (servicesParentFragment == null) {
			return false
		}
		useEditedTreatment = false
		// If the fragment has no arguments, a fresh Bundle is used and passed only to showPage.
		val args = arguments ?: Bundle()
		if (servicesPage === ServicesPage.NEW) {
			args.putSerializable("SETTINGS_TREATMENT_TAG", null)
			servicesParentFragment!!.showPage(ServicesPage.LIST, args, false)
		} else {
			args.putSerializable("SETTINGS_TREATMENT_TAG", originalTreatment)
			servicesParentFragment!!.showPage(ServicesPage.DETAILS, args, false)
		}
		return true
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		// A NoSuchFieldError from the tracing call is caught and one more attempt is made. A
		// second failure is ignored, so the view is still built.
		try {
			TraceMachine.enterMethod(null, "ServiceCreateFragment#onCreateView", null)
		} catch (e: NoSuchFieldError) {
			while (true) {
				try {
					TraceMachine.enterMethod(null, "ServiceCreateFragment#onCreateView", null)
					break
				} catch (e1: NoSuchFieldError) {
					// tracing is skipped when it cannot be entered
					break
				}
			}
		}
		// The colors are read first because updateSaveState, called at the end of this method,
		// needs them.
		grayColor = resources.getColor(R.color.booker_light_gray)
		blueColor = resources.getColor(R.color.booker_blue)
		val view = inflater.inflate(R.layout.settings_service_create_fragment, container, false)
		rootView = view
		header = view.findViewById<BookerBarView>(R.id.booker_header)
		nameInput = view.findViewById<EditText>(R.id.service_name)
		priceInput = view.findViewById<EditText>(R.id.service_price)
		categoryButton = view.findViewById<TextView>(R.id.set_category)
		categoryText = view.findViewById<TextView>(R.id.category_text)
		customerTypeButton = view.findViewById<TextView>(R.id.set_customer_type)
		customerTypeText = view.findViewById<TextView>(R.id.customer_type_text)
		subcategoryButton = view.findViewById<TextView>(R.id.set_subcategory)
		subcategoryText = view.findViewById<TextView>(R.id.subcategory_text)
		durationButton = view.findViewById<TextView>(R.id.set_duration)
		durationText = view.findViewById<TextView>(R.id.set_duration_text)
		addEmployeeButton = view.findViewById<TextViewFont>(R.id.add_employee)
		addEmployeeText = view.findViewById<TextView>(R.id.add_employee_text)
		employeeList = view.findViewById<LinearLayout>(R.id.employee_list)
		addRoomButton = view.findViewById<TextViewFont>(R.id.add_room)
		roomLabel = view.findViewById<TextView>(R.id.room_label)
		addRoomText = view.findViewById<TextView>(R.id.add_room_text)
		roomList = view.findViewById<LinearLayout>(R.id.room_list)
		bookableOnlineSwitch = view.findViewById<SwitchCompat>(R.id.is_bookable_online)
		twoStaffSwitch = view.findViewById<SwitchCompat>(R.id.is_require_two_staff)
		val memberExclusiveSwitch = view.findViewById<SwitchCompat>(R.id.is_members_only)
		typeSpinner = view.findViewById<Spinner>(R.id.service_type)
		allEmployeesLayout = view.findViewById<View>(R.id.all_employees)
		addEmployeeLayout = view.findViewById<View>(R.id.add_employee_layout)
		allRoomsLayout = view.findViewById<View>(R.id.all_rooms)
		allRoomsText = view.findViewById<TextView>(R.id.all_rooms_text)
		addRoomLayout = view.findViewById<View>(R.id.add_room_layout)
		durationLayout = view.findViewById<View>(R.id.duration_layout)
		categoryLayout = view.findViewById<View>(R.id.category_layout)
		customerTypeLayout = view.findViewById<View>(R.id.customer_type_layout)
		subcategoryLayout = view.findViewById<View>(R.id.subcategory_layout)
		nameLayout = view.findViewById<View>(R.id.service_name_layout)
		clearNameLayout = view.findViewById<View>(R.id.service_name_clear)
		clearCategoryLayout = view.findViewById<View>(R.id.category_indicator)
		clearCustomerTypeLayout = view.findViewById<View>(R.id.customer_type_indicator)
		clearSubcategoryLayout = view.findViewById<View>(R.id.subcategory_indicator)
		clearTypeLayout = view.findViewById<View>(R.id.type_indicator)
		// Position 0 is a null, unset entry, 1 is Individual and 2 is Couples. The selection below
		// and readFormIntoTreatment both rely on this order.
		typeSpinner!!.setAdapter(StringArrayAdapter(activity, arrayOf<String?>(null, "Individual", "Couples")))
		val arguments = arguments
		if (arguments != null) {
			// The original treatment and the page both come from the arguments. A missing key
			// gives null.
			originalTreatment = arguments.getSerializable("SETTINGS_TREATMENT_TAG") as Treatment?
			servicesPage = arguments.getSerializable("SERVICES_PAGE_TAG") as ServicesPage?
			val gson = Gson()
			// Work on a copy so the original can be restored when leaving without saving
			treatment = GsonInstrumentation.fromJson(gson, GsonInstrumentation.toJson(gson, originalTreatment), Treatment::class.java)
			isEditing = arguments.getBoolean("IS_EDITING", false)
		}
		// Gson turns a null original into the JSON null, which parses back to null, so a missing
		// treatment also lands here. It gets a blank one: ID -1, empty name and a 5-minute
		// duration, shown as 0hr 05min.
		if (treatment == null) {
			treatment = Treatment(-1L, "")
			treatment!!.setTreatmentDuration(5)
		}
		// A new service always starts with the couples flag false. When editing, the stored flag
		// is kept but the spinner cannot be changed.
		if (isEditing) {
			header!!.setMiddleText("Edit Service")
			typeSpinner!!.isEnabled = false
		} else {
			header!!.setMiddleText("New Service")
			typeSpinner!!.isEnabled = true
			treatment!!.setIsForCouples(false)
		}
		// With more than one customer type, the customer type picker replaces the service type
		// picker. The couples flag is forced to false, which also passes the type check in
		// updateSaveState.
		if (CRMCustomerType.getCRMCustomerTypes().size > 1) {
			customerTypeLayout!!.visibility = View.VISIBLE
			rootView!!.findViewById<View>(R.id.service_type_layout).visibility = View.GONE
			treatment!!.setIsForCouples(false)
		} else {
			customerTypeLayout!!.visibility = View.GONE
			rootView!!.findViewById<View>(R.id.service_type_layout).visibility = View.VISIBLE
		}
		if (treatment != null) {
			if (customerTypeLayout!!.visibility == View.VISIBLE) {
				// Shows the name of the customer type whose ID equals the treatment's and hides
				// its indicator. With no match, the text stays as inflated.
				for (i in 0 until CRMCustomerType.getCRMCustomerTypes().size) {
					if (CRMCustomerType.getCRMCustomerTypes()[i].getID().toLong() == treatment!!.getCustomerTypeID().toLong()) {
						customerTypeText!!.text = CRMCustomerType.getCRMCustomerTypes()[i].getName()
						clearCustomerTypeLayout!!.visibility = View.GONE
					}
				}
			}
			// The name row is hidden when there is no subcategory. A null name is prefilled from
			// the subcategory, and any non-blank stored name then overrides the text. The clear
			// control shows only while the field holds text.
			if (treatment!!.getSubCategory() == null) {
				nameLayout!!.visibility = View.GONE
			} else if (treatment!!.getName() == null) {
				nameInput!!.setText(treatment!!.getSubCategory().getName())
			}
			if (treatment!!.getName() != null && treatment!!.getName().trim { it <= ' ' }.length > 0) {
				nameInput!!.setText(treatment!!.getName())
			}
			clearNameLayout!!.visibility = if (nameInput!!.text.length > 0) View.VISIBLE else View.GONE
			twoStaffSwitch!!.isChecked = treatment!!.needTwoStaff()
			if (treatment!!.getCategory() != null) {
				categoryText!!.text = treatment!!.getCategory().getName()
			} else {
				subcategoryLayout!!.visibility = View.GONE
			}
			if (treatment!!.getSubCategory() != null) {
				subcategoryText!!.text = treatment!!.getSubCategory().getName()
			}
			// A null online-booking flag shows as off.
			bookableOnlineSwitch!!.isChecked = if (treatment!!.getAllowCustomersToBookOnline() == null) false else treatment!!.getAllowCustomersToBookOnline()
			// A couples flag of true selects position 2 (Couples), false selects 1 (Individual),
			// and null selects the empty entry 0.
			typeSpinner!!.setSelection(if (treatment!!.isCouplesService() == null) 0 else if (treatment!!.isCouplesService()) 2 else 1)
			typeSpinner!!.onItemSelectedListener = ServiceTypeSelectedListener(this)
			val formatter = DecimalFormat("#.00")
			// A zero amount leaves the field empty, so updateSaveState reports Must have a price
			// until a price is typed.
			priceInput!!.setText(if (treatment!!.getPrice().amount.toDouble() == 0.0) "" else treatment!!.getPrice().toString())
			val timeFormatter = DecimalFormat("00")
			// The duration is split by 60 into hours and minutes, with minutes padded to two
			// digits. For example, 95 shows as 1hr 35min.
			durationText!!.text = "" + treatment!!.getTreatmentDuration() / 60 + "hr " + timeFormatter.format((treatment!!.getTreatmentDuration() % 60).toLong()) + "min"
		}
		val ctw = CurrencyTextWatcher(priceInput, ServiceCurrencyCallback(this))
		priceInput!!.addTextChangedListener(ctw)
		nameInput!!.addTextChangedListener(ServiceTextWatcher(this, 0))
		val employeeClickListener: ServiceClickListener
		val roomClickListener: ServiceClickListener
		val listInflater = activity!!
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
		// A missing or empty rooms label falls back to Rooms. The label is used for the section
		// title and for the Add and All captions, for example Add Rooms.
		var roomText = Room.getRoomsLabel()
		if (roomText == null || roomText.length < 1) {
			roomText = "Rooms"
		}
		roomLabel!!.text = roomText
		addRoomText!!.text = "Add $roomText"
		allRoomsText!!.text = "All $roomText"
		// All rooms is shown when the number of the treatment's room IDs equals the number of
		// known rooms. Only the counts are compared here, not the IDs.
		if (Room.getRooms() != null && treatment!!.getRoomIDs() != null &&
				Room.getRooms().size == treatment!!.getRoomIDs().size) {
			allRoomsLayout!!.visibility = View.VISIBLE
			addRoomLayout!!.visibility = View.GONE
		} else {
			roomClickListener = ServiceClickListener(this, 0)
			// Unknown IDs are dropped and the rest are ordered by Room.sortAndClean. Each row is
			// inserted at index 0, so the rows appear in the reverse of that order. The room ID
			// becomes the tag of both the row and its button.
			if (treatment!!.getRoomIDs() != null && treatment!!.getRoomIDs().size != 0) {
				val rooms = ArrayList<Room>()
				for (id in treatment!!.getRoomIDs()) {
					val r = Room.getRoomById(id)
					if (r != null) {
						rooms.add(r)
					}
				}
				for (room in Room.sortAndClean(rooms)) {
					val employeeView = listInflater.inflate(
							R.layout.service_employee_list_item, null, false)
					employeeView.findViewById<TextView>(R.id.add_employee_text).text = room.getName()
					employeeView.findViewById<View>(R.id.add_employee)
							.setOnClickListener(roomClickListener)
					employeeView.findViewById<View>(R.id.add_employee)
							.setTag(room.getID())
					employeeView.tag = room.getID()
					roomList!!.addView(employeeView, 0)
				}
			}
		}
		// "All employees" is shown only when every employee is assigned to the service
		var isAllEmployees = false
		// The check runs only when both lists exist and either there are no employees or the
		// treatment has IDs. Every employee from getAllEmplyees must appear among the IDs. For
		// example, with employees 1, 2 and 3 and IDs [1, 3], employee 2 is missing and the result
		// is false. An empty employee list leaves the result true.
		if (Employee.getEmployees() != null && treatment!!.getEmployeeIDs() != null &&
				(Employee.getAllEmplyees().size <= 0 ||
						treatment!!.getEmployeeIDs().size != 0)) {
			isAllEmployees = true
			if (treatment!!.getEmployeeIDs() != null && treatment!!.getEmployeeIDs().size > 0) {
				for (employee in Employee.getAllEmplyees()) {
					var found = false
					for (id in treatment!!.getEmployeeIDs()) {
						if (id.toLong() == employee.getID()) {
							found = true
							break
						}
					}
					if (!found) {
						isAllEmployees = false
						break
					}
				}
			}
			if (isAllEmployees) {
				allEmployeesLayout!!.visibility = View.VISIBLE
				addEmployeeLayout!!.visibility = View.GONE
			}
		}
		// Assigned employees are listed the same way as rooms. Unresolved IDs are skipped, the
		// rest are sorted by name, and each row is prepended at index 0 and tagged with its ID.
		if (!isAllEmployees) {
			employeeClickListener = ServiceClickListener(this, 1)
			if (treatment!!.getEmployeeIDs() != null && treatment!!.getEmployeeIDs().size != 0) {
				val employees = ArrayList<Employee>()
				for (id in treatment!!.getEmployeeIDs()) {
					val e = Employee
							.getAllEmplyeeByID(id)
					if (e != null) {
						employees.add(e)
					}
				}
				for (employee in Employee.sortEmployeesByName(employees)) {
					val employeeView = listInflater.inflate(
							R.layout.service_employee_list_item, null, false)
					employeeView.findViewById<TextView>(R.id.add_employee_text)
							.setText(employee.getDisplayName())
					employeeView.findViewById<View>(R.id.add_employee)
							.setOnClickListener(employeeClickListener)
					employeeView.findViewById<View>(R.id.add_employee)
							.setTag(employee.getID())
					employeeView.tag = employee.getID()
					employeeList!!.addView(employeeView, 0)
				}
			}
		}
		// Each ServiceClickListener gets its own code: 0 for room rows, 1 for employee rows, 2 for
		// the header action and 3 for the form controls.
		header!!.setRightTextClick(ServiceClickListener(this, 2))
		// A locked service keeps its name, price, duration, category, subcategory and
		// online-booking controls disabled, and its clear control is hidden.
		isLocked = servicesPage === ServicesPage.EDIT && treatment!!.getBrandTreatmentID() != null
		val lister = ServiceClickListener(this, 3)
		nameInput!!.addTextChangedListener(ServiceTextWatcher(this, 1))
		if (isLocked) {
			nameInput!!.isActivated = false
			durationButton!!.isEnabled = false
			nameInput!!.isEnabled = false
			priceInput!!.isEnabled = false
			categoryButton!!.isEnabled = false
			subcategoryButton!!.isEnabled = false
			durationButton!!.isEnabled = false
			bookableOnlineSwitch!!.isEnabled = false
			clearNameLayout!!.visibility = View.GONE
		} else {
			clearNameLayout!!.setOnClickListener(lister)
			durationButton!!.setOnClickListener(lister)
			durationLayout!!.setOnClickListener(lister)
			categoryLayout!!.setOnClickListener(lister)
			categoryButton!!.setOnClickListener(lister)
			subcategoryLayout!!.setOnClickListener(lister)
			subcategoryButton!!.setOnClickListener(lister)
			customerTypeLayout!!.setOnClickListener(lister)
			customerTypeButton!!.setOnClickListener(lister)
		}
		// The employee and room controls are wired whether or not the service is locked.
		addEmployeeButton!!.setOnClickListener(lister)
		addEmployeeText!!.setOnClickListener(lister)
		allEmployeesLayout!!.setOnClickListener(lister)
		addRoomText!!.setOnClickListener(lister)
		allRoomsLayout!!.setOnClickListener(lister)
		addRoomButton!!.setOnClickListener(lister)
		// Runs once here so the header action reflects the loaded treatment before any edit.
		updateSaveState()
		val result = rootView
		// Closes the trace entered at the top of this method.
		TraceMachine.exitMethod()
		return result
	}

	/**
	 * Reads the form into the working copy on every pause that has a parent. The copy or the
	 * original, chosen by useEditedTreatment, goes into this fragment's arguments (or a new
	 * Bundle), which then become the parent's arguments.
	 */
	override fun onPause() {
		super.onPause()
		if (servicesParentFragment == null) {
			return
		}
		val args = arguments ?: Bundle()
		readFormIntoTreatment()
		if (useEditedTreatment) {
			args.putSerializable("SETTINGS_TREATMENT_TAG", treatment)
		} else {
			args.putSerializable("SETTINGS_TREATMENT_TAG", originalTreatment)
		}
		servicesParentFragment!!.arguments = args
	}

	/**
	 * Copies the current inputs into the working treatment, overwriting the values it held.
	 */
	fun readFormIntoTreatment() {
		treatment!!.setName(nameInput!!.text.toString())
		// Since && binds tighter than ||, a blank typed name is replaced by the subcategory's name
		// when a subcategory is set.
		if (treatment!!.getName() == null || treatment!!.getName().trim { it <= ' ' }.length == 0 && treatment!!.getSubCategory() != null) {
			treatment!!.setName(treatment!!.getSubCategory().getName())
		}
		treatment!!.setNeedTwoStaff(twoStaffSwitch!!.isChecked)
		treatment!!.setAllowCustomersToBookOnline(bookableOnlineSwitch!!.isChecked)
		// Spinner position 0 stores null, position 2 stores true and any other position stores
		// false.
		treatment!!.setIsForCouples(if (typeSpinner!!.selectedItemPosition == 0) null else typeSpinner!!.selectedItemPosition == 2)
		try {
			// Everything except digits and dots is stripped before parsing. For example, $1,234.50
			// becomes 1234.50 and is stored as 1234.5. An empty result throws and is caught below.
			val priceText = priceInput!!.text.toString().replace("[^\\d.]".toRegex(), "")
			val amount = Currency(java.lang.Double.parseDouble(priceText))
			treatment!!.setPrice(amount)
		} catch (e: Exception) {
			// An unparsable price keeps the previous one
		}

	}

	/**
	 * The header action starts disabled and gray, and it is enabled only if every check passes. A
	 * failed check shows its indicator; a passing check sets the indicator INVISIBLE, so it keeps
	 * its space. The checks are: a subcategory, a category, a customer type when its picker is
	 * shown, a non-null couples flag, non-empty price text and a non-zero duration.
	 */
	fun updateSaveState() {
		var isReady = true
		header!!.setRightTextEnabled(false)
		header!!.setRightTextColor(grayColor)
		if (treatment!!.getSubCategory() == null) {
			clearSubcategoryLayout!!.visibility = View.VISIBLE
			isReady = false
		} else {
			clearSubcategoryLayout!!.visibility = View.INVISIBLE
		}
		if (treatment!!.getCategory() == null) {
			clearCategoryLayout!!.visibility = View.VISIBLE
			isReady = false
		} else {
			clearCategoryLayout!!.visibility = View.INVISIBLE
		}
		// The customer type counts as set by its displayed text, not by the treatment's ID.
		if (customerTypeLayout!!.visibility == View.VISIBLE && customerTypeText!!.text.length == 0) {
			isReady = false
			clearCustomerTypeLayout!!.visibility = View.VISIBLE
		} else {
			clearCustomerTypeLayout!!.visibility = View.INVISIBLE
		}
		if (treatment!!.isCouplesService() == null) {
			isReady = false
			clearTypeLayout!!.visibility = View.VISIBLE
		} else {
			clearTypeLayout!!.visibility = View.INVISIBLE
		}
		// Only emptiness is checked here. Parsing the number is left to readFormIntoTreatment.
		if (priceInput!!.text == null || priceInput!!.text.length == 0) {
			priceInput!!.error = "Must have a price"
			isReady = false
		} else {
			priceInput!!.error = null
		}
		// A zero duration blocks the action without showing any indicator.
		if (treatment!!.getTreatmentDuration() == 0) {
			isReady = false
		}
		if (!isReady) {
			return
		}
		header!!.setRightTextEnabled(true)
		header!!.setRightTextColor(blueColor)
	}
}
