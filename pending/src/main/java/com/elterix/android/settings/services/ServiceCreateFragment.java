/*
 * Builds the form for creating or editing a service (a Treatment) in the services settings flow,
 * checks it, and stores the result. onCreateView reads the treatment and page from the arguments
 * and clones the treatment through Gson, so edits go to a separate copy. It then fills the form,
 * lists assigned rooms and employees, wires listeners, and finally calls refreshSaveState, which
 * enables the header's save text only when the required fields are set. onPause copies the form
 * into the clone with readFieldsIntoTreatment. It then gives the navigator either the clone or the
 * untouched original, depending on keepEdits. OnBackPressed clears keepEdits before navigating, so
 * leaving by back drops the edits.
 */
package com.elterix.android.settings.services;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.g2_2;
import androidx.fragment.app.Fragment;

import com.elterix.android.bookerobject.Currency;
import com.elterix.android.bookerobject.Employee;
import com.elterix.android.bookerobject.Resource;
import com.elterix.android.bookerobject.Room;
import com.elterix.android.bookerobject.Treatment;
import com.elterix.android.bookerobject.crm.CRMCustomerType;
import com.elterix.android.interfaces.OnBackPressListener;
import com.elterix.android.orders.CurrencyTextWatcher;
import com.elterix.android.settings.StringArrayAdapter;
import com.elterix.android.views.BookerBarView;
import com.elterix.android.views.TextViewFont;
import com.elterix.bookerandroid.R;
import com.google.gson.Gson;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.TraceMachine;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

@Instrumented
public class ServiceCreateFragment extends Fragment implements OnBackPressListener, TraceFieldInterface{
	public static final int NO_VALUE = 0;

	/**
	 * Set from the IS_EDITING argument; when true the header reads Edit Service and the service
	 * type spinner is disabled.
	 */
	public boolean editing = false;
	public Treatment treatment; // This is the dirty version with all the edits
	/**
	 * Read by onPause to decide which treatment goes back to the navigator; only OnBackPressed
	 * sets it to false.
	 */
	public boolean keepEdits = true;	
	public View rootView;
	/**
	 * Resolved in onCreateView; refreshSaveState uses them for the disabled and enabled save text.
	 */
	public int grayColor;
	public int blueColor;
	public ServicesNavigationCallback navigator;
	public TextView durationText, subcategoryText, categoryText, customerTypeText, addEmployeeText, addRoomText, allRoomsText, roomLabel;
	public View serviceNameLayout, serviceNameClear, customerTypeIndicator,
			allEmployeesRow, allRoomsRow, addEmployeeLayout, addRoomLayout,
			categoryLayout, customerTypeLayout, subcategoryLayout, durationLayout, categoryIndicator, subcategoryIndicator,
			typeIndicator;
	public TextViewFont addEmployeeButton, addRoomButton;
	public Spinner serviceTypeSpinner;
	public EditText ServiceName, servicePrice;
	public BookerBarView header;
	public TextView durationButton, categoryButton, customerTypeButton, subcategoryButton;
	public LinearLayout employeeList, roomList;
	public SwitchCompat bookableOnlineSwitch, twoStaffSwitch;
	/**
	 * The treatment as it arrived in the arguments, never written by the form; it is null when no
	 * arguments were passed.
	 */
	public Treatment originalTreatment;
	/**
	 * Page this form was opened as, from SERVICES_PAGE_TAG; NEW makes back return to the list,
	 * anything else returns to details, and EDIT together with a brand treatment ID locks fields.
	 */
	public ServicesPage page;
	public boolean brandLocked; // if this is a brand locked boolean is true	

	/**
	 * The save text is first set disabled and gray and is only re-enabled after every check
	 * passes, so each early return below leaves saving off.
	 */
	public final void refreshSaveState() {
		header.setRightTextEnabled(false);
		header.setRightTextColor(grayColor);
		// Failures are collected rather than returned at once, so every indicator and the price
		// error are updated in one pass.
		boolean error = false;
		// Category
		if (treatment.getSubCategory() == null) {
			subcategoryIndicator.setVisibility(View.VISIBLE);
			error = true;
		} else {
			subcategoryIndicator.setVisibility(View.INVISIBLE);
		}
		
		if (treatment.getCategory() == null) {
			categoryIndicator.setVisibility(View.VISIBLE);
			error = true;
		} else {
			categoryIndicator.setVisibility(View.INVISIBLE);
		}

		// Customer type only counts while its row is shown, which onCreateView does only when more
		// than one CRM customer type exists; a hidden, empty label is not an error.
		if (customerTypeLayout.getVisibility() == View.VISIBLE && customerTypeText.getText().length() == 0) {
			customerTypeIndicator.setVisibility(View.VISIBLE);
			error = true;
		} else {
			customerTypeIndicator.setVisibility(View.INVISIBLE);
		}

		// A null couples flag corresponds to the blank first spinner entry.
		if (treatment.isCouplesService() == null) {
			typeIndicator.setVisibility(View.VISIBLE);
			error = true;
		} else {
			typeIndicator.setVisibility(View.INVISIBLE);
		}

		if(servicePrice.getText() == null || servicePrice.getText().length() == 0){
			servicePrice.setError("Must have a price");
			error = true;
		}else{
			servicePrice.setError(null);
		}
		
		// A zero duration keeps saving disabled even though no indicator marks it.
		if (treatment.getTreatmentDuration() == 0)
			return;

		if (error)
			return;

		header.setRightTextEnabled(true);
		header.setRightTextColor(blueColor);
	}

	@Override
	public final boolean OnBackPressed() {
		// Without a navigator the press is not consumed, so the host handles back itself.
		if (navigator == null) {
			return false;
		}
		// Cleared before showPage so that the onPause triggered by leaving stores the original
		// treatment rather than the edits.
		keepEdits = false;
		// The existing arguments bundle is reused, so other values in it travel along to the next
		// page.
		Bundle extras = getArguments() == null ? new Bundle() : getArguments();
		// A new service has no details page to return to, so the treatment tag is cleared and the
		// list is shown; an existing one returns to details with the unedited original.
		if (page == ServicesPage.NEW) {
			extras.putSerializable("SETTINGS_TREATMENT_TAG", null);
			((ServicesFragment) navigator).showPage(ServicesPage.LIST, extras, false);
		} else {
			extras.putSerializable("SETTINGS_TREATMENT_TAG", originalTreatment);
			((ServicesFragment) navigator).showPage(ServicesPage.DETAILS, extras, false);
		}
		return true;
	}	
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Opens a trace segment that exitMethod closes just before the view is returned.
        TraceMachine.enterMethod(null, "ServiceCreateFragment#onCreateView", null);

        grayColor = getResources().getColor(R.color.booker_light_gray);
        blueColor = getResources().getColor(R.color.booker_blue);
		rootView = inflater.inflate(R.layout.settings_service_create_fragment, container, false);

		header = (BookerBarView) rootView.findViewById(R.id.booker_header);
		ServiceName = (EditText) rootView.findViewById(R.id.service_name);
		servicePrice = ((EditText) rootView.findViewById(R.id.service_price));
		categoryButton = (TextView) rootView.findViewById(R.id.set_category);
		categoryText = (TextView) rootView.findViewById(R.id.category_text);
		customerTypeButton = (TextView) rootView.findViewById(R.id.set_customer_type);
		customerTypeText = (TextView) rootView.findViewById(R.id.customer_type_text);
		subcategoryButton = (TextView) rootView.findViewById(R.id.set_subcategory);
		subcategoryText = (TextView) rootView.findViewById(R.id.subcategory_text);
		durationButton = (TextView) rootView.findViewById(R.id.set_duration);
		durationText = (TextView) rootView.findViewById(R.id.set_duration_text);
		addEmployeeButton = (TextViewFont) rootView.findViewById(R.id.add_employee);
		addEmployeeText = (TextView) rootView.findViewById(R.id.add_employee_text);
		employeeList = (LinearLayout) rootView.findViewById(R.id.employee_list);
		addRoomButton = (TextViewFont) rootView.findViewById(R.id.add_room);
		roomLabel = (TextView) rootView.findViewById(R.id.room_label);
		addRoomText = (TextView) rootView.findViewById(R.id.add_room_text);
		roomList = (LinearLayout) rootView.findViewById(R.id.room_list);
		bookableOnlineSwitch = (SwitchCompat) rootView.findViewById(R.id.is_bookable_online);
		twoStaffSwitch = (SwitchCompat) rootView.findViewById(R.id.is_require_two_staff);
		SwitchCompat areMembersSwitch = (SwitchCompat) rootView.findViewById(R.id.is_members_only);
		serviceTypeSpinner = (Spinner) rootView.findViewById(R.id.service_type);
		allEmployeesRow = rootView.findViewById(R.id.all_employees);
		addEmployeeLayout = rootView.findViewById(R.id.add_employee_layout);
		allRoomsRow = rootView.findViewById(R.id.all_rooms);
		allRoomsText = (TextView) rootView.findViewById(R.id.all_rooms_text);
		addRoomLayout = rootView.findViewById(R.id.add_room_layout);
		durationLayout = rootView.findViewById(R.id.duration_layout);
		categoryLayout = rootView.findViewById(R.id.category_layout);
		customerTypeLayout = rootView.findViewById(R.id.customer_type_layout);
		subcategoryLayout = rootView.findViewById(R.id.subcategory_layout);
		serviceNameLayout = rootView.findViewById(R.id.service_name_layout);
		serviceNameClear = rootView.findViewById(R.id.service_name_clear);
		categoryIndicator = rootView.findViewById(R.id.category_indicator);
		customerTypeIndicator = rootView.findViewById(R.id.customer_type_indicator);
		subcategoryIndicator = rootView.findViewById(R.id.subcategory_indicator);
		typeIndicator = rootView.findViewById(R.id.type_indicator);
		
		// Spinner positions map to the couples flag: 0 is blank (null), 1 is Individual (false), 2
		// is Couples (true); setSelection below and readFieldsIntoTreatment use the same mapping.
		StringArrayAdapter adapter = new StringArrayAdapter(getActivity(), new String[] { null, "Individual", "Couples" });
		serviceTypeSpinner.setAdapter(adapter);
		
		Bundle extras = getArguments();

		if (extras != null) {
			originalTreatment = (Treatment) extras.getSerializable("SETTINGS_TREATMENT_TAG");
			page = (ServicesPage) extras.getSerializable("SERVICES_PAGE_TAG");
			// use a serializer to clone the object to keep it clean in
			// case of cancel
			Gson gson = new Gson();
			// When the arguments hold no treatment, toJson yields the JSON null and fromJson
			// returns null, so the default below is used.
			String s = gson.toJson(originalTreatment);
			treatment = gson.fromJson(s, Treatment.class);
			editing = extras.getBoolean("IS_EDITING", false);
		}

		if (treatment == null) {
			// A new treatment gets ID -1, an empty name and a five-minute duration, so the
			// duration check in refreshSaveState does not block saving from the start.
			treatment = new Treatment(-1L, "");
			treatment.setTreatmentDuration(5);
		}
		
		// New services always start as Individual; editing keeps the stored type but locks the
		// spinner.
		if(editing){
			header.setMiddleText("Edit Service");
			serviceTypeSpinner.setEnabled(false);
		}else{
			header.setMiddleText("New Service");
			serviceTypeSpinner.setEnabled(true);
			treatment.setIsForCouples(false);
		}	
		
		// With more than one CRM customer type, the customer type row replaces the couples choice
		// and the flag is forced to false; the service type row is hidden in both branches.
		if(CRMCustomerType.getCRMCustomerTypes().size() > 1){
			customerTypeLayout.setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.service_type_layout).setVisibility(View.GONE);
			treatment.setIsForCouples(false);
		}else{
			customerTypeLayout.setVisibility(View.GONE);
			rootView.findViewById(R.id.service_type_layout).setVisibility(View.GONE);
		}

		if (treatment != null) {
			if(customerTypeLayout.getVisibility() == View.VISIBLE){
				// Linear search for the customer type whose ID equals the treatment's; with no
				// match the label stays empty, which refreshSaveState then flags.
				for (int x = 0; x < CRMCustomerType.getCRMCustomerTypes().size(); x++) {
					if(((CRMCustomerType) CRMCustomerType.getCRMCustomerTypes().get(x)).getID().longValue() == treatment.getCustomerTypeID()) {
						customerTypeText.setText(((CRMCustomerType) CRMCustomerType.getCRMCustomerTypes().get(x)).getName());
						customerTypeIndicator.setVisibility(View.GONE);
					}

				}
			}	
			// The name row stays hidden until a subcategory exists; with a subcategory but no
			// name, the subcategory name is used, and a non-blank stored name then overrides it.
			if(treatment.getSubCategory() == null){
				serviceNameLayout.setVisibility(View.GONE);
			}else if (treatment.getName() == null) {
				ServiceName.setText(treatment.getSubCategory().getName());
			}
			if (treatment.getName() != null && treatment.getName().trim().length() > 0) {
				ServiceName.setText(treatment.getName());
			}
			// The clear button is shown only while the name field has text.
			serviceNameClear.setVisibility(ServiceName.getText().length() > 0 ? View.VISIBLE : View.GONE);
			twoStaffSwitch.setChecked(treatment.needTwoStaff());
			if (treatment.getCategory() != null) {
				categoryText.setText(treatment.getCategory().getName());
			} else {
				subcategoryLayout.setVisibility(View.GONE);
			}
			if (treatment.getSubCategory() != null) {
				subcategoryText.setText(treatment.getSubCategory().getName());
			}
			bookableOnlineSwitch.setChecked((treatment.getAllowCustomersToBookOnline() == null ? false : treatment.getAllowCustomersToBookOnline()));
			// Inverse of the adapter mapping: null selects 0, true selects 2, false selects 1.
			serviceTypeSpinner.setSelection(treatment.isCouplesService() == null ? 0 : treatment.isCouplesService() ? 2 : 1);
			serviceTypeSpinner.setOnItemSelectedListener(new g2_2(this, 5));
			
			DecimalFormat decFormat = new DecimalFormat("#.00");
			// A zero price shows an empty field, which refreshSaveState reports as a missing
			// price.
			servicePrice.setText(treatment.getPrice().amount.doubleValue() == 0.0 ? "" : treatment.getPrice().toString());
			NumberFormat nf = new DecimalFormat("00");
			// Minutes are split into hours and two-digit minutes, e.g. 95 shows as 1hr 35min and 5
			// as 0hr 05min.
			durationText.setText(treatment.getTreatmentDuration() / 60 + "hr " + nf.format(treatment.getTreatmentDuration() % 60) + "min");
		}
		

		CurrencyTextWatcher c = new CurrencyTextWatcher(servicePrice, new ServiceCurrencyCallback(this));
		servicePrice.addTextChangedListener(c);
		ServiceName.addTextChangedListener(new ServiceTextWatcher(this, 0));
		
		final LayoutInflater localInflator = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		String roomsLabelStr = Room.getRoomsLabel();
		// Falls back to Rooms when the configured label is null or empty; the label feeds the
		// section title and the add and all-room texts.
		roomsLabelStr = roomsLabelStr == null || roomsLabelStr.length() < 1 ? "Rooms" : roomsLabelStr;
		roomLabel.setText(roomsLabelStr);
		addRoomText.setText("Add " + roomsLabelStr);
		allRoomsText.setText("All " + roomsLabelStr);
		// Room rows are built when either list is unknown or the counts differ; equal counts are
		// taken as all rooms, and the All row is shown instead.
		if (Room.getRooms() == null || treatment.getRoomIDs() == null || (Room.getRooms().size() != treatment.getRoomIDs().length)) {							
			ServiceClickListener clx = new ServiceClickListener(this, 0);
			if (treatment.getRoomIDs() != null && treatment.getRoomIDs().length != 0) {
				ArrayList<Room> temp = new ArrayList<Room>();
				for (Long x : treatment.getRoomIDs()) {
					// IDs with no matching room are dropped before sorting.
					Room r = Room.getRoomById(x);
					if(r != null)
						temp.add(r);
				}
					
				temp = Room.sortAndClean(temp);
				for (Room resource : temp) {
					// Room rows reuse the employee list item layout, and both the row and its
					// add_employee view carry the room ID. Each row is inserted at index 0, so the
					// sorted order appears reversed on screen.
					View item = localInflator.inflate(R.layout.service_employee_list_item, null, false);
					((TextView) item.findViewById(R.id.add_employee_text)).setText(resource.getName());
					item.findViewById(R.id.add_employee).setOnClickListener(clx);
					item.findViewById(R.id.add_employee).setTag(new Long(((Resource) resource).getID()));
					item.setTag(new Long(((Resource) resource).getID()));
					roomList.addView(item, 0);
				}
			}
		} else {
			allRoomsRow.setVisibility(View.VISIBLE);
			addRoomLayout.setVisibility(View.GONE);
		}

		// "All employees" only when every employee is assigned to the service
		boolean allEmployeesAssigned = Employee.getEmployees() != null && treatment.getEmployeeIDs() != null && (Employee.getAllEmplyees().size() <= 0 || treatment.getEmployeeIDs().length != 0);
		// When the treatment has employee IDs, each employee from getAllEmplyees must appear among
		// them, and one missing employee clears the flag. For example, with employees 1, 2 and 3
		// and IDs {1, 2}, employee 3 is not found, so the list of rows is built.
		if (allEmployeesAssigned && treatment.getEmployeeIDs().length > 0) {
			for (Employee employee : Employee.getAllEmplyees()) {
				boolean assigned = false;
				// Nested linear search, employees times assigned IDs.
				for (Long id : treatment.getEmployeeIDs()) {
					if (id.longValue() == ((Resource) employee).getID()) {
						assigned = true;
						break;
					}
				}
				if (!assigned) {
					allEmployeesAssigned = false;
					break;
				}
			}
		}

		if (!allEmployeesAssigned) {			
			// Same row building as for rooms, using display names and sorting by name.
			ServiceClickListener clx = new ServiceClickListener(this, 1);
			if (treatment.getEmployeeIDs() != null && treatment.getEmployeeIDs().length != 0) {
				ArrayList<Employee> temp = new ArrayList<Employee>();
				for (Long x : treatment.getEmployeeIDs()) {
					Employee e = Employee.getAllEmplyeeByID(x);
					if (e != null)
						temp.add(e);
				}
				temp = Employee.sortEmployeesByName(temp);
				for (Employee resource : temp) {					
					View item = localInflator.inflate(R.layout.service_employee_list_item, null, false);
					((TextView) item.findViewById(R.id.add_employee_text)).setText(resource.getDisplayName());
					item.findViewById(R.id.add_employee).setOnClickListener(clx);
					item.findViewById(R.id.add_employee).setTag(new Long(((Resource) resource).getID()));
					item.setTag(new Long(((Resource) resource).getID()));
					employeeList.addView(item, 0);
				}
			}
		} else {
			allEmployeesRow.setVisibility(View.VISIBLE);
			addEmployeeLayout.setVisibility(View.GONE);
		}

		header.setRightTextClick(new ServiceClickListener(this, 2));		
		
		// Brand Locked Values
		brandLocked = page == ServicesPage.EDIT && treatment.getBrandTreatmentID() != null ? true : false;
		
		ServiceClickListener serviceClickListener = new ServiceClickListener(this, 3);
		// A second watcher on the name field, added in addition to the one above.
		ServiceName.addTextChangedListener(new ServiceTextWatcher(this, 1));
		
		// When locked, the name, price, duration, category, subcategory and online switch are
		// disabled and the clear button is hidden. None of those controls, nor the customer type
		// row, get the click listener. The employee and room controls below get it in both cases.
		if(brandLocked){
			ServiceName.setActivated(false);
			durationButton.setEnabled(false);
			ServiceName.setEnabled(false);
			servicePrice.setEnabled(false);
			categoryButton.setEnabled(false);
			subcategoryButton.setEnabled(false);
			durationButton.setEnabled(false);
			bookableOnlineSwitch.setEnabled(false);
			serviceNameClear.setVisibility(View.GONE);
		}else{
			serviceNameClear.setOnClickListener(serviceClickListener);
			durationButton.setOnClickListener(serviceClickListener);
			durationLayout.setOnClickListener(serviceClickListener);
			categoryLayout.setOnClickListener(serviceClickListener);
			categoryButton.setOnClickListener(serviceClickListener);
			subcategoryLayout.setOnClickListener(serviceClickListener);
			subcategoryButton.setOnClickListener(serviceClickListener);
			customerTypeLayout.setOnClickListener(serviceClickListener);
			customerTypeButton.setOnClickListener(serviceClickListener);
		}
		addEmployeeButton.setOnClickListener(serviceClickListener);
		addEmployeeText.setOnClickListener(serviceClickListener);
		allEmployeesRow.setOnClickListener(serviceClickListener);
		addRoomText.setOnClickListener(serviceClickListener);
		allRoomsRow.setOnClickListener(serviceClickListener);
		addRoomButton.setOnClickListener(serviceClickListener);		
	
 		// Runs last so the indicators and save state match the fully populated form.
 		refreshSaveState();	

        TraceMachine.exitMethod();
		return rootView;
	}

	@Override
	public final void onPause() {
		super.onPause();
		// Without a navigator nothing is handed back.
		if (navigator == null)
			return;
		Bundle extras;
		if (getArguments() == null) {
			extras = new Bundle();
		} else {
			extras = getArguments();
		}
		// The form is read into the clone even when keepEdits is false; only the treatment chosen
		// below reaches the navigator.
		readFieldsIntoTreatment();
		if (keepEdits) {
			extras.putSerializable("SETTINGS_TREATMENT_TAG", treatment);
		} else {
			extras.putSerializable("SETTINGS_TREATMENT_TAG", originalTreatment);
		}
		((ServicesFragment) navigator).pageArguments = extras;
	}

	@Override
	public final void onStart() {
		super.onStart();
	}

	@Override
	public final void onStop() {
		super.onStop();
	}

	/**
	 * A blank name falls back to the subcategory name when a subcategory is set.
	 */
	public final void readFieldsIntoTreatment() {
		treatment.setName(ServiceName.getText().toString());
		if (treatment.getName() == null || (treatment.getName().trim().length() == 0 && treatment.getSubCategory() != null))
			treatment.setName(treatment.getSubCategory().getName());

		treatment.setNeedTwoStaff(twoStaffSwitch.isChecked());
		treatment.setAllowCustomersToBookOnline(bookableOnlineSwitch.isChecked());
		// Same spinner mapping as in onCreateView: 0 gives null, 2 gives true, any other gives
		// false.
		treatment.setIsForCouples(serviceTypeSpinner.getSelectedItemPosition() == 0 ? null : serviceTypeSpinner.getSelectedItemPosition() == 2 ? true : false);
		
		try {
			// Strips every character except digits and dots before parsing, so $1,234.50 becomes
			// 1234.50. On an empty field parseDouble throws, and the treatment keeps its previous
			// price.
			String priceStr = servicePrice.getText().toString().replaceAll("[^\\d.]", "");
			Currency currencyobj = new Currency(Double.parseDouble(priceStr));
			treatment.setPrice(currencyobj);
		} catch (Exception e) {
		}
	}
	

}
